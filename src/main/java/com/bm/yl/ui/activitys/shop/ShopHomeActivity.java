/*
 * Shows one store's home screen: a header with name, logo and collect count, a tab bar linked both
 * ways to a ViewPager of store pages, and links to the store's categories and a drop-down menu.
 * onCreate reads the store id from the intent and asks the server for store details; the reply
 * fills the header and seeds the collect state. A collect tap sends the toggled state, and on
 * success a ShopCollectEvent on the EventBus carries the new state back into shopCollectEvent, the
 * only place isCollect and collectCount change. Menu actions arrive as ShopEvent and are handled
 * only between onResume and onPause.
 */
package com.bm.yl.ui.activitys.shop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.BaseApi;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.event.ShopCollectEvent;
import com.bm.yl.event.ShopEvent;
import com.bm.yl.model.StoreDetail;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.me.MessageCenterActivity;
import com.bm.yl.ui.adapter.shops.ShopPagerAdapter;
import com.bm.yl.utils.MenuPopupWindow;
import com.bm.yl.utils.UMShareUtil;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.NavigationBar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 店铺首页：店铺信息和收藏，店铺页面，菜单（消息、首页、分享、详情），宝贝分类
 */
public class ShopHomeActivity extends BaseActivity implements View.OnClickListener, NavigationBar.onTabSelectListern {
    private Toolbar toolBar;
    private TextView tvTitle;
    private TextView tvMore;
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvCollectCount;
    private TextView tvCollect;
    private NavigationBar navBar;
    private ViewPager viewPager;
    private TextView tvClassify;
    /**
     * Taken from the intent extra MyConstant.STORE_ID and sent with both the store-info and the
     * collect request.
     */
    private String storeId;
    /**
     * Read once in onCreate and used only by storeInfo; collection reads the user id again when it
     * runs.
     */
    private String memberId;
    /**
     * Null until storeInfo succeeds; the share action does nothing while it is null.
     */
    private StoreDetail storeDetail;
    /**
     * 1 means this user has collected the store, any other value means not; collection sends the
     * opposite.
     */
    private int isCollect;
    private int collectCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // toolBar is assigned only in initViews, so initViews must already have run inside
        // super.onCreate when this line runs.
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        back(toolBar);
        storeId = getIntent().getStringExtra(MyConstant.STORE_ID);
        memberId = UserPreference.getUserPreference(this).getUserId();
        navBar.loadItems(setNavBar());
        navBar.setOnTabSelectListern(this);
        // Every page fragment gets the activity's own extras as its arguments, set each time the
        // adapter builds one.
        viewPager.setAdapter(new ShopPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = super.getItem(position);
                // ShopHomeFragment reads store_id from its arguments.
                fragment.setArguments(getIntent().getExtras());
                return fragment;
            }
        });
        // Swiping updates the tab bar, and setOnTabSelectListern moves the pager when a tab is
        // tapped, so both stay on the same index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                navBar.setSelectedItem(position);
            }
        });
        // The header stays empty until this reply arrives.
        storeInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the shown store answers the menu and the collect result.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPause() {
        // Unregistered before super.onPause, matching the register in onResume, so a
        // ShopCollectEvent posted while this screen is paused does not reach it.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shop_home;
    }

    @Override
    protected void initViews() {
        toolBar = (Toolbar) findViewById(R.id.tool_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMore = (TextView) findViewById(R.id.tv_more);
        ivLogo = (ImageView) findViewById(R.id.iv_logo);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCollectCount = (TextView) findViewById(R.id.tv_collect_count);
        tvCollect = (TextView) findViewById(R.id.tv_collect);
        navBar = (NavigationBar) findViewById(R.id.nav_bar);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        tvClassify = (TextView) findViewById(R.id.tv_classify);
        tvMore.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvClassify.setOnClickListener(this);
    }

    private ArrayList<NavigationBar.NavigationItem> setNavBar() {
        ArrayList<NavigationBar.NavigationItem> items = new ArrayList<>();
        // The titles of ShopPagerAdapter's pages; the item id is the page index.
        String[] strings = {"店铺首页", "全部宝贝", "新品上架", "优惠劵"};
        for (int i = 0; i < strings.length; i++) {
            items.add(new NavigationBar.NavigationItem(i, strings[i], R.drawable.xuanzhong_select));
        }
        return items;
    }

    @Override
    public void setOnTabSelectListern(int id) {
        viewPager.setCurrentItem(id);
    }

    private void storeInfo() {
        HashMap<String, String> map = new HashMap<>();
        map.put("storeId", storeId);
        map.put("memberId", memberId);
        UserManager.getInstance().storeInfo(this, map, new ServiceCallback<CommonResult<StoreDetail>>() {
            @Override
            public void done(int what, CommonResult<StoreDetail> obj) {
                // On a non-success status or an error only a toast is shown, and storeDetail stays
                // null.
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    storeDetail = obj.data;
                    tvTitle.setText(storeDetail.getStoreName());
                    tvName.setText(storeDetail.getStoreName());
                    ImageLoader.getInstance().displayImage(BaseApi.IMAGE_STORE + storeDetail.getStoreLogo(), ivLogo, App.getInstance().getListViewDisplayImageOptions());
                    // Called directly rather than posted, so the server's collect flag and count
                    // set this screen's state and no event goes on the bus.
                    shopCollectEvent(new ShopCollectEvent(storeDetail.getIsCollect(), storeDetail.getStoreCollect()));
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    /**
     * Sends the new state: 1 collects the store, 0 removes it. The count follows on success.
     */
    private void collection() {
        // Toggle: isCollect 1 sends 0, while 0 or any other value sends 1.
        final int collect = isCollect == 1 ? 0 : 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("storeId", storeId);
        // Read now: the member may have logged in since the store was opened.
        map.put("memberId", UserPreference.getUserPreference(this).getUserId());
        map.put("isCollect", "" + collect);
        UserManager.getInstance().collection(this, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {
                // The server's message is toasted whatever the status.
                App.toastShort(obj.msg);
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    // The count is adjusted locally instead of fetched again: with collectCount 5,
                    // collecting posts (1, 6) and uncollecting posts (0, 4). Posting instead of
                    // calling shopCollectEvent lets any other registered subscriber see the change
                    // too.
                    EventBus.getDefault().post(new ShopCollectEvent(collect, collectCount + (collect == 1 ? 1 : -1)));
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });
    }

    /**
     * ThreadMode.MAIN makes EventBus deliver on the main thread, which the TextView updates need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopCollectEvent(ShopCollectEvent event) {
        isCollect = event.getIsCollect();
        collectCount = event.getCount();
        // The labels follow the stored state; for example, the event (1, 6) shows 已收藏 and 6人收藏.
        tvCollect.setText(isCollect == 1 ? "已收藏" : "收藏");
        tvCollectCount.setText(collectCount + "人收藏");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shopEvent(ShopEvent event) {
        // Types other than these four cases are ignored.
        switch (event.getType()) {
            case MyConstant.EVENT_MESSAGE:
                // Opens the message center only when Util.isLogin returns true; otherwise nothing
                // more happens here.
                if (Util.isLogin(this)) {
                    openActivity(MessageCenterActivity.class);
                }
                break;
            case MyConstant.EVENT_HOME:
                Bundle bundle = new Bundle();
                // Page index 0 is passed so MainActivity opens on its first item.
                bundle.putInt(MyConstant.CURRENT_ITEM, 0);
                openActivity(MainActivity.class, bundle);
                break;
            case MyConstant.EVENT_SHARE:
                if (storeDetail != null) {
                    new UMShareUtil(this, umShareListener, storeDetail.getStoreName(), "", "", BaseApi.IMAGE_STORE + storeDetail.getStoreLogo()).showShareDialog();
                }
                break;
            case MyConstant.EVENT_DETAIL:
                // Passes the intent extras on, so ShopContactActivity gets the same store id.
                openActivity(ShopContactActivity.class, getIntent().getExtras());
                break;
        }
    }

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            App.toastShort("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            App.toastShort("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            App.toastShort("分享取消");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                // A new popup is made on each tap and anchored below tvMore.
                new MenuPopupWindow(this).showAsDropDown(tvMore);
                break;
            case R.id.tv_collect:
                // collection runs only when Util.isLogin returns true.
                if (Util.isLogin(this)) {
                    collection();
                }
                break;
            case R.id.tv_classify:
                openActivity(ShopClassifyActivity.class, getIntent().getExtras());
                break;
        }
    }
}
