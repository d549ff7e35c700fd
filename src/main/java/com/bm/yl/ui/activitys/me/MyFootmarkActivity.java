/*
 * Shows the member's browsing footprint as a two-column grid of goods, loaded ten per page through
 * a pull-to-refresh layout, and lets the member delete the history from a menu item. Refresh
 * resets pageIndex to 1 and empties the adapter before fetching, while load-more increments
 * pageIndex and appends. Both paths go through getData, whose callbacks stop whichever spinner the
 * flags name. Deleting asks for confirmation, calls the server, and on success empties the adapter
 * and swaps the grid for the empty message.
 */
package com.bm.yl.ui.activitys.me;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseDialog;
import com.bm.yl.model.Goods;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.home.RecommendAdapter;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFootmarkActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    /**
     * One-based page number sent with each request; onRefresh resets it to 1 and onLoadMore
     * increments it before fetching.
     */
    private int pageIndex = 1;
    private Toolbar toolBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvFootmark;
    private RecommendAdapter adapter;
    private String memberId;
    private TextView emptyMsg;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        memberId = UserPreference.getUserPreference(MyFootmarkActivity.this).getUserId();
        // The adapter starts with no rows; rows are added only in getData and removed by onRefresh
        // or a successful delete.
        ArrayList<Goods> goodses = new ArrayList<>();
        adapter = new RecommendAdapter(this, goodses);
        rvFootmark.setAdapter(adapter);
        // Deferred with post so setRefreshing runs after onCreate returns rather than during it;
        // onCreate itself never calls getData.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_footmark;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        rvFootmark = (RecyclerView) findViewById(R.id.swipe_target);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        rvFootmark.setHasFixedSize(true);
        // Two columns in a vertical grid, so each page of ten fills five rows.
        rvFootmark.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvFootmark.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.diviler));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.footmark_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.delete:
                // Only the confirm button calls deleteFoot, and both buttons dismiss the dialog;
                // the strings are a prompt title, a question about deleting the footprint, confirm
                // and cancel.
                BaseDialog.getDialog(this, "提示", "是否删除足迹?", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteFoot();
                        dialog.dismiss();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            default:
                break;
        }
        // The super result is returned for every item, including delete after the dialog is shown.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, so getData sends the next page number; after a refresh
        // and two load-mores the request carries pageIndex "3".
        pageIndex++;
        getData(false, true);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Cleared before the request so page 1 replaces the old rows instead of being appended to
        // them.
        adapter.clearDatas();
        getData(true, false);
    }


    /**
     * Exactly one flag is true on each caller: onRefresh passes (true, false) and onLoadMore
     * passes (false, true). The flags only decide which spinner to stop.
     */
    private void getData(final boolean isRefresh, final boolean isLoadMore) {
        HashMap<String, String> map = new HashMap<String, String>();
        memberId = UserPreference.getUserPreference(MyFootmarkActivity.this).getUserId();
        map.put("memberId", memberId);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        UserManager.getInstance().footmark(this, map, new ServiceCallback<CommonListResult<Goods>>() {
            @Override
            public void done(int what, CommonListResult<Goods> obj) {
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    // Rows are appended; on a refresh the adapter was emptied first, so this is
                    // the whole list. The empty message appears only when the adapter holds no
                    // rows after the append.
                    adapter.addDatas(obj.data);
                    if(adapter.getItemCount()==0){
                        swipeLayout.setVisibility(View.GONE);
                        emptyMsg.setVisibility(View.VISIBLE);
                    }
                } else
                    App.toast(obj.msg);
                // Both spinners are stopped on success and failure alike, so the layout never
                // stays in a loading state after a response.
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
            }
        });
    }

    /**
     * The request sends only the member id and no item ids.
     */
    private void deleteFoot() {
        showProgressDialog();
        HashMap<String,String> map = new HashMap<>();
        memberId = UserPreference.getUserPreference(MyFootmarkActivity.this).getUserId();
        map.put("memberId",memberId);
        UserManager.getInstance().deleteFoot(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                if(obj.status == BaseResult.STATUS_SUCCESS){
                    // On success the local rows are cleared without a refetch and the whole
                    // refresh layout is hidden behind the empty message.
                    adapter.clearDatas();
                    swipeLayout.setVisibility(View.GONE);
                    emptyMsg.setVisibility(View.VISIBLE);
                }else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
                hideProgressDialog();
            }
        });
    }
}
