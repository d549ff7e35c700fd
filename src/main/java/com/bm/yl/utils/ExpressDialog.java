/*
 * Collects a courier company and tracking number for an exchange or a return and submits them.
 * Construction inflates the layout, fills in any number already known, then initData fetches the
 * courier list and loads it into the spinner through MyAdapter, selecting the entry whose id
 * equals companyId. The spinner listener keeps companyId in step with what is shown. Commit checks
 * that the number is not empty, asks a yes/no confirmation, and then express sends id, flag,
 * company id and number. On success the hosting BaseActivity is finished.
 */
package com.bm.yl.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.model.Express;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpressDialog extends BaseDialog implements View.OnClickListener {

    /**
     * These values go out as the flag parameter in express, as the strings "0" and "1".
     */
    public static final int FLAG_CHANGE = 0;// 换货
    public static final int FLAG_REFUND = 1;// 退货

    private int flag;

    private Spinner spCompany;
    private EditText etNumber;
    private Button btnCommit;
    private Button btnCancel;

    private Context context;
    private String id;
    /**
     * Starts as the caller's value and is overwritten by every spinner selection; if the courier
     * list never loads, express sends this initial value.
     */
    private String companyId;
    private String number;

    public ExpressDialog(Context context,  String id,String companyId, String number, int flag) {
        super(context);
        this.context = context;
        this.id = id;
        this.companyId = companyId;
        this.number = number;
        this.flag = flag;
        initView();
        // initData must run after initView, because it sets the adapter and listener on spCompany,
        // which initView looks up.
        initData();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_express);
        spCompany = (Spinner) findViewById(R.id.sp_company);
        etNumber = (EditText) findViewById(R.id.et_number);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnCommit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        etNumber.setText(number);
    }

    private void initData() {
        // 获取快递列表
        UserManager.getInstance().expressList(context, null, new ServiceCallback<CommonListResult<Express>>() {
            @Override
            public void done(int what, CommonListResult<Express> obj) {
                // An empty list leaves the spinner without an adapter and shows the server's
                // message instead.
                if (obj.data.size() > 0) {
                    final ArrayList<Express> expresses = obj.data;
                    MyAdapter adapter = new MyAdapter(context, expresses);
                    spCompany.setAdapter(adapter);
                    if(!TextUtils.isEmpty(companyId)){
                        // The loop does not stop at a match, so if two companies share the id, the
                        // later one ends up selected.
                        for (int i = 0; i < expresses.size(); i++) {
                            if(expresses.get(i).getId().equals(companyId)){
                                spCompany.setSelection(i, true);
                            }
                        }
                    }
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });

        // Every selection the spinner reports, including the one made in done, overwrites
        // companyId, so the id sent is the one for the company on screen.
        spCompany.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Express express = (Express) parent.getAdapter().getItem(position);
                companyId = express.getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Final so the confirmation listener can capture it; it shadows the field that
                // only prefilled the text box.
                final String number = etNumber.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    App.toastShort("快递单号不能为空");
                    return;
                }
                // This dialog closes before the confirmation appears, so choosing "否" leaves
                // neither dialog open and the form has to be opened again.
                if ((ExpressDialog.this != null) && ExpressDialog.this.isShowing()) {
                    ExpressDialog.this.dismiss();
                }
                BaseDialog.getDialog(context, "提示：", "是否确认提交？", "是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // companyId is read when "是" is pressed, so a selection made after the
                        // list loaded is used.
                        express(companyId,number);
                    }
                }, "否", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.btn_cancel:
                if ((ExpressDialog.this != null) && ExpressDialog.this.isShowing()) {
                    ExpressDialog.this.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交快递信息
     */
    private void express(String companyId,String number) {
        ((BaseActivity) mContext).showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("id",id);
        // Appending "" turns the int into text, for example FLAG_REFUND becomes "1".
        map.put("flag", flag + "");
        map.put("expressCompanyId",companyId);
        map.put("expressNo",number);
        UserManager.getInstance().expressInfo(mContext, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                ((BaseActivity) mContext).hideProgressDialog();
                // The activity is finished after any completed call, even one whose message
                // reports a failure.
                App.toastShort(obj.msg);
                ((BaseActivity) mContext).finish();
            }

            @Override
            public void error(String msg) {
                ((BaseActivity) mContext).hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }

    /**
     * Holds the name TextView of a spinner row, so a recycled row skips the findViewById lookup.
     */
    private class SpHolder {
        private TextView tvName;
    }

    public class MyAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<Express> expresses;

        public MyAdapter(Context context, ArrayList<Express> expresses) {
            super();
            this.context = context;
            this.expresses = expresses;
        }

        @Override
        public int getCount() {
            // Reports 0 for both a null and an empty list, so the spinner shows no rows instead of
            // failing.
            return (null != expresses && !expresses.isEmpty()) ? expresses.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return expresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the onItemSelected handler ignores it and reads the
            // Express object instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SpHolder holder;
            // A new row is inflated and tagged with its holder only when the spinner offers no
            // view to reuse.
            if (convertView == null) {
                holder = new SpHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.spinner_item, parent, false);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (SpHolder) convertView.getTag();
            }
            Express express = expresses.get(position);
            // The row shows the company name from geteName, while its id is what gets submitted.
            holder.tvName.setText(express.geteName());
            return convertView;
        }
    }
}
