/*
 * Shows the signed-in member's orders in a list filtered by a five-tab status bar, loaded from the
 * order-list service ten at a time. Every load goes through setData, which builds the request from
 * memberId, orderType and pageIndex and appends the returned page to the adapter. Tab switches,
 * pull-to-refresh, new intents and OrderEvent posts all restart at page 1 with an empty list,
 * while load-more advances pageIndex first. EventBus and the KVO "QUIT_SCHOOL" observer are
 * registered in onCreate and removed in onDestroy; a QUIT_SCHOOL notification closes the screen.
 */
package com.bm.yl.ui.activitys.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.event.OrderEvent;
import com.bm.yl.kvo.KVO;
import com.bm.yl.model.Order;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.adapter.me.MyOrderAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的订单
 */
public class MyOrdersActivity extends BaseActivity implements NavigationBar.onTabSelectListern,
        OnRefreshListener, OnLoadMoreListener, KVO.Observer {
    private Toolbar toolBar;
    private NavigationBar navBar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvOrder;

    /**
     * The same list instance is handed to MyOrderAdapter in onCreate, and later loads change it
     * through the adapter's clearDatas and addDatas.
     */
    private ArrayList<Order> orders = new ArrayList<>();
    private MyOrderAdapter orderAdapter;
    private String memberId;
    /**
     * Doubles as the selected tab position and the orderState request value, e.g. the 待发货 tab sets
     * 2 and the request sends "2".
     */
    private int orderType = 0; //订单状态,对应选项卡下标 0:全部;1:待付款;2:待发货;3:待收货;4:待评价
    /**
     * One-based; fresh loads set it back to 1 and onLoadMore raises it before requesting the next
     * page.
     */
    private int pageIndex = 1;  //页码

    /**
     * toolBar, navBar and rvOrder are used below, and only initViews assigns them, so it must have
     * run before this point.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getKvo().registerObserver("QUIT_SCHOOL", this);
        setSupportActionBar(toolBar);
        back(toolBar);
        EventBus.getDefault().register(this);
        memberId = UserPreference.getUserPreference(this).getUserId();
        // The caller picks the starting tab by index; without the extra the 全部 tab (0) is used,
        // and OrderCommentActivity passes 4.
        orderType = getIntent().getIntExtra("type_id", 0);
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
        //设置导航选中
        navBar.setSelectedItem(orderType);

        orderAdapter = new MyOrderAdapter(this, orders);
        rvOrder.setAdapter(orderAdapter);

        showProgressDialog();
        // Neither flag is set because no swipe gesture is in progress, and the list starts empty
        // so nothing needs clearing.
        setData(false, false);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_my_orders;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        rvOrder = (RecyclerView) findViewById(R.id.swipe_target);

        rvOrder.setHasFixedSize(true);
        rvOrder.setLayoutManager(new LinearLayoutManager(this));

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
    }

    /**
     * Reloads the current orderType from page 1; the list is cleared by hand because
     * setData(false, false) does not clear it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        showProgressDialog();
        orderAdapter.clearDatas();
        pageIndex = 1;
        setData(false, false);
    }

    /**
     * Delivered on the main thread because it touches the adapter and the progress dialog;
     * OrderCommentActivity posts this event after a successful store rating.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderEvent(OrderEvent event) {

        showProgressDialog();
        orderAdapter.clearDatas();
        pageIndex = 1;
        setData(false, false);
    }

    /**
     * 设置顶部导航栏
     *
     */
    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        //顶部选项卡ID
        Integer[] ids = {R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5};
        //选项卡名称
        String[] strings = {"全部", "待付款", "待发货", "待收货", "待评价"};
        //选项卡图片,都用同一张图片
        Integer[] imgs = {R.drawable.xuanzhong_select, R.drawable.xuanzhong_select,
                R.drawable.xuanzhong_select, R.drawable.xuanzhong_select, R.drawable.xuanzhong_select};

        for (int i = 0; i < ids.length; i++) {
            NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i], strings[i], imgs[i]);
            items.add(item);
        }

        return items;
    }

    //选项卡切换
    @Override
    public void setOnTabSelectListern(int id) {
        showProgressDialog();
        switch (id) {
            //全部
            case R.id.item1:
                orderType = 0;
                setData(true, false);
                break;
            //待付款
            case R.id.item2:
                orderType = 1;
                setData(true, false);
                break;
            //待发货
            case R.id.item3:
                orderType = 2;
                setData(true, false);
                break;
            //待收货
            case R.id.item4:
                orderType = 3;
                setData(true, false);
                break;
            //待评价
            case R.id.item5:
                orderType = 4;
                setData(true, false);
                break;
        }
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The refresh flag clears the list, resets the page, and lets the callback stop the
        // pull-down indicator.
        setData(true, false);
    }


    //上拉加载更多数据
    @Override
    public void onLoadMore() {
        pageIndex++;
        setData(false, true);
    }

    //订单数据
    private void setData(final boolean isRefresh, final boolean isLoadMore) {
        if (isRefresh) {
            orderAdapter.clearDatas();
            pageIndex = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("orderState" , "" + orderType );
        map.put("pageSize", "10");
        map.put("pageIndex" , "" + pageIndex );
        UserManager.getInstance().orderList(this, map, new ServiceCallback<CommonListResult<Order>>() {
            @Override
            public void done(int what, CommonListResult<Order> obj) {
                // The progress dialog is hidden on every outcome, whichever path opened it.
                hideProgressDialog();
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    // Appended, not replaced, so load-more pages stack; for a refresh the list was
                    // already emptied above.
                    orderAdapter.addDatas(obj.data);
                } else {
                    App.toastShort(obj.msg);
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
                hideProgressDialog();
                if (isRefresh) {
                    swipeLayout.setRefreshing(false);
                }
                if (isLoadMore) {
                    swipeLayout.setLoadingMore(false);
                }
                App.toastShort(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        App.getInstance().getKvo().removeObserver("QUIT_SCHOOL", this);
        super.onDestroy();
    }

    //OBServer pattern callback
    @Override
    public void onEvent(String event, Object... args) {
        try {
            if (event.equals("QUIT_SCHOOL")) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
