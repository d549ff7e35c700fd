/*
 * Robolectric tests of the store home screen, ShopHomeActivity, run against the mall fixture that
 * MallTest provides. The store is reached in two ways: from the brand tab of MainActivity, or
 * directly with a store_id extra. The open helper builds the activity and waits for the
 * collect-count label, and menu drives the overflow popup. The tests cover sharing, the contact
 * screen, the collect toggle with its login step, a closed store, and the path from the store's
 * classes to ShopListActivity. list, clickItem and itemText are package-private statics of
 * ShoppingCenterActivityTest, so both classes must stay in this package.
 */
package com.bm.yl.ui.activitys.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.model.Classify;
import com.bm.yl.ui.adapter.shops.ClassifyAdapter;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static com.bm.yl.ui.activitys.shop.ShoppingCenterActivityTest.clickItem;
import static com.bm.yl.ui.activitys.shop.ShoppingCenterActivityTest.itemText;
import static com.bm.yl.ui.activitys.shop.ShoppingCenterActivityTest.list;
import static org.junit.Assert.assertEquals;

/**
 * A store: its home page, menu, collecting it, its classes and their goods.
 */
public class ShopHomeActivityTest extends MallTest {

    /**
     * Casts without a check: a missing id gives NullPointerException, and a view that is not a
     * TextView gives ClassCastException. Either one fails the calling test.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ShopHomeActivity open(Intent intent) throws Exception {
        final ShopHomeActivity activity = Robolectric.buildActivity(ShopHomeActivity.class, intent).setup().get();
        // The collect-count label turning non-empty is taken as the sign that the store has
        // loaded. Callers then read the name and count without waiting again.
        waitFor(() -> text(activity, R.id.tv_collect_count).length() > 0);
        return activity;
    }

    /** Picks an item of the store's menu. */
    static void menu(ShopHomeActivity activity, int item) {
        click(activity, R.id.tv_more);
        // getLatestPopupWindow returns whatever popup the application showed last. If tv_more
        // opened nothing, an older popup would be searched for the item.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        // Runs the main-looper tasks the item's click posted, so the dialog or started activity it
        // causes exists before the caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aBrandOfTheBrandTabOpensItsStoreWithItsHomePageAndMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("current_item", 2)).setup().get();
        // The brand at position 1 carries the store id the next screen receives.
        clickItem(list(main, R.id.rv_brand), 1); // 跑得快
        // The intent MainActivity started is handed on unchanged, so the store screen gets exactly
        // the extras the brand tab set.
        final ShopHomeActivity activity = open(Shadows.shadowOf(main).getNextStartedActivity());
        assertEquals("运动潮流店", text(activity, R.id.tv_name));
        assertEquals("0人收藏", text(activity, R.id.tv_collect_count));
        // The class name fills in separately from the header, so it gets its own wait even after
        // open.
        waitFor(() -> "运动鞋".equals(text(activity, R.id.classify1_name)));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_classify1)).getAdapter().getItemCount());
        assertEquals(1, list(activity, R.id.rv_shop_home).getAdapter().getItemCount());

        menu(activity, R.id.share);
        // The share dialog is the latest one shown; idling after the QQ tap lets the success toast
        // post.
        ShadowDialog.getLatestDialog().findViewById(R.id.ivQQ).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        menu(activity, R.id.detail);
        Intent contact = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopContactActivity.class.getName(), contact.getComponent().getClassName());
        // Only checks that ShopContactActivity starts with the intent the menu built; nothing on
        // it is asserted.
        Robolectric.buildActivity(ShopContactActivity.class, contact).setup();
    }

    @Test
    public void collectingTheStoreTogglesAndCounts() throws Exception {
        // In the fixture, store 1 starts with one collector, and the visitor is not logged in yet.
        final ShopHomeActivity activity = open(new Intent().putExtra("store_id", "1"));
        assertEquals("收藏", text(activity, R.id.tv_collect));
        assertEquals("1人收藏", text(activity, R.id.tv_collect_count));
        click(activity, R.id.tv_collect); // a guest logs in first
        // The guest's tap starts LoginActivity and leaves the label and count unchanged.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // From here the same activity instance takes taps as member 2.
        loginAs("2", "李四");
        click(activity, R.id.tv_collect);
        waitFor(() -> "已收藏".equals(text(activity, R.id.tv_collect)));
        assertEquals("2人收藏", text(activity, R.id.tv_collect_count));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // A second, freshly opened page for store 1 reads the collected state, which shows the
        // state was stored and not only redrawn.
        assertEquals("已收藏", text(open(new Intent().putExtra("store_id", "1")), R.id.tv_collect));

        // The second tap undoes the collection, so the count goes back from 2 to 1.
        click(activity, R.id.tv_collect);
        waitFor(() -> "收藏".equals(text(activity, R.id.tv_collect)));
        assertEquals("1人收藏", text(activity, R.id.tv_collect_count));
    }

    @Test
    public void aClosedStoreSaysSo() throws Exception {
        // Not built through open, whose wait needs a collect count; only the closed-store toast is
        // awaited.
        Robolectric.buildActivity(ShopHomeActivity.class, new Intent().putExtra("store_id", "3")).setup();
        waitFor(() -> "该店铺已关闭".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aClassOfTheStoreListsItsGoods() throws Exception {
        ShopHomeActivity activity = open(new Intent().putExtra("store_id", "1"));
        click(activity, R.id.tv_classify);
        ShopClassifyActivity classes = Robolectric.buildActivity(ShopClassifyActivity.class,
                Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        // This child view is taken before the tap on the main class.
        View child = list(classes, R.id.rv_classify_detail).getChildAt(0);
        list(classes, R.id.rv_classify_main).getChildAt(0).performClick(); // 上装
        child.performClick(); // tapped before the children are laid out again
        ShadowLooper.idleMainLooper();
        final RecyclerView children = list(classes, R.id.rv_classify_detail);
        assertEquals("衬衫", itemText(children, 1, R.id.tv_title));
        // With null as its second argument, the adapter still takes a one-element list through
        // resetData and reports one item.
        ClassifyAdapter unset = new ClassifyAdapter(classes, null);
        unset.resetData(new ArrayList<>(Arrays.asList(new Classify())));
        assertEquals(1, unset.getItemCount());
        clickItem(children, 1);
        ShopListActivity shopList = Robolectric.buildActivity(ShopListActivity.class,
                Shadows.shadowOf(classes).getNextStartedActivity()).setup().get();
        // ShopListActivity shows the chosen class's goods in swipe_target, here one good.
        RecyclerView goods = list(shopList, R.id.swipe_target);
        assertEquals(1, goods.getAdapter().getItemCount());
        assertEquals("休闲衬衫", itemText(goods, 0, R.id.tv_title));
    }
}
