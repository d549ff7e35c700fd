/*
 * Lists AdvSecond items for one entry passed in the intent. The Title extra sets the header and
 * the Type extra chooses the request. Type "5" loads through getExclusiveSencond with the AdvId
 * extra sent as memberEntityId. Any other Type loads through AdvSecond with AdvId sent as advId.
 * In both paths a successful reply becomes a new FoxProAdapter on the RecyclerView, while a
 * failure toasts the message and leaves the list without an adapter.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.AdvSecond;
import com.bm.yl.ui.adapter.home.FoxProAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;

import java.util.HashMap;

public class FoxProActivity extends BaseActivity {
    private TextView tv_title;
    private Toolbar toolBar;
    private String title, advid;
    private RecyclerView rvShopHome;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        Intent intent = getIntent();
        title = intent.getStringExtra("Title");
        advid = intent.getStringExtra("AdvId");
        type = intent.getStringExtra("Type");
        // The "" prefix turns a missing Title into the text "null" rather than passing null to
        // setText.
        tv_title.setText("" + title);
        // The Type extra must be present, because equals is called on it directly. Only the exact
        // string "5" picks the exclusive-privilege request.
        if (type.equals("5")) {
            GetExclusiveData();
        } else {
            GetData();
        }

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.foxpro_activity;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rvShopHome = (RecyclerView) findViewById(R.id.rv_shop_home);
        // The list's own size does not depend on its items, which lets RecyclerView skip a full
        // relayout when the contents change.
        rvShopHome.setHasFixedSize(true);
        rvShopHome.setLayoutManager(new LinearLayoutManager(this));
    }

    private void GetData() {
        // The progress dialog opened here is closed in both done and error, so every outcome
        // dismisses it.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("advId", advid);
        UserManager.getInstance().AdvSecond(this, map, new ServiceCallback<CommonListResult<AdvSecond>>() {

            @Override
            public void done(int what, CommonListResult<AdvSecond> obj) {
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    // A new adapter is built from the reply's list on each successful load and
                    // replaces any earlier one.
                    FoxProAdapter adapter = new FoxProAdapter(FoxProActivity.this, obj.data);
                    rvShopHome.setAdapter(adapter);
                }else{
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }


    /**
     * 独有特权
     */
    private void GetExclusiveData() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        // The same AdvId extra is sent under the key memberEntityId, which is the key this request
        // uses.
        map.put("memberEntityId", advid);
        UserManager.getInstance().getExclusiveSencond(this, map, new ServiceCallback<CommonListResult<AdvSecond>>() {
            @Override
            public void done(int what, CommonListResult<AdvSecond> obj) {
                // Closes the dialog before checking the status, so it disappears for both success
                // and a failed status.
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    FoxProAdapter adapter = new FoxProAdapter(FoxProActivity.this, obj.data);
                    rvShopHome.setAdapter(adapter);
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);
            }
        });
    }
}
