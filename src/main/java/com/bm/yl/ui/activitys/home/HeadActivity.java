/*
 * Lists articles of type "8" from the server in a vertical RecyclerView with dividers, under a
 * toolbar with a back action. initViews finds the views and sets up the list. onCreate then sends
 * the request and shows a progress dialog, which both callbacks hide.
 */
package com.bm.yl.ui.activitys.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Article;
import com.bm.yl.ui.adapter.home.HeadAdapter;
import com.bm.yl.utils.DividerItemDecoration;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;

import java.util.HashMap;

public class HeadActivity extends BaseActivity {
    private Toolbar toolBar;
    private RecyclerView rvHead;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar must already be assigned by initViews when super.onCreate returns; otherwise
        // null is passed here.
        setSupportActionBar(toolBar);
        back(toolBar);
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "8");
        showProgressDialog();
        UserManager.getInstance().headList(this, map, new ServiceCallback<CommonListResult<Article>>() {

            @Override
            public void done(int what, CommonListResult<Article> obj) {
                hideProgressDialog();
                // Only the list size decides the outcome: any non-empty list is shown, and an
                // empty one shows the server's message instead.
                if (obj.data.size() > 0) {
                    HeadAdapter headAdapter = new HeadAdapter(HeadActivity.this, obj.data);
                    rvHead.setAdapter(headAdapter);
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

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_head;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        rvHead = (RecyclerView) findViewById(R.id.rv_head);
        // A fixed size lets the list avoid relaying itself out when its items change. The adapter
        // is set only later, from the request callback.
        rvHead.setHasFixedSize(true);
        rvHead.setLayoutManager(new LinearLayoutManager(this));
        rvHead.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }
}
