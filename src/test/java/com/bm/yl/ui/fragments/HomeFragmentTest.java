/*
 * Robolectric tests of the home tab, HomeFragment, shown inside MainActivity for member 1. open
 * logs in, finds the fragment's root view among the support fragment manager's fragments, and
 * waits until every section the tests read has its fixture count. Each test then taps a view and
 * reads the intent MainActivity recorded through next; assertOpens bundles the tap with the check
 * of the started class. item lays a RecyclerView out at 4000 by 4000 so a holder exists for the
 * position, and page gets a ViewPager page from the pager's adapter instead of swiping to it.
 */
package com.bm.yl.ui.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.home.FoxProActivity;
import com.bm.yl.ui.activitys.home.HeadActivity;
import com.bm.yl.ui.activitys.home.LimitQiangActivity;
import com.bm.yl.ui.activitys.home.LingJuanActivity;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.home.MyExclusiveActivity;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.ui.activitys.shop.RecommendActivity;
import com.bm.yl.ui.activitys.shop.RecommendFineActivity;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.ui.activitys.shop.ShopWebViewActivity;
import com.bm.yl.ui.activitys.shop.ShoppingCenterActivity;
import com.garteren.widget.IndexDownTimeView;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeFragmentTest extends MallTest {
    /**
     * main and home are set by open, so each test calls open before using any helper.
     */
    private MainActivity main;
    private View home;

    private void open() throws Exception {
        loginAs("1", "张三");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // If no HomeFragment is attached, home stays null, and count then throws
            // NullPointerException.
            if (f instanceof HomeFragment) home = f.getView();
        }
        // The condition checks the counts later tests rely on: 8 icons, 4 liked goods, 2 coupons
        // and 4 hot goods. It also requires an adapter on four_view_pager and img_four not being
        // clickable.
        waitFor(() -> count(R.id.rv_index) == 8 && count(R.id.rv_like_recommend) == 4 && count(R.id.rv_coupons) == 2
                && count(R.id.rv_hot) == 4 && pager(R.id.four_view_pager).getAdapter() != null && !home.findViewById(R.id.img_four).isClickable());
    }

    private int count(int id) {
        RecyclerView.Adapter a = ((RecyclerView) home.findViewById(id)).getAdapter();
        // Returns -1 when no adapter is set, which is different from an empty list, so a condition
        // such as == 8 stays false until the adapter exists.
        return a == null ? -1 : a.getItemCount();
    }

    private ViewPager pager(int id) {
        return (ViewPager) home.findViewById(id);
    }

    static View item(RecyclerView rv, int position) {
        // 4000 pixels in both directions leave room for several items in horizontal lists too. A
        // position outside that area has no holder, and the call throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 4000, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent next() {
        // getNextStartedActivity removes the intent it returns, so each tap's intent is read once,
        // in order. It returns null when nothing was started, and the component lookup in
        // assertOpens then throws.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    private void assertOpens(Class<?> screen, View tapped) {
        tapped.performClick();
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    private View page(int pagerId, int position) {
        ViewPager p = pager(pagerId);
        // instantiateItem asks the adapter for the page at the position. The cast holds only if
        // the adapter returns the page view itself.
        return (View) p.getAdapter().instantiateItem(p, position);
    }

    @Test
    public void browseTheHomePage() throws Exception {
        open();
        assertEquals(3, pager(R.id.loop_view_pager).getAdapter().getCount());
        assertEquals("上午场", ((TextView) home.findViewById(R.id.tv_limit_name)).getText().toString());
        // The countdown's hour comes from the fixture's flash-sale session.
        assertEquals(5, ((IndexDownTimeView) home.findViewById(R.id.count_down_time)).getHour());
        assertEquals(2, count(R.id.rv_limit));
        assertEquals(3, count(R.id.rv_new_recommend));
        assertEquals(2, count(R.id.rv_week_recommend));
        assertEquals(3, count(R.id.rv_hot_recommend));
        assertEquals("新品推荐", ((TextView) home.findViewById(R.id.tv_new)).getText().toString());
        assertEquals("热销推荐", ((TextView) home.findViewById(R.id.tv_hot)).getText().toString());
        assertEquals("精品推荐", ((TextView) home.findViewById(R.id.tv_fine)).getText().toString());

        // The headlines.
        assertOpens(HeadActivity.class, home.findViewById(R.id.rl_head));
        // HeadActivity is built again without an intent, since the tap's intent carries nothing
        // this check needs.
        HeadActivity head = Robolectric.buildActivity(HeadActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) head.findViewById(R.id.rv_head);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertTrue(((TextView) item(rv, 0).findViewById(R.id.tv_content)).getText().toString().startsWith("6月18日全场满减"));
    }

    @Test
    public void iconsAndSectionsOpenTheirScreens() throws Exception {
        open();
        RecyclerView icons = (RecyclerView) home.findViewById(R.id.rv_index);
        // One entry per icon position, 0 to 7. Position 4 is null because that icon switches the
        // main pager instead of starting a screen; it is checked separately below.
        Class<?>[] screens = {LimitQiangActivity.class, RecommendFineActivity.class, RecommendActivity.class, RecommendActivity.class,
                null, ShoppingCenterActivity.class, LingJuanActivity.class, MyExclusiveActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) assertOpens(screens[i], item(icons, i));
        }
        item(icons, 4).performClick(); // 商品分类
        // Index 1 of view_pager is the same index the category tests pass as the current item.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        home.findViewById(R.id.tv_hot).performClick();
        // getIntExtra defaults to 0, so a missing recommend_type fails against 2 here and against
        // 3 below.
        assertEquals(2, next().getIntExtra("recommend_type", 0));
        home.findViewById(R.id.rl_new_more).performClick();
        assertEquals(3, next().getIntExtra("recommend_type", 0));
        assertOpens(LingJuanActivity.class, home.findViewById(R.id.tv_youhui_recommend));
        assertOpens(GoodsDetailActivity.class, item((RecyclerView) home.findViewById(R.id.rv_like_recommend), 0));
    }

    /** Helpers.advOpen: 0 goods, 1 store, 2 flash sale, 3 rich text, 4 discover page, 5 exclusive page. */
    @Test
    public void advertsOpenTheScreenTheirTypeNames() throws Exception {
        open();
        // Banner pages 0, 1 and 2 follow the advert types listed above: goods, store, then rich
        // text.
        assertOpens(GoodsDetailActivity.class, page(R.id.loop_view_pager, 0));
        page(R.id.loop_view_pager, 1).performClick();
        Intent store = next();
        assertEquals(ShopHomeActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("store_id"));
        page(R.id.loop_view_pager, 2).performClick();
        Intent text = next();
        assertEquals(ShopWebViewActivity.class.getName(), text.getComponent().getClassName());
        // The rich-text advert hands its HTML to ShopWebViewActivity in article_data.
        assertEquals("<p>满99包邮</p>", text.getStringExtra("article_data"));
        assertOpens(LimitQiangActivity.class, page(R.id.three_view_pager, 0));
        page(R.id.middle_view_pager, 0).performClick();
        Intent discover = next();
        assertEquals(FoxProActivity.class.getName(), discover.getComponent().getClassName());
        // The discover page gets its type, advert id and title as string extras.
        assertEquals("4", discover.getStringExtra("Type"));
        assertEquals("4", discover.getStringExtra("AdvId"));
        assertEquals("夏日专题", discover.getStringExtra("Title"));
        home.findViewById(R.id.img_adv).performClick();
        assertEquals("2", next().getStringExtra("store_id"));
        home.findViewById(R.id.img_three).performClick();
        Intent zone = next();
        assertEquals("5", zone.getStringExtra("Type"));
        // Building FoxProActivity from the exclusive zone's intent checks that it loads that
        // zone's single floor into rv_shop_home.
        final RecyclerView floors = (RecyclerView) Robolectric.buildActivity(FoxProActivity.class, zone).setup().get().findViewById(R.id.rv_shop_home);
        waitFor(() -> floors.getAdapter() != null && floors.getAdapter().getItemCount() == 1); // the zone's 会员专享
    }

    @Test
    public void refreshShowsTheAdvertsAsTheyAreNow() throws Exception {
        open();
        home.findViewById(R.id.img_one).performClick();
        // Before the refresh, img_one links to goods 102.
        assertEquals("102", next().getStringExtra("goods_id"));

        // The fixture removes advert 17, and the refresh is started the way a pull on swipe_layout
        // would start it.
        mall.removeAdv("17");
        ((SwipeToLoadLayout) home.findViewById(R.id.swipe_layout)).setRefreshing(true);
        // img_three turning unclickable is taken as the sign that the refreshed adverts are bound;
        // img_one then links to 105, so the adverts were fetched again.
        waitFor(() -> !home.findViewById(R.id.img_three).isClickable());
        home.findViewById(R.id.img_one).performClick();
        assertEquals("105", next().getStringExtra("goods_id"));
    }

    @Test
    public void claimARecommendedCoupon() throws Exception {
        open();
        View row = item((RecyclerView) home.findViewById(R.id.rv_coupons), 0);
        TextView button = (TextView) row.findViewById(R.id.btn_lingqu);
        assertEquals("领取", button.getText().toString());
        button.performClick();
        // up to the answer, and not the layout after it
        for (long end = System.currentTimeMillis() + 30000; !"领取成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end; ) {
            if (ShadowLooper.shadowMainLooper().isIdle()) Thread.sleep(10); else ShadowLooper.shadowMainLooper().runOneTask();
        }
        row.performClick(); // a tap on the row before the refreshed list is laid out again
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // item lays the list out again, so the holder read here reflects the refreshed data.
        assertEquals("已领取", ((TextView) item((RecyclerView) home.findViewById(R.id.rv_coupons), 0).findViewById(R.id.btn_lingqu)).getText().toString());

        // Coupon 3 is all claimed.
        item((RecyclerView) home.findViewById(R.id.rv_coupons), 1).findViewById(R.id.btn_lingqu).performClick();
        // The second coupon's claim is refused with a sold-out toast.
        waitFor(() -> "优惠券已领完".equals(ShadowToast.getTextOfLatestToast()));
        // The refused coupon's button must not switch to the claimed text; contentEquals compares
        // the CharSequence directly.
        assertFalse("已领取".contentEquals(((TextView) item((RecyclerView) home.findViewById(R.id.rv_coupons), 1).findViewById(R.id.btn_lingqu)).getText()));
    }
}
