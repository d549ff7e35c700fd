/*
 * Shows a paged two-column grid of recommended goods, either the hot list or the new list as
 * chosen by the launching intent, with tabs to change the sort order. Every load goes through
 * setData, which sends the list type, sort tab, price direction and page to the recommendType
 * service and appends the results to the adapter. Pull-to-refresh, load-more and tab changes only
 * reset or move pageIndex, and clear the adapter where needed, before calling it. The toolbar
 * shows the member's cart count, fetched once in onCreate, and a QUIT_SCHOOL event on the KVO bus
 * finishes the screen.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.kvo.KVO;
import com.bm.yl.model.Goods;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.me.MyFootmarkActivity;
import com.bm.yl.ui.adapter.home.RecommendFineAdapter;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.StringResult;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.OnLoadMoreListener;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *
 * 推荐
 */
public class RecommendActivity extends BaseActivity implements NavigationBar.onTabSelectListern, View.OnClickListener, KVO.Observer {
    /**
     * Intent extra key; a value other than RECOMMEND_HOT or RECOMMEND_NEW leads to no initial
     * load.
     */
    public static final String RECOMMEND_TYPE = "recommend_type";
    public static final int RECOMMEND_HOT = 2;
    public static final int RECOMMEND_NEW = 3;
    private Toolbar toolBar;
    private FloatingActionButton fabBackTop,fabHistory;
    private RecyclerView rvRecommendContent;
    private RecommendFineAdapter adapter;
    private SwipeToLoadLayout swipeLayout;
    private ArrayList<Goods> data=new ArrayList<>();
    private   NavigationBar mainNavBar;
    /**
     * Sort tab sent as orderType: 0 default, 1 hot-selling, 2 price.
     */
    private int orderType=0;
    /**
     * One-based page number; every request asks for 10 items.
     */
    private int pageIndex=1;
    /**
     * Sent as sort=asc when true and sort=desc when false on every request, not only for the price
     * tab.
     */
    private boolean priceOrder=true;
    /**
     * Holds the intent constant at first, then the activityType value the service expects.
     */
    private int recommendType;
    private TextView recommendName;
    private TextView cartCount;
    private RelativeLayout rlCart;

    @Override
    protected int getLayoutResId() {
        return R.layout.ac_recommend;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().getKvo().registerObserver("QUIT_SCHOOL", this);
        setSupportActionBar(toolBar);
        back(toolBar);
        // The custom layout is inflated into the toolbar itself, so its cart and title views are
        // looked up on the returned view.
        View view=getLayoutInflater().inflate(R.layout.recommend_toolbar,toolBar);
        rlCart = (RelativeLayout) view.findViewById(R.id.rl_cart);
        recommendName = (TextView) view.findViewById(R.id.recommend_name);
        cartCount = (TextView) view.findViewById(R.id.cart_count);
        rlCart.setOnClickListener(this);
        //初始化排序导航
        mainNavBar.loadItems(setNavBar());
        // The price tab is the one passed to setRepeatId, and setOnTabSelectListern flips the
        // price direction each time that tab is chosen.
        mainNavBar.setRepeatId(R.id.item3);
        mainNavBar.setOnTabSelectListern(this);
        adapter = new RecommendFineAdapter(this, data);
        rvRecommendContent.setAdapter(adapter);
        // A missing extra defaults to the hot list.
        recommendType = getIntent().getIntExtra(RECOMMEND_TYPE,RECOMMEND_HOT);
        if(recommendType == RECOMMEND_HOT){
            // Hot keeps activityType 2 while new is sent as 0, so the constant 3 never reaches the
            // service.
            recommendType = 2;
            recommendName.setText(MyConstant.ACTIVITY_HOT);
            setData(false,false);

        }else if(recommendType == RECOMMEND_NEW){
            recommendType = 0;
            recommendName.setText(MyConstant.ACTIVITY_NEW);
            setData(false,false);
        }
        String memberId = UserPreference.getUserPreference(this).getUserId();
        HashMap<String,String> map = new HashMap<>();
        map.put("memberId",memberId);
        // The cart count is loaded only once; on failure the badge text stays as it was.
        UserManager.getInstance().cartNum(this, map, new ServiceCallback<StringResult>() {
            @Override
            public void done(int what, StringResult obj) {
                cartCount.setText(obj.data);
            }

            @Override
            public void error(String msg) {

            }
        });
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh empties the list and restarts at page 1; only the refresh indicator is
                // stopped afterwards.
                adapter.clearDatas();
                pageIndex = 1;
                setData(true, false);
            }
        });
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // pageIndex advances before the request and goes back if the request fails.
                pageIndex++;
                setData(false, true);

            }
        });

    }

    @Override
    protected void initViews() {
        toolBar= (Toolbar) findViewById(R.id.tool_bar);
        swipeLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_layout);
        rvRecommendContent = (RecyclerView) findViewById(R.id.swipe_target);
        mainNavBar = (NavigationBar)findViewById(R.id.id_stickynavlayout_indicator);
        fabBackTop = (FloatingActionButton) findViewById(R.id.fab_back_top);
         fabHistory = (FloatingActionButton) findViewById(R.id.fab_history);
        fabBackTop.setOnClickListener(this);
        fabHistory.setOnClickListener(this);
        rvRecommendContent.setHasFixedSize(true);
        rvRecommendContent.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        rvRecommendContent.addItemDecoration(new DividerGridItemDecoration(this, R.drawable.diviler));
    }


    //初始化排序导航item

    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        // The arrays are parallel by index; only the price item gets a right-side icon, the others
        // pass 0.
        Integer[] ids = {R.id.item1, R.id.item2, R.id.item3};
        String[] strings = {"默认排序", "热销", "价格"};
        Integer[] imgs = {R.drawable.xuanzhong_select, R.drawable.xuanzhong_select, R.drawable.xuanzhong_select};
        Integer[] rightImgs={0,0,R.drawable.udicon};
        for (int i = 0; i < ids.length; i++) {
            NavigationBar.NavigationItem item = new NavigationBar.NavigationItem(ids[i], strings[i], imgs[i], 0,rightImgs[i]);
            items.add(item);
        }
        return items;
    }

    //  判断点击项

    @Override
    public void setOnTabSelectListern(int id) {
        // Any tab change discards the loaded goods and reloads from page 1.
        adapter.clearDatas();
        switch (id) {
            case R.id.item1:
                orderType=0;
                break;
            case R.id.item2:
                orderType=1;
                break;
            case R.id.item3:
                orderType=2;
                // Example: priceOrder starts true, so the first price tap flips it to false and
                // requests desc; the next tap goes back to asc.
                priceOrder=!priceOrder;
                break;
        }
        pageIndex=1;
        setData(false,false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_back_top:
                rvRecommendContent.scrollToPosition(0);
                break;
            case R.id.fab_history:
                if (!Util.isLogin(this)) {
                    return;
                }
                openActivity(MyFootmarkActivity.class);
                break;
            case R.id.rl_cart:
                if (!Util.isLogin(this)) {
                    return;
                }
                // The cart is page 3 of MainActivity, so this screen finishes and asks
                // MainActivity to switch pages instead of starting it again.
                finish();
                MainActivity.setViewPagerCurrent(3);
                break;
        }
    }

    /**
     * 加载数据
     */
    private void setData(final boolean isRefresh, final boolean isLoadMore) {
        // Results are appended rather than replacing the list, so callers clear the adapter first
        // when they want a fresh list; isRefresh and isLoadMore only decide which swipe indicator
        // is stopped.
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("activityType", recommendType+"");
        map.put("orderType", orderType+"");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", ""+10);
        if (priceOrder) {
            map.put("sort", "asc");
        } else
            map.put("sort", "desc");
        // memberId is added only when a user id is stored.
        if (UserPreference.getUserPreference(this).getUserId()!=null){
            map.put("memberId", UserPreference.getUserPreference(this).getUserId() );
        }
        UserManager.getInstance().recommendType(this, map, new ServiceCallback<CommonListResult<Goods>>() {
            @Override
            public void done(int what, CommonListResult<Goods> obj) {
                hideProgressDialog();
                // An empty page adds nothing and shows the server message instead, e.g. past the
                // last page.
                if (obj.data.size() > 0) {
                    adapter.addDatas(obj.data);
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
                App.toastShort(msg);
                if (isRefresh) {
                    swipeLayout.setRefreshing(false);
                }
                if (isLoadMore) {
                    swipeLayout.setLoadingMore(false);
                    pageIndex--;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.getInstance().getKvo().removeObserver("QUIT_SCHOOL",this);
    }

    @Override
    public void onEvent(String eventName, Object... args) {
        try{
            // Other event names are ignored.
            if(eventName.equals("QUIT_SCHOOL")){
                finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
