/*
 * Tests the goods detail screen: loading from a list card, favourites, reviews, the spec popup for
 * the cart and for buying now, sharing, and screens that are left or have no detail. The public
 * static helpers are meant for other tests too. open waits until the detail has arrived. popup
 * opens the spec popup and waits for its spec. touchSpec taps one spec value with real touch
 * events, and tapSpec also waits for the rows to be rebuilt. clickItem and list come from
 * ShoppingCenterActivityTest.
 */
package com.bm.yl.ui.activitys.shop;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.model.CartGoods;
import com.bm.yl.ui.activitys.home.OrderConfirmActivity;
import com.bm.yl.ui.activitys.shop.RecommendActivity;
import com.bm.yl.utils.AddFootUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static com.bm.yl.ui.activitys.shop.ShoppingCenterActivityTest.clickItem;
import static com.bm.yl.ui.activitys.shop.ShoppingCenterActivityTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Goods detail: viewing, favourites, reviews, adding to the cart, buying now and sharing.
 */
public class GoodsDetailActivityTest extends MallTest {

    /** The detail screen of the goods, once its detail has arrived (the title shows no longer the layout's text). */
    public static GoodsDetailActivity open(Intent intent) throws Exception {
        // setup() runs the whole start of the screen, but the detail comes back later, so open
        // waits until tv_title no longer shows the layout's placeholder.
        final GoodsDetailActivity activity = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        waitFor(() -> !"商品名称".equals(text(activity, R.id.tv_title)));
        return activity;
    }

    /**
     * Builds the intent with the goods_id and store_id extras that list cards pass.
     */
    public static GoodsDetailActivity open(String goodsId, String storeId) throws Exception {
        return open(new Intent().putExtra("goods_id", goodsId).putExtra("store_id", storeId));
    }

    /** Opens the spec popup with the button and waits for its spec to arrive. */
    public static View popup(GoodsDetailActivity activity, int button) throws Exception {
        click(activity, button);
        // The popup is taken from the application shadow as the latest PopupWindow shown, so
        // nothing else may show a popup between the click and this line.
        final PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup counts as ready once tv_function is enabled and tv_count has text. Both are
        // filled only after the spec data has arrived.
        waitFor(() -> popup.getContentView().findViewById(R.id.tv_function).isEnabled()
                && ((TextView) popup.getContentView().findViewById(R.id.tv_count)).getText().length() > 0);
        return popup.getContentView();
    }

    /** Touches the value at the position of the popup's spec group, as a finger does. */
    public static void touchSpec(View popup, int group, int position) {
        // The popup content is measured and laid out by hand at 1080 px wide. This gives each tag
        // real bounds; with all bounds at zero, the centre point below would not hit any tag.
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        popup.layout(0, 0, 1080, popup.getMeasuredHeight());
        // Each child of ll_spec is one spec group, and tag_sepc inside it holds that group's
        // values in order.
        ViewGroup tags = (ViewGroup) ((ViewGroup) popup.findViewById(R.id.ll_spec)).getChildAt(group).findViewById(R.id.tag_sepc);
        View tag = tags.getChildAt(position);
        // The tap goes to the centre of the tag. For example, a tag with left 200 and right 400
        // gives x = 300.
        float x = (tag.getLeft() + tag.getRight()) / 2f, y = (tag.getTop() + tag.getBottom()) / 2f;
        long time = SystemClock.uptimeMillis();
        // DOWN and then UP 50 ms later at the same point are sent to the container, so its own
        // touch handling picks the tag, as a finger would.
        tags.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        tags.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the value and waits for the spec it asks for to arrive (the rows are built anew). */
    public static void tapSpec(View popup, final int group, int position) throws Exception {
        final ViewGroup spec = (ViewGroup) popup.findViewById(R.id.ll_spec);
        // The current row object is kept so the wait can tell when the screen has put a new row in
        // its place.
        final View old = spec.getChildAt(group);
        touchSpec(popup, group, position);
        // The child count is checked first so getChildAt does not run against a list that is still
        // being rebuilt.
        waitFor(() -> spec.getChildCount() > group && spec.getChildAt(group) != old);
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aGoodsCardOpensItsDetailAndLeavesAFootprint() throws Exception {
        loginAs("1", "张三");
        // The static "instance" field of AddFootUtil is set to null so a value left from an
        // earlier test does not carry into this one.
        Field instance = AddFootUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShoppingCenterActivity center = Robolectric.buildActivity(ShoppingCenterActivity.class).setup().get();
        // Taps the third card (index 2) on the shopping centre list.
        clickItem(list(center, R.id.swipe_target), 2); // 休闲衬衫
        // The footprint for goods 103 must be at the front of member "1"'s list.
        waitFor(() -> mall.footprints("1").indexOf("103") == 0);
        // The member changes in the same process without a new screen, so the second footprint
        // must be recorded for member "2".
        loginAs("2", "李四"); // the next member of the process
        clickItem(list(center, R.id.swipe_target), 2);
        waitFor(() -> mall.footprints("2").indexOf("103") == 0);

        final GoodsDetailActivity activity = open(Shadows.shadowOf(center).getNextStartedActivity());
        assertEquals("休闲衬衫", text(activity, R.id.tv_title));
        assertEquals("优乐自营旗舰店", text(activity, R.id.tv_shop_name));
        assertTrue(text(activity, R.id.tv_price_area).contains("129"));
        final ImageView qr = (ImageView) activity.findViewById(R.id.img_erCode);
        waitFor(() -> qr.getDrawable() != null);
        // Goods 103 has no reviews, so the review area stays empty and the count reads 0.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.ll_comment)).getChildCount() == 0
                && text(activity, R.id.tv_comment_count).equals("用户评价(0)"));
        final RecyclerView coupons = (RecyclerView) activity.findViewById(R.id.rv_youhui);
        waitFor(() -> coupons.getAdapter() != null && coupons.getAdapter().getItemCount() == 1); // 满100减20 of the store
        final RecyclerView similar = (RecyclerView) activity.findViewById(R.id.rv_similar);
        waitFor(() -> similar.getAdapter() != null && similar.getAdapter().getItemCount() == 2); // 101 and itself, of the same type
        final android.webkit.WebView body = (android.webkit.WebView) activity.findViewById(R.id.webView);
        // The goods body is loaded with loadDataWithBaseURL, and its HTML is checked for the
        // goods' description text.
        waitFor(() -> Shadows.shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(Shadows.shadowOf(body).getLastLoadDataWithBaseURL().data.contains("免烫棉质衬衫"));

        click(activity, R.id.tv_shop_name);
        // Tapping the shop name starts a screen with store_id "1".
        assertEquals("1", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("store_id"));
    }

    @Test
    public void theHeartFavouritesAndUnfavouritesTheGoods() throws Exception {
        loginAs("1", "张三");
        GoodsDetailActivity activity = open("102", "1");
        final View heart = activity.findViewById(R.id.iv_heart);
        assertFalse(heart.isSelected());
        click(activity, R.id.iv_heart);
        waitFor(() -> heart.isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second, fresh detail screen shows the heart already selected, so the favourite is read
        // back from the mall rather than only kept on the first screen.
        assertTrue(open("102", "1").findViewById(R.id.iv_heart).isSelected());

        click(activity, R.id.iv_heart);
        waitFor(() -> !heart.isSelected());
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allReviewsPageOnAndFilterByLevel() throws Exception {
        // No member is logged in here, so reviews can be read without one.
        GoodsDetailActivity detail = open("104", "2");
        waitFor(() -> text(detail, R.id.tv_comment_count).equals("用户评价(11)"));
        // The detail shows 3 reviews out of the 11 counted.
        assertEquals(3, ((ViewGroup) detail.findViewById(R.id.ll_comment)).getChildCount());
        click(detail, R.id.tv_all_comment);
        GoodsCommentActivity activity = Robolectric.buildActivity(GoodsCommentActivity.class,
                Shadows.shadowOf(detail).getNextStartedActivity()).setup().get();
        final RecyclerView comments = list(activity, R.id.swipe_target);
        // The full list loads 10 reviews per page, and asking for more adds the 11th.
        waitFor(() -> comments.getAdapter().getItemCount() == 10);
        ((com.garteren.widget.refresh.SwipeToLoadLayout) activity.findViewById(R.id.swipe_layout)).setLoadingMore(true);
        waitFor(() -> comments.getAdapter().getItemCount() == 11);

        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.nav_bar);
        // The tabs are read by index: 3 gives no reviews and 1 gives 10.
        tabs.getChildAt(3).performClick(); // 差评
        waitFor(() -> comments.getAdapter().getItemCount() == 0);
        tabs.getChildAt(1).performClick(); // 好评
        waitFor(() -> comments.getAdapter().getItemCount() == 10);
    }

    @Test
    public void theChosenSpecGoesIntoTheCartAndTheCartCountFollows() throws Exception {
        loginAs("1", "张三");
        GoodsDetailActivity activity = open("104", "2");
        View popup = popup(activity, R.id.tv_add_cart);
        assertEquals("加入购物车", ((TextView) popup.findViewById(R.id.tv_function)).getText().toString());
        tapSpec(popup, 0, 2); // 尺码 42
        popup.findViewById(R.id.tv_function).performClick();
        // The popup's action button adds the chosen spec, 42, and success is seen only through the
        // toast.
        waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class,
                new Intent().putExtra("recommend_type", 1)).setup().get();
        // The cart count is read on another screen that shows it; it goes from 4 to 5.
        waitFor(() -> "5".equals(text(recommend, R.id.cart_count))); // 4 already in the cart
    }

    @Test
    public void buyingNowHandsTheGoodsToTheOrder() throws Exception {
        loginAs("1", "张三");
        GoodsDetailActivity activity = open("102", "1");
        View popup = popup(activity, R.id.tv_now_buy);
        assertEquals("确定", ((TextView) popup.findViewById(R.id.tv_function)).getText().toString());
        popup.findViewById(R.id.tv_function).performClick();
        // Idling the main looper runs the work the click posted, which starts the order screen.
        ShadowLooper.idleMainLooper();
        Intent order = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        // The goods list arrives as a Serializable extra, and its first entry is goods 102.
        ArrayList<CartGoods> goods = (ArrayList<CartGoods>) order.getSerializableExtra("goods");
        assertEquals("碎花连衣裙", goods.get(0).getGoodsName());
        assertEquals("1", order.getStringExtra("goods_count"));
        assertEquals("优乐自营旗舰店", order.getStringExtra("store_name"));
    }

    @Test
    public void theShareSheetSharesTheGoodsToTheChosenPlatform() throws Exception {
        GoodsDetailActivity activity = open("101", "1");
        click(activity, R.id.iv_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.ivWX).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        // Sharing logs "platformWEIXIN" under the tag "plat", and the test reads the first entry
        // logged under that tag.
        assertEquals("platformWEIXIN", ShadowLog.getLogsForTag("plat").get(0).msg);
    }

    @Test
    public void aDetailNotYetThereNeitherStopsTheShareNorTheLeaving() throws Exception {
        GoodsDetailActivity missing = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent().putExtra("goods_id", "999").putExtra("store_id", "1")).setup().get();
        // Goods 999 does not exist, so the screen shows the not-found toast but still lets the
        // share sheet open.
        waitFor(() -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(missing, R.id.iv_share);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // left at once, before its detail and reviews arrive
        Robolectric.buildActivity(GoodsDetailActivity.class, new Intent().putExtra("goods_id", "104").putExtra("store_id", "2"))
                .create().start().resume().pause().stop().destroy();
        // The screen just before was destroyed before its detail and reviews arrived, so their
        // answers come after destroy. This new screen loading its 11 reviews shows that those late
        // answers did not break later screens.
        GoodsDetailActivity again = open("104", "2");
        waitFor(() -> text(again, R.id.tv_comment_count).equals("用户评价(11)"));
    }
}
