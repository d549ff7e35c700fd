/*
 * Shows a pageable, pull-to-refresh list of coupons for the signed-in member, filtered by one of
 * three tabs, with a single claim button that can claim coupons. Each load goes through
 * couponList, which posts memberId, storeId, page size, page number and the tab's type, then
 * rebuilds or extends the adapter and the field list. After a successful load, refreshData reads
 * that list to set flag and the claim icon, but only when the screen was opened from home. onClick
 * calls KeyGet only while flag is 0, and a successful claim reloads the list through onRefresh.
 */
package com.bm.yl.ui.activitys.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.Coupon;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.me.MyCouponsActivity;
import com.bm.yl.ui.adapter.home.LingJuanAdapter;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LingJuanActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, NavigationBar.onTabSelectListern {

    private Toolbar toolbar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvLingJuan;
    private TextView emptyMsg;
    private LingJuanAdapter adapter;
    /**
     * Read once in onCreate from the stored user and sent as memberId with both the list request
     * and the claim request.
     */
    private String memberId;

    private NavigationBar navBar;
    private NavigationBar navBarOne;

    /**
     * One-based page number sent with each list request. onRefresh and a tab change reset it to 1,
     * onLoadMore raises it, and a failed load-more lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Taken from the "from" extra and defaulting to MyConstant.FROM_HOME. It decides whether
     * storeId is read and whether refreshData runs after a load.
     */
    private int from;
    /**
     * Stays null unless the screen was opened from a shop, and is then put into the request map as
     * null.
     */
    private String storeId = null;

    private FrameLayout fl_context;
    private ImageView img_lingq;
    /**
     * Points at the last instance whose onCreate ran.
     */
    public static LingJuanActivity intances;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The fields used below are the ones initViews assigns, so they must already be set when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        back(toolbar);
        intances=this;
        memberId = UserPreference.getUserPreference(this).getUserId();
        from = getIntent().getIntExtra("from", MyConstant.FROM_HOME);
        ArrayList<Coupon> list = new ArrayList<>();
        // This adapter is given a local empty list, not the field list, which refreshData reads.
        adapter = new LingJuanAdapter(this, list);
        rvLingJuan.setAdapter(adapter);

        // Only the shop entry hides the claim area and scopes requests to the store_id extra.
        if (from == MyConstant.FROM_SHOP) {
            fl_context.setVisibility(View.GONE);
            storeId = getIntent().getStringExtra("store_id");
        }

        // The refreshing state is set in a posted runnable, so it runs after the current message.
        // onCreate itself starts no couponList request.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });

        // The three tabs from setNavBar are loaded, and this activity receives tab changes through
        // setOnTabSelectListern.
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_ling_juan;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ling_juan_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }


    /**
     * The coupon menu item opens MyCouponsActivity. Every item, this one included, is still passed
     * to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_ling_juan:
                openActivity(MyCouponsActivity.class);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        rvLingJuan = (RecyclerView) findViewById(R.id.swipe_target);
        emptyMsg = (TextView) findViewById(R.id.empty_msg);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        rvLingJuan.setHasFixedSize(true);
        rvLingJuan.setLayoutManager(new LinearLayoutManager(this));

        RelativeLayout rl_head = (RelativeLayout) findViewById(R.id.rl_head);
        fl_context = (FrameLayout) findViewById(R.id.fl_context);
        img_lingq = (ImageView) findViewById(R.id.img_lingq);
        // navBar is looked up again by the same id, so it ends up with the same view as the
        // earlier lookup.
        navBar = (NavigationBar) findViewById(R.id.nav_bar);

        img_lingq.setOnClickListener(this);
    }

    @Override
    public void onLoadMore() {
        // The next page of the selected tab's type is asked for.
        pageIndex++;
        couponList(false, true, selectedType());
    }

    /**
     * The type sent for the selected tab: 0 gives "", 1 gives "0", anything else gives "1". This
     * follows the tab order built in setNavBar.
     */
    private String selectedType() {
        return navBar.getSelectId()==0 ? "" : navBar.getSelectId()==1 ? "0" : "1";
    }

    @Override
    public void onRefresh() {
        // The adapter is emptied before the request, so the old rows vanish while page 1 loads.
        adapter.clearDatas();
        pageIndex = 1;
        // The selected tab's type is reloaded, as in onLoadMore.
        couponList(true, false, selectedType());
    }


    private void adv() {

    }
    /**
     * Builds the tabs in the order item1, item2, item3. That order gives selectedType its indexes
     * 0, 1 and 2, and setOnTabSelectListern switches on the same ids.
     */
    private ArrayList<NavigationBar.NavigationItem> setNavBar(){
        ArrayList<NavigationBar.NavigationItem> items=new ArrayList<>();
        Integer[] ids={R.id.item1,R.id.item2,R.id.item3};
        String[] strings={"全部","满减","折扣"};
        Integer[] imgs={R.drawable.xuanzhong_select,R.drawable.xuanzhong_select,R.drawable.xuanzhong_select};
        for (int i = 0; i <ids.length ; i++) {
            NavigationBar.NavigationItem item=new NavigationBar.NavigationItem(ids[i],strings[i],imgs[i]);
            items.add(item);
        }
        return items;
    }

    /**
     * isRefresh and isLoadMore decide which swipe indicator is stopped and whether the rows are
     * replaced or appended. strType is sent unchanged as the type parameter.
     */
    private void couponList(final boolean isRefresh, final boolean isLoadMore, String strType) {
        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("storeId", storeId);
        // Page size is fixed at 10. For example, after two load-mores pageIndex is 3, and "3" is
        // sent.
        map.put("pageSize", "10");
        map.put("pageIndex", "" + pageIndex);
        map.put("type", strType);
        UserManager.getInstance().couponList(this, map, new ServiceCallback<CommonListResult<Coupon>>() {
            @Override
            public void done(int what, final CommonListResult<Coupon> obj) {
                hideProgressDialog();
                // refreshData reads this field list, so it must be refilled here before
                // refreshData runs below. A loaded-more page is added to the coupons shown.
                if (!isLoadMore) {
                    list.clear();
                    adapter.clearDatas();
                }
                // Whatever the branch above did, the new page is added both to the field list and
                // to the adapter, so the two hold the same coupons.
                list.addAll(obj.data);
                adapter.addDatas(obj.data);
                // An empty list hides the list and shows emptyMsg instead.
                if (adapter.getItemCount()>0){
                    emptyMsg.setVisibility(View.GONE);

                    rvLingJuan.setVisibility(View.VISIBLE);
                }else {
                    rvLingJuan.setVisibility(View.GONE);
                    emptyMsg.setVisibility(View.VISIBLE);
                }

                // Only the home entry recomputes the claim state. From a shop, flag keeps its last
                // value, which is 1 at first.
                if (from == MyConstant.FROM_HOME) {
                        refreshData();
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
                    // The page that failed is asked for again on the next load-more.
                    pageIndex--;
                    swipeLayout.setLoadingMore(false);
                }
                App.toastShort(msg);

            }
        });
    }

    /**
     * Coupons of the current listing. couponList fills it, and refreshData reads it to find
     * unclaimed stock.
     */
    List<Coupon> list = new ArrayList<>();
    /**
     * 0 lets a tap on the claim icon call KeyGet. Any other value ignores the tap. It starts at 1,
     * and only refreshData sets it to 0.
     */
    int flag = 1;

    /**
     * Adds up getCouponSurplus over every coupon whose getIsGet is not "1". For example, surpluses
     * "3" and "2" with isGet "0", plus "5" with isGet "1", give 5, so flag becomes 0 and the
     * ling_b image is shown. A total of 0 or less sets flag to 1 and shows ling_a.
     */
    public void refreshData() {
        int yhCount=0;
        for (int i = 0; i <list.size() ; i++) {
            Coupon coupon = list.get(i);
            if (!coupon.getIsGet().equals("1")){
                // Integer.valueOf throws NumberFormatException if the surplus text is not a whole
                // number.
                yhCount+=Integer.valueOf(coupon.getCouponSurplus());
            }
        }
        if (from==MyConstant.FROM_HOME){
            if (yhCount<=0) {
                flag = 1;
                img_lingq.setImageDrawable(getResources().getDrawable(R.drawable.ling_a));
            }else {
                flag = 0;
                img_lingq.setImageDrawable(getResources().getDrawable(R.drawable.ling_b));
            }
        }
    }

    /**
     * Both ids go to the same claim action, and it runs only while flag is 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_lingq:
            case R.id.ll_key_get:
                if (flag == 0) {
                    KeyGet();
                }
                break;
        }
    }

    //领取优惠
    private void KeyGet() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        UserManager.getInstance().KeyGet(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                hideProgressDialog();
                App.toastShort(obj.msg);
                // onRefresh reloads the selected tab's type.
                onRefresh();

            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);

            }
        });
    }

    /**
     * Resets paging and requests page 1 with the tab's type. The adapter is not cleared here,
     * because done clears it on any load that is not a load-more. An unknown id resets pageIndex
     * and sends no request.
     */
    @Override
    public void setOnTabSelectListern(int id) {
        pageIndex = 1;
        switch (id){
            case R.id.item1:
                couponList(true, false, "");
                break;
            case R.id.item2:
                couponList(true, false, "0");
                break;
            case R.id.item3:
                couponList(true, false, "1");
                break;
        }
    }
}
