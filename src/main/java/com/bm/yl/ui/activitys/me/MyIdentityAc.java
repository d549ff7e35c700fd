/*
 * Lists the entries returned by getCdKeyList in a paged, pull-to-refresh list, and lets the member
 * add a new code by typing it. Refresh and load-more share pageIndex with getData: a page-1 reset
 * that empties the adapter, or a next-page append, always asking for ten items. Adding sends the
 * trimmed code with the member id, and when done runs it clears the input and reloads from page 1.
 * A failed load-more steps pageIndex back so the same page is asked for again.
 */
package com.bm.yl.ui.activitys.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.Adv;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.me.MyIdentityAdapter;
import com.bm.yl.utils.DividerItemDecoration;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class MyIdentityAc extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {

    private int pageIndex = 1;
    private Toolbar toolBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvCdKey;
    private MyIdentityAdapter adapter;
    private String memberId;
    private TextView emptyMsg;
    private EditText et_code;
    private TextView tv_add;
    private LinearLayout ll_bg;
    /**
     * Handed to the adapter once in onCreate and not reassigned.
     */
    private ArrayList<Adv> list = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        memberId = UserPreference.getUserPreference(MyIdentityAc.this).getUserId();
        adapter = new MyIdentityAdapter(this, list);
        rvCdKey.setAdapter(adapter);
        // Deferred with post so setRefreshing runs after onCreate returns; onCreate makes no
        // direct getData call.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_my_identity;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        rvCdKey = (RecyclerView) findViewById(R.id.swipe_target);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_add = (TextView)findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        rvCdKey.setHasFixedSize(true);
        rvCdKey.setLayoutManager(new LinearLayoutManager(this));
        rvCdKey.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL,R.drawable.line_two));
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so getData asks for the next page; its error path undoes
        // this.
        pageIndex++;
        getData(false, true);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Cleared first so page 1 replaces the rows instead of being appended.
        adapter.clearDatas();
        getData(true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_add:
                //添加
                getAddData();
                break;
        }
    }

    private void getAddData() {
        // Only completely empty input is rejected; whitespace-only input passes this check and is
        // then sent trimmed, as an empty code.
        if(et_code.getText().length()==0){
            App.toast("兑换码不能为空");
        }else {
            HashMap<String, String> map = new HashMap<>();
            String memberId = UserPreference.getUserPreference(this).getUserId();
            map.put("memberId", memberId);
            map.put("cdkeyCode",et_code.getText().toString().trim());
            showProgressDialog();
            UserManager.getInstance().getAddCheckBody(DeviceConfig.context, map, new ServiceCallback<BaseResult>() {
                @Override
                public void done(int what, BaseResult obj) {
                    hideProgressDialog();
                    // Clears the input, then repeats the onRefresh steps so the list is rebuilt
                    // from page 1 with the new entry.
                    et_code.setText("");
                    App.toast("添加成功");
                    pageIndex=1;
                    adapter.clearDatas();
                    getData(true,false);
                }

                @Override
                public void error(String msg) {
                    hideProgressDialog();
                    App.toast(msg);
                }
            });
        }
    }

    /**
     * The caller must set pageIndex before calling; the flags only pick which spinner to stop.
     */
    private void getData(final boolean isRefresh, final boolean isLoadMore) {
        HashMap<String, String> map = new HashMap<String, String>();
        memberId = UserPreference.getUserPreference(MyIdentityAc.this).getUserId();
        map.put("memberId", memberId);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        UserManager.getInstance().getCdKeyList(this, map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // Null or empty data shows the empty message and adds nothing; otherwise the rows
                // are appended and the message hidden.
                if (obj.data != null && obj.data.size() > 0) {
                    adapter.addDatas(obj.data);
                    emptyMsg.setVisibility(View.GONE);
                } else
                    emptyMsg.setVisibility(View.VISIBLE);
                if (isRefresh)
                    swipeLayout.setRefreshing(false);
                if (isLoadMore)
                    swipeLayout.setLoadingMore(false);
            }

            @Override
            public void error(String msg) {
                App.toast(msg);
                if (isRefresh)
                    swipeLayout.setRefreshing(false);
                if (isLoadMore)
                    swipeLayout.setLoadingMore(false);
                // Only a failed load-more undoes its increment, so the next load-more asks for the
                // same page; for example, failing on page 3 leaves pageIndex at 2.
                if (isLoadMore)
                    pageIndex--;
            }
        });
    }
}
