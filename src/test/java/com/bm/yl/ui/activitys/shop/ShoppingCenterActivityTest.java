/*
 * Robolectric tests of the category tab of MainActivity, the shopping centre it opens, and the
 * brand and class pickers that narrow the centre's goods. The static helpers are shared with
 * ShopHomeActivityTest. list waits for a non-empty adapter, then forces a 1080 by 4000 pixel
 * layout so view holders exist. clickItem relies on that layout having run, while itemText lays
 * the list out again itself. After each pick the tests hand waitFor a condition on the same
 * RecyclerView, because the screens refill their lists in place.
 */
package com.bm.yl.ui.activitys.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.ui.activitys.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/**
 * The category and brand tabs, and the shopping centre with its class and brand filters.
 */
public class ShoppingCenterActivityTest extends MallTest {

    static RecyclerView list(Activity activity, int id) throws Exception {
        final RecyclerView rv = (RecyclerView) activity.findViewById(id);
        // rv is final so the lambda can capture it. The condition requires at least one item, so
        // list cannot be used for an empty list.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        // An exact 1080 by 4000 measure and layout makes the RecyclerView create holders for the
        // items that fit. A position beyond that area gets no holder, and clickItem would then
        // throw NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static void clickItem(RecyclerView rv, int position) {
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs what the click posted, such as a started activity or a request that refills
        // a list.
        ShadowLooper.idleMainLooper();
    }

    /** The text of a view of the list's item at the position, laid out afresh. */
    static String itemText(RecyclerView rv, int position, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        // Returns null instead of throwing when the position has no holder, so it can be polled
        // inside waitFor while a list is refilled.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aClassOfTheCategoryTabListsItsGoodsAndTheFiltersNarrowThem() throws Exception {
        Intent tab = new Intent().putExtra(MyConstant.CURRENT_ITEM, 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        final RecyclerView classes = list(main, R.id.rv_category_two);
        assertEquals(2, classes.getAdapter().getItemCount()); // 女装: 连衣裙, T恤
        clickItem(list(main, R.id.rv_category_one), 2); // 运动
        // Choosing the third top-level class refills the same classes list; its first item is
        // polled until it becomes the new class's first entry.
        waitFor(() -> "跑鞋".equals(itemText(classes, 0, R.id.goods_name)));
        assertEquals(1, list(main, R.id.rv_category_pinpai).getAdapter().getItemCount()); // 跑得快
        main.findViewById(R.id.iv_adv).performClick(); // 运动季: its store
        // The banner starts the store screen for store "2".
        assertEquals("2", Shadows.shadowOf(main).getNextStartedActivity().getStringExtra("store_id"));
        clickItem(list(main, R.id.rv_category_one), 0); // 女装
        waitFor(() -> "连衣裙".equals(itemText(classes, 0, R.id.goods_name)));
        clickItem(classes, 1);
        Intent center = Shadows.shadowOf(main).getNextStartedActivity();
        ShoppingCenterActivity activity = Robolectric.buildActivity(ShoppingCenterActivity.class, center).setup().get();
        final RecyclerView goods = list(activity, R.id.swipe_target);
        assertEquals(2, goods.getAdapter().getItemCount()); // 101, 107 (106 is off the shelf)

        click(activity, R.id.tv_brand);
        AllBrandActivity brands = Robolectric.buildActivity(AllBrandActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        clickItem(list(brands, R.id.rv_brand), 0); // 优乐
        // Picking a brand finishes AllBrandActivity. The centre then shows the brand's name in
        // tv_brand and reloads its goods, from 2 down to 1.
        assertEquals(true, brands.isFinishing());
        assertEquals("优乐", ((TextView) activity.findViewById(R.id.tv_brand)).getText().toString());
        waitFor(() -> goods.getAdapter().getItemCount() == 1);

        click(activity, R.id.tv_classify);
        AllCLassifyActivity all = Robolectric.buildActivity(AllCLassifyActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        final RecyclerView second = list(all, R.id.rv_classify_detail);
        waitFor(() -> "连衣裙".equals(itemText(second, 0, R.id.tv_title))); // the first class's, asked for on opening
        clickItem(list(all, R.id.rv_classify_main), 1); // 男装
        waitFor(() -> "衬衫".equals(itemText(second, 0, R.id.tv_title)));
        clickItem(second, 0);
        // The chosen class's name replaces the text of tv_classify, and the goods are refetched
        // for it.
        assertEquals("衬衫", ((TextView) activity.findViewById(R.id.tv_classify)).getText().toString());
        waitFor(() -> goods.getAdapter().getItemCount() == 1 && "休闲衬衫".equals(itemText(goods, 0, R.id.tv_title)));
    }

    @Test
    public void theCategoryTabStaysOpenWhenThereIsNoCategory() throws Exception {
        // The fixture drops its goods classes before the tab opens, so the category request comes
        // back empty.
        mall.removeGoodsClasses();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MyConstant.CURRENT_ITEM, 1)).setup().get();
        final RecyclerView categories = (RecyclerView) main.findViewById(R.id.rv_category_one);
        // The list helper is avoided here because it waits for at least one item; only the
        // adapter's existence is awaited before zero items is asserted.
        waitFor(() -> categories.getAdapter() != null);
        assertEquals(0, categories.getAdapter().getItemCount());
    }
}
