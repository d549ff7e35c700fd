/*
 * Shows a two-column paged grid of goods for a store category, an in-store category or a special
 * area, chosen by the intent's type extra. Pull-to-refresh resets to page 1 and clears the
 * adapter, and load-more advances pageIndex. Both paths go through getData, which picks the
 * request and hands the reply to GoodsPageCallback; that callback appends the goods and stops
 * whichever spinner started the call.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.ui.adapter.home.GoodsPageCallback;
import com.bm.yl.ui.adapter.home.SearchResultAdapter;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import java.util.HashMap;

/**
 * 商品列表。type "1"：店铺分类stc_id下的商品；"2"：店内分类categoryId下的商品；"3"：专区slId下的商品
 */
public class ShopListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private Toolbar toolBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvGoods;
    private TextView emptyMsg;
    private SearchResultAdapter adapter;
    /**
     * The page last asked for: set to 1 by a refresh and raised by one on each load-more.
     */
    private int pageIndex = 1;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        type = getIntent().getStringExtra(MyConstant.TYPE);
        adapter = new SearchResultAdapter(this);
        rvGoods.setAdapter(adapter);
        // View.post runs this after onCreate returns. No other line calls getData, so the first
        // page depends on the layout calling onRefresh once refreshing is turned on.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_list;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        rvGoods = (RecyclerView) findViewById(R.id.swipe_target);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        rvGoods.setHasFixedSize(true);
        rvGoods.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvGoods.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.diviler));
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Cleared before the request, so page 1 replaces the old rows instead of being appended to
        // them.
        adapter.clearDatas();
        getData(true, false);
    }

    @Override
    public void onLoadMore() {
        // For example, after a refresh the first load-more asks for page 2 with pageSize 10, which
        // is goods 11 to 20.
        pageIndex++;
        getData(false, true);
    }

    private void getData(final boolean isRefresh, final boolean isLoadMore) {
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        GoodsPageCallback callback = new GoodsPageCallback(adapter, emptyMsg, swipeLayout, isRefresh, isLoadMore);
        // Type "3" sends only slId. Type "2" adds categoryId to the storeId, and any other value,
        // null included, sends stcId read from the literal key "stc_id".
        if ("3".equals(type)) {
            map.put("slId", getIntent().getStringExtra(MyConstant.SLID));
            UserManager.getInstance().getSencondList(this, map, callback);
        } else {
            map.put("storeId", getIntent().getStringExtra(MyConstant.STORE_ID));
            if ("2".equals(type)) {
                map.put("categoryId", getIntent().getStringExtra(MyConstant.CATEGORYID));
            } else {
                map.put("stcId", getIntent().getStringExtra("stc_id"));
            }
            UserManager.getInstance().storeGoodsOrder(this, map, callback);
        }
    }
}
