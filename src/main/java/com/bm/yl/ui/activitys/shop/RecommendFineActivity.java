/*
 * Lists one recommended-goods activity as a two-column grid with a strip of ad banners above it,
 * fetched from UserManager.recommendFine ten items per page. The refresh and load-more listeners
 * both call setData. setData builds each request from the shared orderType, priceOrder and
 * pageIndex fields, then stops the matching swipe indicator. Tab taps change those fields and show
 * the refresh indicator. The cart badge is fetched once in onCreate, and a QUIT_SCHOOL KVO event
 * closes the screen.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.kvo.KVO;
import com.bm.yl.model.Adv;
import com.bm.yl.model.FineData;
import com.bm.yl.model.Goods;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.me.MyFootmarkActivity;
import com.bm.yl.ui.adapter.home.RecommendFineAdapter;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendFineActivity extends BaseActivity implements NavigationBar.onTabSelectListern, View.OnClickListener, KVO.Observer {
    private Toolbar toolBar;
    private NavigationBar mainNavBar;
    private FloatingActionButton fabBackTop;
    private FloatingActionButton fabHistory;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvRecommendContent;
    private LinearLayout llHead;
    /**
     * Handed to the adapter at creation; later changes go through adapter.clearDatas and
     * adapter.addDatas rather than this field.
     */
    private ArrayList<Goods> data = new ArrayList<>();
    private RecommendFineAdapter adapter;
    /**
     * Sent as activityType on every list request; nothing in this class changes it from 1.
     */
    private int recommendType = 1;
    /**
     * Sort mode chosen by tab: 0 for the first tab, 1 for the second, 2 for the price tab.
     */
    private int orderType = 0;
    /**
     * 1-based page sent to the server; reset to 1 on refresh or tab change, and incremented before
     * each load-more.
     */
    private int pageIndex = 1;
    /**
     * true sends sort=asc and false sends sort=desc; only price-tab taps flip it, but it is sent
     * with every orderType.
     */
    private boolean priceOrder = true;
    private LayoutInflater inflater;
    private RelativeLayout rlCart;
    private TextView recommendName;
    private TextView cartCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeObserver in onDestroy so the KVO registry stops calling onEvent once
        // this activity is gone.
        App.getInstance().getKvo().registerObserver("QUIT_SCHOOL", this);
        setSupportActionBar(toolBar);
        back(toolBar);
        inflater = LayoutInflater.from(this);
        // Inflating with toolBar as root puts the title, cart area and badge inside the toolbar,
        // so the lookups below search that view.
        View toolbarView = getLayoutInflater().inflate(R.layout.recommend_toolbar, toolBar);
        rlCart = (RelativeLayout) toolbarView.findViewById(R.id.rl_cart);
        recommendName = (TextView) toolbarView.findViewById(R.id.recommend_name);
        cartCount = (TextView) toolbarView.findViewById(R.id.cart_count);
        rlCart.setOnClickListener(this);
        mainNavBar.loadItems(setNavBar());
        mainNavBar.setRepeatId(R.id.item3);
        mainNavBar.setOnTabSelectListern(this);
        adapter = new RecommendFineAdapter(this, data);
        rvRecommendContent.setAdapter(adapter);
        recommendName.setText(MyConstant.ACTIVITY_GOOD);

        // Posting defers the indicator until the layout has run. onCreate makes no setData call;
        // the list is filled only through the listeners registered below.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
        String memberId = UserPreference.getUserPreference(RecommendFineActivity.this).getUserId();
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        //购物数量
        UserManager.getInstance().cartNum(this, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult result) {
                if (result.status == BaseResult.STATUS_SUCCESS) {
                    cartCount.setText(result.data);
                }
            }

            @Override
            public void error(String msg) {

            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before going back to page 1 keeps refreshed items from being appended
                // after the old ones, since setData only adds.
                adapter.clearDatas();
                pageIndex = 1;
                setData(true, false);
            }
        });

        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so setData asks for the next page; the error
                // callback undoes it, e.g. page 3 failing drops back to 2, so the next load-more
                // asks for 3 again.
                pageIndex++;
                setData(false, true);
            }
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_recommend_fine;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        llHead = (LinearLayout) findViewById(R.id.ll_head);
        rvRecommendContent = (RecyclerView) findViewById(R.id.rv_cotent);
        mainNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        fabBackTop = (FloatingActionButton) findViewById(R.id.fab_back_top);
        fabHistory = (FloatingActionButton) findViewById(R.id.fab_history);
        fabBackTop.setOnClickListener(this);
        fabHistory.setOnClickListener(this);
        rvRecommendContent.setHasFixedSize(true);
        rvRecommendContent.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvRecommendContent.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.diviler));
    }

    /**
     * The arrays are read by one shared index, so they must keep the same length and order; only
     * the price tab gets a non-zero right image.
     */
    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        Integer[] ids = new Integer[]{R.id.item1, R.id.item2, R.id.item3};
        String[] strings = new String[]{"默认排序", "热销", "价格"};
        Integer[] imgs = {R.drawable.xuanzhong_select, R.drawable.xuanzhong_select, R.drawable.xuanzhong_select};
        Integer[] rightImgs = {0, 0, R.drawable.udicon};
        for (int i = 0; i < ids.length; i++) {
            NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i], strings[i], imgs[i], 0, rightImgs[i]);
            items.add(item);
        }
        return items;
    }

    /**
     * Empties the list, picks the sort and resets paging, then shows the refresh indicator; this
     * method sends no request itself.
     */
    @Override
    public void setOnTabSelectListern(int selectId) {
        adapter.clearDatas();
        switch (selectId) {
            case R.id.item1:
                orderType = 0;
                break;
            case R.id.item2: {
                orderType = 1;
                break;
            }
            case R.id.item3: {
                orderType = 2;
                // Each price-tab selection inverts the direction: starting from true, the first
                // tap gives false (desc) and the second gives true (asc).
                priceOrder = !priceOrder ? true : false;
                break;
            }
        }
        pageIndex = 1;
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_back_top:
                rvRecommendContent.scrollToPosition(0);
                break;
            case R.id.fab_history:
                if (Util.isLogin(this)) {
                    openActivity(MyFootmarkActivity.class);
                }
                break;
            case R.id.rl_cart:
                // Closes this screen and switches MainActivity's pager to index 3 rather than
                // starting an activity; both happen only when Util.isLogin returns true.
                if (Util.isLogin(RecommendFineActivity.this)) {
                    finish();
                    MainActivity.setViewPagerCurrent(3);
                }
                break;
        }
    }

    /**
     * The two flags tell the callbacks which indicator to stop; isRefresh also rebuilds the ad
     * header, which load-more pages leave untouched.
     */
    private void setData(final boolean isRefresh, final boolean isLoadMore) {
        HashMap<String, String> map = new HashMap<>();
        map.put("activityType", "" + recommendType);
        map.put("orderType", "" + orderType);
        map.put("pageIndex", "" + pageIndex);//默认为1页，要加载的页码
        map.put("pageSize", "10");//默认为每页10条
        if (priceOrder) {//正序用asc；反序用desc
            map.put("sort", "asc");
        } else {
            map.put("sort", "desc");
        }
        // memberId is added only for a non-null user id, so the list can be requested without a
        // logged-in member.
        if (UserPreference.getUserPreference(RecommendFineActivity.this).getUserId() != null) {
            map.put("memberId", UserPreference.getUserPreference(RecommendFineActivity.this).getUserId());
        }
        UserManager.getInstance().recommendFine(this, map, new ServiceCallback<CommonResult<FineData>>() {
            @Override
            public void done(int what, CommonResult<FineData> result) {
                if (result.status == BaseResult.STATUS_SUCCESS) {
                    final FineData data = result.data;
                    // Appends to whatever the adapter already holds, so a fresh list needs a prior
                    // clearDatas, as the refresh listener and tab handler do.
                    adapter.addDatas(data.getActivityList());
                    if (isRefresh) {
                        // Each refresh adds the full ad list again, so the old banners are removed
                        // first to avoid duplicates.
                        if (llHead.getChildCount() > 0) {
                            llHead.removeAllViews();
                        }
                        // Each banner is as wide as mScreenWidth and a third as high, e.g. 1080 px
                        // gives 360 px, with a 5 dp gap below.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, mScreenWidth / 3);
                        params.bottomMargin = Helpers.dpToPx(5.0F, RecommendFineActivity.this);
                        ArrayList<Adv> advlist = data.getAdvlist();
                        for (int i = 0; i < advlist.size(); i++) {
                            View view = inflater.inflate(R.layout.recommend_fine_item, llHead, false);
                            view.setLayoutParams(params);
                            final Adv adv = advlist.get(i);
                            ImageLoader.getInstance().displayImage("https://www.mall.example/upload/adv/" + adv.getAdvSlidePic(), (ImageView) view, App.getInstance().getListViewDisplayImageOptions());
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Helpers.advOpen(RecommendFineActivity.this, adv.getAdvSlideType(), adv.getAdvSlideUrl(), adv.getRichText() + "", adv.getAdvTitle(), adv.getAdvId());
                                }
                            });
                            llHead.addView(view);
                        }
                    }
                } else {
                    App.toastShort(result.msg);
                }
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
                    // Only the load-more path rolls pageIndex back; a failed refresh leaves it at
                    // 1.
                    pageIndex--;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().getKvo().removeObserver("QUIT_SCHOOL", this);
    }

    @Override
    public void onEvent(String key, Object... value) {
        try {
            // Other keys are ignored; a null key throws inside the try and is only printed.
            if (key.equals("QUIT_SCHOOL")) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
