/*
 * Shows a complaint form for an order and posts the typed text to the server through UserManager.
 * The constructor builds the view and wires both buttons to onClick. Commit rejects empty text
 * with a toast, closes the dialog, then calls complaint. complaint shows the hosting activity's
 * progress dialog and hides it again in both the done and error callbacks. mContext must be a
 * BaseActivity, because complaint casts it to one.
 */
package com.bm.yl.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.prefs.UserPreference;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;

import java.util.HashMap;

public class ComplaintDialog extends BaseDialog
        implements View.OnClickListener {
    private EditText etContent;
    private Button btnCommit;
    private Button btnCancel;

    /**
     * Order the complaint refers to; it is sent as orderId in complaint.
     */
    private String orderId;
    private String storeId;
    private String memberId;

    public ComplaintDialog(Context context, String orderId, String storeId) {
        super(context);
        this.orderId = orderId;
        this.storeId = storeId;
        // Read once here and read again in complaint, so the request uses whichever user id the
        // preferences hold at send time.
        memberId = UserPreference.getUserPreference(context).getUserId();
        initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_complaint);
        etContent = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(R.id.btn_commit);
        btnCancel = (Button) findViewById(R.id.btn_cancel);

        btnCommit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                String content = etContent.getText().toString();
                // Only null or a zero-length string is rejected, so input made of spaces alone
                // passes and is sent.
                if(TextUtils.isEmpty(content)){
                    App.toastShort("投诉内容不能为空");
                    return;
                }
                // The dialog closes before the request starts, so the progress dialog and the
                // result toast appear over the activity rather than over this form.
                if ((this != null) && this.isShowing()) {
                    this.dismiss();
                }
                complaint(content);
                break;
            case R.id.btn_cancel:
                if ((this != null) && this.isShowing()) {
                    this.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 商家投诉
     */
    private void complaint(String content) {
        ((BaseActivity) mContext).showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // Re-read so that a change of signed-in user after the dialog was built is reflected in
        // the request.
        memberId = UserPreference.getUserPreference(getContext()).getUserId();
        map.put("memberId", memberId);
        map.put("orderId", orderId);
        map.put("complainContent", content);
        UserManager.getInstance().complaint(mContext, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                ((BaseActivity) mContext).hideProgressDialog();
                // The server's message is shown as-is for any completed call, whether it reports
                // success or refusal.
                App.toastShort(obj.msg);
            }

            @Override
            public void error(String msg) {
                ((BaseActivity) mContext).hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }
}
