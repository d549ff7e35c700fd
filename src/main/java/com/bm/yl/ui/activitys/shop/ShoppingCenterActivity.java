/*
 * Lists shopping-center goods in a two-column grid, ten per page, filtered by a category and a
 * brand. The category can come in through the intent. Both filters change when a ClassifyEvent or
 * BrandEvent arrives from the picker screens that the two labels open. Each filter change updates
 * its label and turns refreshing on, the same path the first load takes, and every request from
 * getData sends both filters along with the page.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.event.BrandEvent;
import com.bm.yl.event.ClassifyEvent;
import com.bm.yl.ui.adapter.home.GoodsPageCallback;
import com.bm.yl.ui.adapter.home.SearchResultAdapter;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * 购物中心：商品列表，可按分类和品牌筛选。分类和品牌在AllCLassifyActivity、AllBrandActivity里选，
 * 结果通过ClassifyEvent、BrandEvent传回。
 */
public class ShoppingCenterActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private Toolbar toolBar;
    private TextView tvClassify;
    private TextView tvBrand;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvGoods;
    private TextView emptyMsg;
    private SearchResultAdapter adapter;
    /**
     * The page last requested; onRefresh resets it to 1.
     */
    private int pageIndex = 1;
    /**
     * The filters; null means all.
     */
    private String classifyId;
    /**
     * Starts null and is set only by a BrandEvent.
     */
    private String brandId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolBar);
        back(toolBar);
        // Registered from onCreate to onDestroy rather than onResume to onPause, so events posted
        // while a picker screen covers this one still arrive.
        EventBus.getDefault().register(this);
        // A category passed in the intent becomes the starting filter; with none, it stays null.
        classifyId = getIntent().getStringExtra(MyConstant.CLASSIFY_ID);
        String classifyName = getIntent().getStringExtra(MyConstant.CLASSIFY_NAME);
        // Without a name, the label keeps the layout's text.
        if (!TextUtils.isEmpty(classifyName)) {
            tvClassify.setText(classifyName);
        }
        adapter = new SearchResultAdapter(this);
        rvGoods.setAdapter(adapter);
        // Posted so it runs after onCreate returns; getData is reached only through onRefresh and
        // onLoadMore.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shopping_center;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvClassify = (TextView) findViewById(R.id.tv_classify);
        tvBrand = (TextView) findViewById(R.id.tv_brand);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        rvGoods = (RecyclerView) findViewById(R.id.swipe_target);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        tvClassify.setOnClickListener(this);
        tvBrand.setOnClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        rvGoods.setHasFixedSize(true);
        rvGoods.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvGoods.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.diviler));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_classify:
                openActivity(AllCLassifyActivity.class);
                break;
            case R.id.tv_brand:
                openActivity(AllBrandActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void classifyEvent(ClassifyEvent event) {
        classifyId = event.getClassifyId();
        tvClassify.setText(event.getClassifyName());
        // Turning refreshing on is how the list reloads with the new filter; nothing calls getData
        // here directly.
        swipeLayout.setRefreshing(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void brandEvent(BrandEvent event) {
        brandId = event.getBrandId();
        tvBrand.setText(event.getBrandName());
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Rows from the old filter are dropped before page 1 of the new one arrives.
        adapter.clearDatas();
        getData(true, false);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        getData(false, true);
    }

    private void getData(final boolean isRefresh, final boolean isLoadMore) {
        HashMap<String, String> map = new HashMap<>();
        // Both filters go in even when null; the map then holds a null value for that key.
        map.put("gcId", classifyId);
        map.put("brandId", brandId);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        UserManager.getInstance().goodsCenter(this, map, new GoodsPageCallback(adapter, emptyMsg, swipeLayout, isRefresh, isLoadMore));
    }
}
