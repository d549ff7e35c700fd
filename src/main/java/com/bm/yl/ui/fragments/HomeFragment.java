/*
 * Builds the shop's home screen. Views are bound and sized in initViews and given layout managers
 * and listeners in onActivityCreated. initData then fires independent requests: the banner, flash
 * sale and coupon block, four ad slots, brands, four tile images, four recommendation lists and an
 * icon grid. Each callback fills only its own section, so the sections can arrive in any order.
 * Two lists are kept between requests: advList, which onClick reads by tile index, and
 * newHomeList, from which the handler rebuilds the icon grid. memberId is read in
 * onActivityCreated and then passed with the requests.
 */
package com.bm.yl.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.base.BaseActivity;
import com.bm.yl.base.BaseFragment;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.Adv;
import com.bm.yl.model.Brand;
import com.bm.yl.model.Coupon;
import com.bm.yl.model.Goods;
import com.bm.yl.model.HomePage;
import com.bm.yl.model.HomeRecommend;
import com.bm.yl.model.Limit;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.HeadActivity;
import com.bm.yl.ui.activitys.home.LimitQiangActivity;
import com.bm.yl.ui.activitys.home.LingJuanActivity;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.home.SellerShowActivity;
import com.bm.yl.ui.activitys.shop.RecommendActivity;
import com.bm.yl.ui.activitys.shop.RecommendFineActivity;
import com.bm.yl.ui.activitys.shop.ShoppingCenterActivity;
import com.bm.yl.ui.adapter.HomeClickAdapter;
import com.bm.yl.ui.adapter.OnRecyclerViewClickListener;
import com.bm.yl.ui.adapter.category.HotRecommendAdapter;
import com.bm.yl.ui.adapter.home.CouponsRecommendAdapter;
import com.bm.yl.ui.adapter.home.HomePagerAdapter;
import com.bm.yl.ui.adapter.home.LimitQiangAdapter;
import com.bm.yl.ui.adapter.home.RecommendAdapter;
import com.bm.yl.utils.DividerGridItemDecoration;
import com.bm.yl.utils.Helpers;
import com.bm.yl.utils.TimeUtils;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.CommonListResult;
import com.garteren.http.result.CommonResult;
import com.garteren.widget.IndexDownTimeView;
import com.garteren.widget.MyScrollView;
import com.garteren.widget.refresh.OnRefreshListener;
import com.garteren.widget.refresh.SwipeToLoadLayout;
import com.garteren.widget.viewpager.CircleIndicator;
import com.garteren.widget.viewpager.LoopViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {
    private LoopViewPager loopViewPager;
    private CircleIndicator indicator;
    private LoopViewPager middleViewPager;
    private CircleIndicator middleIndicator;
    private LoopViewPager threeViewPager;
    private CircleIndicator threeIndicator;
    private RelativeLayout rlHead, middleAdv, threeAdv, fourAdv;
    private RelativeLayout rlLimit, rlLimitTime;
    private IndexDownTimeView countDownTime;
    private RelativeLayout rlNewMore, rlFineMore, rlHotMore, rlLikeMore;
    private TextView yilianTou, tvLimitName;
    private TextView tvNew, tvFine, tvHot, tvHotBrand, tvLimit, tvYouhuiRecommend;
    private ImageView imgAdv, img_one, img_two, img_three, img_four;
    private LinearLayout llLimit;
    private RecyclerView rvLimit, rvCoupons, rvHot, rvNewRecommend, rvFineRecommend, rvHotRecommend, rvLikeRecommend,
            rv_index;
    private RelativeLayout rlPager;
    private MyScrollView scrollView;
    private SwipeToLoadLayout swipeLayout;
    private FloatingActionButton fabBackTop;
    private LoopViewPager fourViewPager;
    private CircleIndicator fourIndicator;
    /**
     * Screen width cached from BaseActivity in initViews. Every banner and ad height is a fraction
     * of it, and so is the scroll threshold that switches the toolbar.
     */
    private int width;
    /**
     * Holds the ads behind img_one to img_four in server order. onClick reads entry 0 to 3 for the
     * tile with the same position, so this list and the tile images must be filled from the same
     * response.
     */
    private List<Adv> advList = new ArrayList<>();
    /**
     * Read once in onActivityCreated. Requests built later in initData send whatever value it held
     * at that moment.
     */
    private String memberId;
    /**
     * The icon entries last returned by getIndexName. getIndexData copies from this list to
     * rebuild the grid without another request.
     */
    private ArrayList<Adv> newHomeList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.fg_home;
    }

    @Override
    protected void initViews(View view) {
        // Taken before any sizing below, because the banner height and setImgHeight both depend on
        // it.
        width = BaseActivity.mScreenWidth;

        img_one = (ImageView) view.findViewById(R.id.img_one);
        img_two = (ImageView) view.findViewById(R.id.img_two);
        img_three = (ImageView) view.findViewById(R.id.img_three);
        img_four = (ImageView) view.findViewById(R.id.img_four);

        rv_index = (RecyclerView) view.findViewById(R.id.rv_index);//首页图标

        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipe_layout);
        scrollView = (MyScrollView) view.findViewById(R.id.swipe_target);
        rlPager = (RelativeLayout) view.findViewById(R.id.rl_pager);
        loopViewPager = (LoopViewPager) view.findViewById(R.id.loop_view_pager);
        indicator = (CircleIndicator) view.findViewById(R.id.indicator);
        rlHead = (RelativeLayout) view.findViewById(R.id.rl_head);
        yilianTou = (TextView) view.findViewById(R.id.yilian_tou);
        llLimit = (LinearLayout) view.findViewById(R.id.ll_limit);//限时抢购模块
        rlLimit = (RelativeLayout) view.findViewById(R.id.rl_limit);
        tvLimitName = (TextView) view.findViewById(R.id.tv_limit_name);//时间段名称
        rlLimitTime = (RelativeLayout) view.findViewById(R.id.rl_limit_time);//限时抢购倒计时模块
        countDownTime = (IndexDownTimeView) view.findViewById(R.id.count_down_time);//限时抢购倒计时
        tvLimit = (TextView) view.findViewById(R.id.tv_limit);
        rvLimit = (RecyclerView) view.findViewById(R.id.rv_limit);
        tvHotBrand = (TextView) view.findViewById(R.id.tv_hot_brand);
        rvHot = (RecyclerView) view.findViewById(R.id.rv_hot);
        middleViewPager = (LoopViewPager) view.findViewById(R.id.middle_view_pager);
        middleIndicator = (CircleIndicator) view.findViewById(R.id.middle_indicator);
        tvYouhuiRecommend = (TextView) view.findViewById(R.id.tv_youhui_recommend);
        rvCoupons = (RecyclerView) view.findViewById(R.id.rv_coupons);
        tvNew = (TextView) view.findViewById(R.id.tv_new);
        rvNewRecommend = (RecyclerView) view.findViewById(R.id.rv_new_recommend);
        rlNewMore = (RelativeLayout) view.findViewById(R.id.rl_new_more);
        tvFine = (TextView) view.findViewById(R.id.tv_fine);
        rvFineRecommend = (RecyclerView) view.findViewById(R.id.rv_week_recommend);
        rlFineMore = (RelativeLayout) view.findViewById(R.id.rl_fine_more);
        tvHot = (TextView) view.findViewById(R.id.tv_hot);
        rvHotRecommend = (RecyclerView) view.findViewById(R.id.rv_hot_recommend);
        rlHotMore = (RelativeLayout) view.findViewById(R.id.rl_hot_more);
        rvLikeRecommend = (RecyclerView) view.findViewById(R.id.rv_like_recommend);
        rlLikeMore = (RelativeLayout) view.findViewById(R.id.rl_like_more);
        fabBackTop = (FloatingActionButton) view.findViewById(R.id.fab_back_top);

        imgAdv = (ImageView) view.findViewById(R.id.img_adv);
        middleAdv = (RelativeLayout) view.findViewById(R.id.middle_adv);
        threeAdv = (RelativeLayout) view.findViewById(R.id.three_adv);
        threeViewPager = (LoopViewPager) view.findViewById(R.id.three_view_pager);
        threeIndicator = (CircleIndicator) view.findViewById(R.id.three_indicator);

        fourAdv = (RelativeLayout) view.findViewById(R.id.four_adv);
        fourViewPager = (LoopViewPager) view.findViewById(R.id.four_view_pager);
        fourIndicator = (CircleIndicator) view.findViewById(R.id.four_indicator);

        // The same divider drawable is added to every two-column grid. The horizontal coupon and
        // brand lists get no divider.
        rvLimit.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.diviler));
        rvNewRecommend.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.diviler));
        rvFineRecommend.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.diviler));
        rvHotRecommend.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.diviler));
        rvLikeRecommend.addItemDecoration(new DividerGridItemDecoration(getContext(), R.drawable.diviler));

        // Only the views registered here (plus the four image tiles) reach onClick. The fab gets
        // its own listener later.
        rlHead.setOnClickListener(this);
        view.findViewById(R.id.tv_seller_show).setOnClickListener(this);

        rlLimit.setOnClickListener(this);
        rlLimitTime.setOnClickListener(this);
        tvHotBrand.setOnClickListener(this);
        tvYouhuiRecommend.setOnClickListener(this);
        tvNew.setOnClickListener(this);
        rlNewMore.setOnClickListener(this);
        tvFine.setOnClickListener(this);
        rlFineMore.setOnClickListener(this);
        tvHot.setOnClickListener(this);
        rlHotMore.setOnClickListener(this);
        img_one.setOnClickListener(this);
        img_two.setOnClickListener(this);
        img_three.setOnClickListener(this);
        img_four.setOnClickListener(this);

        //轮播图长:宽＝2:3

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 2 / 3);
        // Fixes the banner container at two thirds of the screen width, e.g. 1080 px wide gives
        // 720 px high. The scroll listener uses the same value as its threshold.
        rlPager.setLayoutParams(params);
        setImgHeight();
    }

    /**
     * Sizes the four tiles at a 640:360 aspect of the App screen width, e.g. 1080 * 360 / 640 =
     * 388800 / 640 = 607 px after integer division. The first three tiles share one params object
     * with an 8 dp bottom margin. The fourth gets its own params without a margin, so it sits
     * flush with what follows.
     */
    private void setImgHeight() {
        int w = App.getInstance().getScreenWidth();
        int h = w * 360 / 640;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, h);
        // The dp conversion uses the static MainActivity instance, so that activity must already
        // exist when the views are created.
        params.setMargins(0, 0, 0, Helpers.dpToPx(8, MainActivity.intances));
        img_one.setLayoutParams(params);
        img_two.setLayoutParams(params);
        img_three.setLayoutParams(params);
        LinearLayout.LayoutParams paramsFour = new LinearLayout.LayoutParams(width, h);
        img_four.setLayoutParams(paramsFour);
    }


    /**
     * Runs after initViews, so every RecyclerView field is bound here. The user id is read at this
     * point rather than earlier.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        memberId = UserPreference.getUserPreference(getContext()).getUserId();

        rvLimit.setHasFixedSize(true);
        rvLimit.setLayoutManager(new GridLayoutManager(getContext(), 2));

        rvCoupons.setHasFixedSize(true);
        // Two rows laid out sideways: coupons fill columns of two and scroll horizontally.
        rvCoupons.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.HORIZONTAL, false));
        rvHot.setHasFixedSize(true);
        // A single horizontal row, so the brands scroll as one strip.
        rvHot.setLayoutManager(new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false));

        rvNewRecommend.setHasFixedSize(true);
        rvNewRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvFineRecommend.setHasFixedSize(true);
        rvFineRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvHotRecommend.setHasFixedSize(true);
        rvHotRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rvLikeRecommend.setHasFixedSize(true);
        rvLikeRecommend.setLayoutManager(new GridLayoutManager(getContext(), 2));

        rv_index.setHasFixedSize(true);
        // The icon grid shows four entries per row.
        rv_index.setLayoutManager(new GridLayoutManager(getContext(), 4));

        fabBackTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps straight to the top without animation. The scroll listener below then
                // restores the toolbar title.
                scrollView.scrollTo(0, 0);
            }
        });

        // Swaps the toolbar between title and search as the page scrolls past the banner. With
        // width 1080 the threshold is 720: at t = 720 the search shows and the title hides, and at
        // t = 719 the reverse. The two conditions are exact complements, so exactly one of the two
        // is visible at any time.
        scrollView.setListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t >= width * 2 / 3) {
                    MainActivity.getToolBarSearch().setVisibility(View.VISIBLE);
                } else {
                    MainActivity.getToolBarSearch().setVisibility(View.GONE);
                }

                if (t < width * 2 / 3) {
                    MainActivity.getToolBarTitle().setVisibility(View.VISIBLE);
                } else {
                    MainActivity.getToolBarTitle().setVisibility(View.GONE);
                }
            }
        });

        // Posted rather than called directly, so the refresh state is set after the layout has
        // been attached and measured.
        swipeLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(true);
            }
        });

        // The only caller of initData in this class. Every pull-to-refresh re-sends all of the
        // home requests.
        swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    /**
     * A message with what == 1 rebuilds the icon grid from the cached newHomeList without going to
     * the network. Any other message is ignored.
     */
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getIndexData();
                    break;
            }
        }
    };

    /**
     * Fires all home requests at once without waiting for any of them. Only the homePage callbacks
     * clear the refresh indicator, so the spinner tracks that one request alone.
     */
    public void initData() {

        // One map is reused for every request below. Each later request clears it first, so keys
        // such as memberId do not carry over into a request that does not set them.
        HashMap<String, String> map = new HashMap<>();
        map.put("apName", "1");
        map.put("memberId", memberId);
        //轮播图、限时抢购、优惠券推荐
        UserManager.getInstance().homePage(getContext(), map, new ServiceCallback<CommonResult<HomePage>>() {
            @Override
            public void done(int what, CommonResult<HomePage> obj) {
                // The refresh indicator stops once the top of the page has its answer.
                swipeLayout.setRefreshing(false);
                if (obj.status == BaseResult.STATUS_SUCCESS) {
                    //加载首页轮播图
                    ArrayList<Adv> advlist = obj.data.getAdvlist();
                    // An empty banner list leaves any adapter set by an earlier refresh in place
                    // instead of clearing the pager.
                    if (!advlist.isEmpty()) {
                        HomePagerAdapter pagerAdapter = new HomePagerAdapter(getContext(), advlist);
                        loopViewPager.setAdapter(pagerAdapter);
                        indicator.setViewPager(loopViewPager);
                    }

                    //限时抢购
                    ArrayList<Limit> limits = obj.data.getXianshiList();
                    // A null or empty flash-sale list hides the whole section. Otherwise only the
                    // first entry drives the name and countdown, and the full list feeds the grid.
                    if (limits == null || limits.isEmpty()) {
                        llLimit.setVisibility(View.GONE);
                    } else {
                        llLimit.setVisibility(View.VISIBLE);
                        Limit limit = limits.get(0);
                        tvLimitName.setText(limit.getXianshiName().trim());
                        // Both times arrive as strings and are parsed here. The difference is
                        // scaled by 1000 before it is split into parts, e.g. end 5000 and system
                        // 4400 give 600 * 1000 = 600000.
                        long endTime = Long.valueOf(limit.getEndTime());
                        long sysTime = Long.valueOf(limit.getSysTime());
                        long time = (endTime - sysTime) * 1000;
                        countDownTime.setHour(TimeUtils.getLimitHour(time));
                        countDownTime.setMinute(TimeUtils.getLimitMinute(time));
                        countDownTime.setSecond(TimeUtils.getLimitSecond(time));
                        countDownTime.start();

                        LimitQiangAdapter limitQiangAdapter = new LimitQiangAdapter(getContext(), limits);
                        rvLimit.setAdapter(limitQiangAdapter);
                    }

                    //优惠券推荐
                    ArrayList<Coupon> coupons = obj.data.getCouponRecommendList();
                    // Unlike the banner, the coupon adapter is replaced even when the list is
                    // empty, so an empty response clears the row. The click listener set on it
                    // does nothing.
                    CouponsRecommendAdapter couponsAdapter = new CouponsRecommendAdapter(getContext(), coupons);
                    rvCoupons.setAdapter(couponsAdapter);
                    couponsAdapter
                            .setOnRecyclerViewClickListener(new OnRecyclerViewClickListener() {
                                @Override
                                public void onRecyclerViewClick(Object data, int position) {
                                }
                            });

                }
            }

            @Override
            public void error(String msg) {
                swipeLayout.setRefreshing(false);
            }
        });

        //中间广告
        map.clear();
        map.put("apName", "2");
        UserManager.getInstance().adv(getContext(), map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // The container is resized only when the slot has entries, at half the width, e.g.
                // 540 px for a 1080 px screen. With no entries the layout keeps its XML size.
                if (obj.data.size() > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
                    middleAdv.setLayoutParams(params);
                    HomePagerAdapter middleAdapter = new HomePagerAdapter(getContext(), obj.data);
                    middleViewPager.setAdapter(middleAdapter);
                    middleIndicator.setViewPager(middleViewPager);
                }
            }

            @Override
            public void error(String msg) {
            }
        });

        //品牌推荐
        UserManager.getInstance().homeBrand(getContext(), null, new ServiceCallback<CommonListResult<Brand>>() {
            @Override
            public void done(int what, CommonListResult<Brand> obj) {
                if (obj.data.size() > 0) {
                    HotRecommendAdapter hotRecommendAdapter = new HotRecommendAdapter(getContext(), obj.data);
                    rvHot.setAdapter(hotRecommendAdapter);
                }
            }

            @Override
            public void error(String msg) {

            }
        });

        //第三个广告
        map.clear();
        map.put("apName", "3");
        UserManager.getInstance().adv(getContext(), map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // The third ad slot uses a 4:1 strip, e.g. 270 px high on a 1080 px screen, and is
                // resized only when it has entries.
                if (obj.data.size() > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 4);
                    threeAdv.setLayoutParams(params);
                    HomePagerAdapter threeAdapter = new HomePagerAdapter(getContext(), obj.data);
                    threeViewPager.setAdapter(threeAdapter);
                    threeIndicator.setViewPager(threeViewPager);
                }
            }

            @Override
            public void error(String msg) {
            }
        });

        //第四个广告
        map.clear();
        map.put("apName", "4");
        UserManager.getInstance().adv(getContext(), map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // Same 4:1 sizing as the third slot, applied to the fourth pager.
                if (obj.data.size() > 0) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 4);
                    fourAdv.setLayoutParams(params);
                    HomePagerAdapter fourAdapter = new HomePagerAdapter(getContext(), obj.data);
                    fourViewPager.setAdapter(fourAdapter);
                    fourIndicator.setViewPager(fourViewPager);
                }
            }

            @Override
            public void error(String msg) {
            }
        });

        //第五个广告
        map.clear();
        map.put("apName", "5");
        UserManager.getInstance().adv(getContext(), map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // Only the first ad in this slot is used, shown as a single static image rather
                // than a pager.
                if (obj.data.size() > 0 && !obj.data.isEmpty()) {
                    // Declared final so the click listener below opens this specific ad even after
                    // later refreshes.
                    final Adv adv = obj.data.get(0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 4);
                    imgAdv.setLayoutParams(params);
                    // The image path from the ad is appended to a fixed base URL.
                    ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + adv.getAdvSlidePic(), imgAdv);
                    imgAdv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Helpers.advOpen(getContext(), adv.getAdvSlideType(), adv.getAdvSlideUrl(), "" + adv.getRichText(), adv.getAdvTitle(), adv.getAdvId());
                        }
                    });
                }
            }

            @Override
            public void error(String msg) {
            }
        });
        //首页图标点击功能
        map.clear();
        map.put("apName", "17");
        UserManager.getInstance().adv(getContext(), map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // Fills the four image tiles from the ad list. Each branch loads one image per
                // entry and makes exactly that many tiles clickable. Because the tiles are
                // clickable only where advList has an entry, onClick never reads past the list.
                // For example, two entries load img_one and img_two and disable img_three and
                // img_four.
                if (obj.status == BaseResult.STATUS_SUCCESS) {

                    if (!obj.data.isEmpty()) {
                        // Replaced only when the new list is non-empty, so a failed or empty
                        // response leaves the previous entries for onClick.
                        advList.clear();
                        advList.addAll(obj.data);

                        // A list of five or more entries matches no branch, so no tile image or
                        // clickability changes even though advList was refilled.
                        if (obj.data.size() == 1) {
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(0).getAdvSlidePic(), img_one);
                            img_one.setClickable(true);
                            img_two.setClickable(false);
                            img_three.setClickable(false);
                            img_four.setClickable(false);
                        } else if (obj.data.size() == 2) {
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(0).getAdvSlidePic(), img_one);
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(1).getAdvSlidePic(), img_two);
                            img_one.setClickable(true);
                            img_two.setClickable(true);
                            img_three.setClickable(false);
                            img_four.setClickable(false);
                        } else if (obj.data.size() == 3) {
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(0).getAdvSlidePic(), img_one);
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(1).getAdvSlidePic(), img_two);
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(2).getAdvSlidePic(), img_three);
                            img_one.setClickable(true);
                            img_two.setClickable(true);
                            img_three.setClickable(true);
                            img_four.setClickable(false);
                        } else if (obj.data.size() == 4) {
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(0).getAdvSlidePic(), img_one);
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(1).getAdvSlidePic(), img_two);
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(2).getAdvSlidePic(), img_three);
                            ImageLoader.getInstance().displayImage("https://img.shop.example/shop/upload/adv/" + obj.data.get(3).getAdvSlidePic(), img_four);
                            img_one.setClickable(true);
                            img_two.setClickable(true);
                            img_three.setClickable(true);
                            img_four.setClickable(true);
                        }
                    } else {
                        // With no entries every tile is disabled, because advList may still hold
                        // stale entries from a previous refresh.
                        img_one.setClickable(false);
                        img_two.setClickable(false);
                        img_three.setClickable(false);
                        img_four.setClickable(false);
                    }
                }
            }

            @Override
            public void error(String msg) {

            }
        });

        // Asks for the first page, four items, per recommendation list. This fits the two-column
        // grids at two rows each.
        map.clear();
        map.put("memberId", memberId);
        map.put("pageSize", "4");
        map.put("pageIndex", "1");
        UserManager.getInstance().homeRecommend(getContext(), map, new ServiceCallback<CommonResult<HomeRecommend>>() {
            @Override
            public void done(int what, CommonResult<HomeRecommend> obj) {
                // Only a null payload counts as failure here, and then the server message is
                // shown. The status is not checked, unlike in the homePage and icon callbacks.
                if (obj.data != null) {
                    HomeRecommend data = obj.data;

                    ArrayList<Goods> newRecommendList = data.getNewRecommendList();
                    //新品推荐
                    RecommendAdapter newAdapter = new RecommendAdapter(getContext(), newRecommendList);
                    rvNewRecommend.setAdapter(newAdapter);

                    //精品推荐
                    ArrayList<Goods> weekRecommendList = data.getWeekRecommendList();
                    RecommendAdapter fineAdapter = new RecommendAdapter(getContext(), weekRecommendList);
                    rvFineRecommend.setAdapter(fineAdapter);

                    //热門推薦
                    ArrayList<Goods> hotRecommendList = data.getHotRecommendList();
                    RecommendAdapter hotAdapter = new RecommendAdapter(getContext(), hotRecommendList);
                    rvHotRecommend.setAdapter(hotAdapter);

                    //猜你喜欢
                    ArrayList<Goods> likeList = data.getTotalLikeList();
                    RecommendAdapter likeAdapter = new RecommendAdapter(getContext(), likeList);
                    rvLikeRecommend.setAdapter(likeAdapter);

                    //活动
                    if (!TextUtils.isEmpty(obj.data.activityNew)) {
                        tvNew.setText(obj.data.activityNew);
                        MyConstant.ACTIVITY_NEW = obj.data.activityNew;
                    }

                    if (!TextUtils.isEmpty(obj.data.activityHot)) {
                        tvHot.setText(obj.data.activityHot);
                        MyConstant.ACTIVITY_HOT = obj.data.activityHot;
                    }

                    if (!TextUtils.isEmpty(obj.data.activityGood)) {
                        tvFine.setText(obj.data.activityGood);
                        MyConstant.ACTIVITY_GOOD = obj.data.activityGood;
                    }
                } else {
                    App.toastShort(obj.msg);
                }
            }

            @Override
            public void error(String msg) {
                App.toastShort(msg);
            }
        });

        map.clear();
        // memberId is sent only when non-empty, so the icon list can be requested without a user
        // id.
        if (!TextUtils.isEmpty(memberId)) {
            map.put("memberId", memberId);
        }
        UserManager.getInstance().getIndexName(getContext(), map, new ServiceCallback<CommonListResult<Adv>>() {
            @Override
            public void done(int what, CommonListResult<Adv> obj) {
                // Cleared before the size check. An empty response therefore empties the cache
                // that getIndexData reads, while the grid keeps showing its previous adapter.
                newHomeList.clear();
                if (obj.data.size() > 0) {
                    newHomeList.addAll(obj.data);
                    // The adapter is given newHomeList itself, so later clears of that list change
                    // the data the adapter holds.
                    HomeClickAdapter homeAdapter = new HomeClickAdapter(getContext(), newHomeList);
                    rv_index.setAdapter(homeAdapter);
                }
            }

            @Override
            public void error(String msg) {
                App.toast(msg);
            }
        });

    }


    /**
     * Rebuilds the icon grid from a fresh copy of newHomeList, so the new adapter does not share
     * that field. An empty cache produces an empty grid.
     */
    private void getIndexData() {
        ArrayList<Adv> homeList = new ArrayList<>();
        if(newHomeList.size() > 0) {
            homeList.addAll(newHomeList);
        }
        HomeClickAdapter homeAdapter = new HomeClickAdapter(getContext(), homeList);
        rv_index.setAdapter(homeAdapter);
    }

    @Override
    public void onClick(View v) {
        // One bundle serves every branch. Only the recommendation and coupon branches put anything
        // into it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            // Ids from several layouts share cases, so each destination opens from any of its
            // header, title or more buttons.
            case R.id.rl_head:
                activity.openActivity(HeadActivity.class);
                break;
            case R.id.ll_limit_qiang://限时抢购
            case R.id.rl_limit:
            case R.id.rl_limit_time:
                activity.openActivity(LimitQiangActivity.class);
                break;
            case R.id.ll_fine_recommend://精品推荐
            case R.id.tv_fine:
            case R.id.rl_fine_more:
                //精品推荐
                activity.openActivity(RecommendFineActivity.class);
                break;
            case R.id.ll_hot_recommend://热门推荐
            case R.id.tv_hot:
            case R.id.rl_hot_more:
                //热门推荐
                bundle.putInt("recommend_type", RecommendActivity.RECOMMEND_HOT);
                activity.openActivity(RecommendActivity.class, bundle);
                break;
            case R.id.ll_new://新品推荐
            case R.id.tv_new:
            case R.id.rl_new_more:
                bundle.putInt("recommend_type", RecommendActivity.RECOMMEND_NEW);
                activity.openActivity(RecommendActivity.class, bundle);
                break;
            case R.id.ll_brand://品牌馆
            case R.id.tv_hot_brand:
                // Switches the host MainActivity's pager to its page at index 2 instead of
                // starting a new activity.
                MainActivity.setViewPagerCurrent(2);
                break;
            case R.id.ll_shopping_center://商圈
                activity.openActivity(ShoppingCenterActivity.class);
                break;
            case R.id.ll_ling_juan://领券中心
            case R.id.tv_youhui_recommend:
                // The coupon center opens only when Util reports the user logged in. Otherwise the
                // click does nothing here.
                if(Util.isLogin(getContext())) {
                    bundle.putInt("from", MyConstant.FROM_HOME);
                    activity.openActivity(LingJuanActivity.class, bundle);
                }
                break;
            case R.id.tv_seller_show://达人秀场
                activity.openActivity(SellerShowActivity.class);
                break;
            // Tiles map to advList positions 0 to 3. A tile receives clicks only after the icon
            // callback made it clickable, and it did so only for indexes inside advList.
            case R.id.img_one:
                Helpers.advOpen(getContext(), advList.get(0).getAdvSlideType(), advList.get(0).getAdvSlideUrl(), "" + advList.get(0).getRichText(), advList.get(0).getAdvTitle(), advList.get(0).getAdvId());
                break;
            case R.id.img_two:
                Helpers.advOpen(getContext(), advList.get(1).getAdvSlideType(), advList.get(1).getAdvSlideUrl(), "" + advList.get(1).getRichText(), advList.get(1).getAdvTitle(), advList.get(1).getAdvId());
                break;
            case R.id.img_three:
                Helpers.advOpen(getContext(), advList.get(2).getAdvSlideType(), advList.get(2).getAdvSlideUrl(), "" + advList.get(2).getRichText(), advList.get(2).getAdvTitle(), advList.get(2).getAdvId());
                break;
            case R.id.img_four:
                Helpers.advOpen(getContext(), advList.get(3).getAdvSlideType(), advList.get(3).getAdvSlideUrl(), "" + advList.get(3).getRichText(), advList.get(3).getAdvTitle(), advList.get(3).getAdvId());
                break;
        }
    }
}
