/*
 * Lists the reviews of one product page by page, filtered by rating tabs for all, good, neutral
 * and bad. A tab change or a pull-down refresh clears the list and restarts from page 1. A pull-up
 * load more raises pageIndex and appends the next page. All three paths go through getCommentData,
 * which sends goodsId, a page size of 10, pageIndex and the rating level.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.model.GoodsComment;
import com.bm.yl.ui.adapter.home.GoodsCommentAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodsCommentActivity extends BaseActivity implements NavigationBar.onTabSelectListern, OnRefreshListener, OnLoadMoreListener {

    private Toolbar toolBar;
    private NavigationBar navBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvComment;
    private String goodsId;
    private GoodsCommentAdapter adapter;
    /**
     * Rating filter sent as gevalstatLevel: null for all, and "1", "0" and "-1" for good, neutral
     * and bad.
     */
    private String level = null;
    /**
     * Page number starting at 1; reset to 1 on refresh and stepped back when a load-more request
     * fails.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);

        goodsId = getIntent().getStringExtra("goods_id");

        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        adapter = new GoodsCommentAdapter(this, new ArrayList<>());
        rvComment.setAdapter(adapter);

        // Posted so it runs after the layout is attached; onCreate itself sends no request, so the
        // first load relies on the refresh callback.
        swipeLayout.post(new Runnable() {
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_goods_comment;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        rvComment = (RecyclerView) findViewById(R.id.swipe_target);

        rvComment.setHasFixedSize(true);
        rvComment.setLayoutManager(new LinearLayoutManager(this));
    }

    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        // The three arrays are matched by index, so each must be as long as ids.
        Integer[] ids = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};
        String[] strings = {"全部", "好评", "中评", "差评"};
        Integer[] imgs = {R.drawable.xuanzhong_select, R.drawable.xuanzhong_select, R.drawable.xuanzhong_select, R.drawable.xuanzhong_select};
        for (int i = 0; i < ids.length; i++) {
            NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i], strings[i], imgs[i]);
            items.add(item);
        }
        return items;
    }

    @Override
    public void setOnTabSelectListern(int id) {
        switch (id) {
            case R.id.item1:
                //全部评价
                level = null;
                break;
            case R.id.item2:
                //好评
                level = "1";
                break;
            case R.id.item3:
                //中评
                level = "0";
                break;
            case R.id.item4:
                //差评
                level = "-1";
                break;
        }
        // Any tab change restarts from page 1 with the new level, shown as a refresh.
        getCommentData(true, false);
    }

    @Override
    public void onRefresh() {
        getCommentData(true, false);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; error() lowers it again, so the same page is requested on the
        // next load more.
        pageIndex++;
        getCommentData(false, true);
    }

    private void getCommentData(final boolean isRefresh, final boolean isLoadMore) {
        if (isRefresh) {
            // The list is cleared before the request returns, so it stays empty while the new
            // first page loads.
            adapter.clearData();
            pageIndex = 1;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("goodsId", goodsId);
        map.put("pageSize", "10");
        map.put("pageIndex", pageIndex + "");
        // For the all tab this key maps to null.
        map.put("gevalstatLevel", level);
        UserManager.getInstance().goodsComment(this, map, new ServiceCallback<CommonResult<GoodsComment>>() {

            @Override
            public void done(int what, CommonResult<GoodsComment> obj) {
                if (obj.data != null) {
                    // Pages are always appended, so a refresh relies on the clearData done before
                    // the request.
                    adapter.addData(obj.data.getDetail());
                } else {
                    App.toastShort(obj.msg);
                }
                // The two flags are checked separately, and each caller sets only one, so only the
                // spinner that was started gets stopped.
                if (isRefresh) {
                    swipeLayout.setRefreshing(false);
                }
                if (isLoadMore) {
                    swipeLayout.setLoadingMore(false);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
                if (isRefresh) {
                    swipeLayout.setRefreshing(false);
                }
                if (isLoadMore) {
                    swipeLayout.setLoadingMore(false);
                    // Only a failed load more undoes the page increase; a failed refresh leaves
                    // page 1 and an empty list.
                    pageIndex--;
                }
            }
        });
    }
}
