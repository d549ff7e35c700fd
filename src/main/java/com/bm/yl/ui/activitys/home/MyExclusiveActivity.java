/*
 * Lists the member's exchanged zones. onCreate requests them through getCdKeyList with the stored
 * member id and shows a progress dialog until either callback runs. It then fills the list with
 * MyExclusiveAdapter or toasts the error message.
 */
package com.bm.yl.ui.activitys.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Adv;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.MyExclusiveAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;

import java.util.HashMap;

/**
 * 我的专属：会员已兑换的专区，点击进入专区
 */
public class MyExclusiveActivity extends BaseActivity {
    private Toolbar toolBar;
    private RecyclerView rvExclusive;
    private TextView emptyMsg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        back(toolBar);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", UserPreference.getUserPreference(this).getUserId());
        // Only page 1, with up to 10 items, is requested. The screen has no load-more, so entries
        // beyond those are not shown.
        map.put("pageIndex", "1");
        map.put("pageSize", "10");
        showProgressDialog();
        UserManager.getInstance().getCdKeyList(this, map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // Hidden first in both callbacks, so the dialog ends with the request whichever
                // way it ends.
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    rvExclusive.setAdapter(new MyExclusiveAdapter(MyExclusiveActivity.this, obj.data));
                    // The empty text shows only when a successful answer holds an empty list.
                    emptyMsg.setVisibility(obj.data.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    // On a failed status no adapter is set, and emptyMsg is left as it was.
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

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_exclusive;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        rvExclusive = (RecyclerView) findViewById(R.id.rv_exclusive);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        // Tells RecyclerView that item changes do not alter the list's own size, so the parent
        // need not be laid out again.
        rvExclusive.setHasFixedSize(true);
        rvExclusive.setLayoutManager(new LinearLayoutManager(this));
    }
}
