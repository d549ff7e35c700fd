/*
 * Shows the same pageable, tab-filtered coupon list as LingJuanActivity, but the claim area, the
 * search field, the indicator and the tabs live in a header view that the adapter shows above the
 * rows. headView inflates that header and repoints the view fields, navBar among them, to its
 * children, and only then are the tabs loaded. couponList posts the request, and its reply decides
 * the empty message, flag and the claim icon. For most home loads it does this through
 * refreshData. Only while flag is 0 does a tap call KeyGet, and KeyGet reloads through onRefresh
 * when it succeeds.
 */
package com.bm.yl.ui.activitys.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garteren.widget.ClearEditText;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;
import com.garteren.widget.viewpager.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LingJuanTwoActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, NavigationBar.onTabSelectListern {

    private Toolbar toolbar;
    private SwipeToLoadLayout swipeLayout;
    private RecyclerView rvLingJuan;
    private TextView emptyMsg;
    private LingJuanAdapter adapter;
    private String memberId;

    private NavigationBar navBar;
    private NavigationBar navBarOne;

    /**
     * One-based page number: reset to 1 by onRefresh and tab changes, raised by onLoadMore,
     * lowered again when a load-more fails.
     */
    private int pageIndex = 1;
    private int from;
    /**
     * Null unless the screen was opened from a shop with a store_id extra, and sent as null
     * otherwise.
     */
    private String storeId = null;

    //头布局
    private FrameLayout fl_context;
    private ClearEditText cetSearch;
    private CircleIndicator indicator;
    private LinearLayout ll_key_get;
    private ImageView img_lingq;
    /**
     * Points at the last instance whose onCreate ran.
     */
    public static LingJuanTwoActivity intances;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        back(toolbar);
        intances=this;
        memberId = UserPreference.getUserPreference(this).getUserId();
        // With no "from" extra, the screen acts as the home entry.
        from = getIntent().getIntExtra("from", MyConstant.FROM_HOME);
        ArrayList<Coupon> list = new ArrayList<>();
        adapter = new LingJuanAdapter(this, list);
        rvLingJuan.setAdapter(adapter);

        // Both branches attach the header. The shop branch also hides the header's claim area and
        // reads the store id.
        if (from == MyConstant.FROM_HOME) {
            adapter.setHeaderView(headView(rvLingJuan));
        } else {
            adapter.setHeaderView(headView(rvLingJuan));
            fl_context.setVisibility(View.GONE);
            storeId = getIntent().getStringExtra("store_id");
        }

        // Sets the refreshing state after the current message is handled. No couponList request is
        // made directly from onCreate.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });

        // navBar here is the header's bar, because headView has just reassigned it.
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_ling_juan_two;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ling_juan_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }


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
        // This bar is replaced by the header's bar when headView runs in onCreate.
        navBar = (NavigationBar) findViewById(R.id.nav_bar);

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);

        rvLingJuan.setHasFixedSize(true);
        rvLingJuan.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    public void onLoadMore() {
        // The next page of the selected tab's type is asked for.
        pageIndex++;
        couponList(false, true, selectedType());
    }

    /**
     * The type sent for the selected tab: 0 gives "", 1 gives "0", anything else gives "1", in the
     * tab order of setNavBar.
     */
    private String selectedType() {
        return navBar.getSelectId()==0 ? "" : navBar.getSelectId()==1 ? "0" : "1";
    }

    @Override
    public void onRefresh() {
        // Clearing first means that rows from the previous type or page are not kept. done only
        // appends.
        adapter.clearDatas();
        pageIndex = 1;
        // The selected tab's type is reloaded, as in onLoadMore.
        couponList(true, false, selectedType());
    }


    /**
     * Inflates lingjuan_head without attaching it, so the adapter can place it, and points
     * fl_context, cetSearch, indicator, ll_key_get, img_lingq and navBar at its children. This
     * must run before anything uses those fields, since onCreate loads the tabs into the navBar
     * set here.
     */
    private View headView(RecyclerView recyclerView) {
        View headerView = LayoutInflater.from(this).inflate(R.layout.lingjuan_head, recyclerView, false);
        RelativeLayout rl_head = headerView.findViewById(R.id.rl_head);
        fl_context = headerView.findViewById(R.id.fl_context);
        cetSearch = headerView.findViewById(R.id.cet_search);
        indicator = headerView.findViewById(R.id.indicator);
        ll_key_get = headerView.findViewById(R.id.ll_key_get);
        img_lingq = headerView.findViewById(R.id.img_lingq);
        navBar = headerView.findViewById(R.id.nav_bar);

        // Both the row and the icon send taps to onClick, which treats the two ids the same way.
        ll_key_get.setOnClickListener(this);
        img_lingq.setOnClickListener(this);
        adv();
        return headerView;
    }

    private void adv() {
    }
    /**
     * Tab order item1, item2, item3 matches selectedType's indexes 0, 1, 2 and the ids that
     * setOnTabSelectListern switches on.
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
     * isRefresh and isLoadMore choose which swipe indicator to stop and whether list is emptied
     * first. strType goes unchanged into the type parameter.
     */
    private void couponList(final boolean isRefresh, final boolean isLoadMore, String strType) {
        showProgressDialog();

        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("storeId", storeId);
        // Ten coupons per page. For example, a third page sends pageIndex "3".
        map.put("pageSize", "10");
        map.put("pageIndex", "" + pageIndex);
        map.put("type", strType);
        // list is emptied before the request for page 1 and gets obj.data added on success. Until
        // the reply arrives, refreshData sees no coupons of the new list.
        if (!isLoadMore) {
            list.clear();
        }
        UserManager.getInstance().couponList(this, map, new ServiceCallback<CommonListResult<Coupon>>() {
            @Override
            public void done(int what, final CommonListResult<Coupon> obj) {
                hideProgressDialog();
                list.addAll(obj.data);
                // Items are appended here. onRefresh and a tab change clear the adapter before
                // calling couponList.
                adapter.addDatas(obj.data);
                // With no items at all, claiming is disabled and the empty message replaces the
                // list.
                if (adapter.getItemCount() == 0) {
                    flag=1;
                    rvLingJuan.setVisibility(View.GONE);
                    emptyMsg.setVisibility(View.VISIBLE);
                } else {
                    // From home, a count of exactly 1 shows the empty message, disables claiming
                    // and sets the ling_a icon without calling refreshData.
                    if (from == MyConstant.FROM_HOME && adapter.getItemCount() ==1){
                        emptyMsg.setVisibility(View.VISIBLE);
                        flag=1;
                        img_lingq.setImageDrawable(getResources().getDrawable(R.drawable.ling_a));
                    }else if (from == MyConstant.FROM_SHOP){
                        if (obj.data.size()==0){
                            emptyMsg.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // Reached from home with more than one item. refreshData then decides flag
                        // and the icon from the unclaimed surplus in list.
                        rvLingJuan.setVisibility(View.VISIBLE);
                        emptyMsg.setVisibility(View.GONE);
                        refreshData();

                    }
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
                // On failure, list and the adapter keep what they had, apart from the list.clear
                // already done for a first-page request.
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
     * Coupons of the current listing, emptied before each first-page request and read by
     * refreshData.
     */
    List<Coupon> list = new ArrayList<>();
    /**
     * 0 lets onClick call KeyGet. It starts at 1, and only refreshData sets it to 0.
     */
    int flag = 1;

    /**
     * Sums getCouponSurplus over coupons whose getIsGet is not "1". For example, "4" with isGet
     * "0" and "6" with isGet "1" give 4, so flag becomes 0 and ling_b is shown. A total of 0 or
     * less gives flag 1 and ling_a.
     */
    public void refreshData() {
        int yhCount=0;
        for (int i = 0; i <list.size() ; i++) {
            Coupon coupon = list.get(i);
            if (!coupon.getIsGet().equals("1")){
                // Integer.valueOf throws NumberFormatException if the surplus is not a whole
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
     * A tap on the icon or on the claim row claims only while flag is 0, and is ignored otherwise.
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
                // onRefresh clears the adapter and reloads the selected tab's type.
                onRefresh();

            }

            @Override
            public void error(String msg) {
                hideProgressDialog();
                App.toastShort(msg);

            }
        });
    }

    @Override
    public void setOnTabSelectListern(int id) {
        // Unlike LingJuanActivity, the adapter is cleared here, because couponList only appends.
        // An unknown id clears the rows and sends no request.
        adapter.clearDatas();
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
