/*
 * Drives the discover-page screen (FoxProActivity) and the exclusive-zone list against the test
 * mall, checking that each floor and slide starts the right screen with the right extras. open
 * builds the screen and waits until its list holds the expected number of floors. item lays a
 * RecyclerView out at a fixed size and returns the view at an adapter position. tap clicks a view
 * and returns the Intent it started. Lists nested inside a floor are read with item too, after the
 * outer list has laid out the floor that holds them.
 */
package com.bm.yl.ui.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.setting.WebViewActivity;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.ui.activitys.shop.RecommendActivity;
import com.bm.yl.ui.activitys.shop.RecommendFineActivity;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.ui.activitys.shop.ShopListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

public class FoxProActivityTest extends MallTest {

    /**
     * The list is measured and laid out at 1080 by 20000 pixels so that every item of these short
     * lists gets a view holder; an item outside the laid-out area would have no holder, and
     * reading itemView would throw a NullPointerException.
     */
    static View item(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static FoxProActivity open(Intent intent, int floors) throws Exception {
        final FoxProActivity a = Robolectric.buildActivity(FoxProActivity.class, intent).setup().get();
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_shop_home);
        // Floors arrive from the mall asynchronously, and the count must match exactly, so a
        // partial or larger set of floors keeps the wait going.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == floors);
        return a;
    }

    /**
     * getNextStartedActivity consumes the Intent it returns, so each tap reads only what its own
     * click started; it gives null when the click started nothing.
     */
    private static Intent tap(Activity a, View v) {
        v.performClick();
        return Shadows.shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void browseADiscoverPageAndFollowEachSlide() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoxProActivity.class)
                .putExtra("Title", "夏日专题").putExtra("AdvId", "4").putExtra("Type", "4");
        // AdvId 4 with Type 4 yields a page of three floors: a goods block, a nested goods list
        // and a row of eight slides.
        FoxProActivity a = open(intent, 3);
        assertEquals("夏日专题", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_shop_home);

        Intent goods = tap(a, ((ViewGroup) item(rv, 0).findViewById(R.id.ll_count)).getChildAt(0));
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("101", goods.getStringExtra("goods_id"));
        RecyclerView list = (RecyclerView) item(rv, 1).findViewById(R.id.rv_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("102", tap(a, item(list, 1)).getStringExtra("goods_id"));

        // sldEvent 9, 2, 3, 4, 5, 6, 7, 8 in that order.
        ViewGroup slides = (ViewGroup) item(rv, 2).findViewById(R.id.ll_count);
        // The first slide's Intent is kept because the end of the test opens the shop list it
        // points to.
        Intent section = tap(a, slides.getChildAt(0));
        assertEquals(ShopListActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("3", section.getStringExtra("type"));
        assertEquals("2", tap(a, slides.getChildAt(1)).getStringExtra("store_id"));
        assertEquals(LimitQiangActivity.class.getName(), tap(a, slides.getChildAt(2)).getComponent().getClassName());
        assertEquals("<p>夏日活动规则</p>", tap(a, slides.getChildAt(3)).getStringExtra("article_data"));
        assertEquals(RecommendFineActivity.class.getName(), tap(a, slides.getChildAt(4)).getComponent().getClassName());
        assertEquals(2, tap(a, slides.getChildAt(5)).getIntExtra("recommend_type", 0));
        assertEquals(3, tap(a, slides.getChildAt(6)).getIntExtra("recommend_type", 0));
        // The last slide carries three extras at once: a type, a category id and a store id.
        Intent category = tap(a, slides.getChildAt(7));
        assertEquals("2", category.getStringExtra("type"));
        assertEquals("11", category.getStringExtra("categoryId"));
        assertEquals("1", category.getStringExtra("store_id"));

        // The section's goods.
        final ShopListActivity shopList = Robolectric.buildActivity(ShopListActivity.class, section).setup().get();
        // Opening ShopListActivity with the slide's own Intent checks that the extras the slide
        // put in are enough for that screen to load its three goods.
        final RecyclerView goodsList = (RecyclerView) shopList.findViewById(R.id.swipe_target);
        waitFor(() -> goodsList.getAdapter().getItemCount() == 3);
        assertEquals("纯棉短袖T恤", ((TextView) item(goodsList, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void openMyExclusiveZone() throws Exception {
        // Member 2 is expected to hold exactly one exclusive zone, so the list shows a single
        // entry.
        loginAs("2", "李四");
        MyExclusiveActivity mine = Robolectric.buildActivity(MyExclusiveActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rv_exclusive);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("员工内购", ((TextView) item(rv, 0).findViewById(R.id.tv_title)).getText().toString());
        // The zone's Intent goes straight into open, so the discover page is tested with Type 5
        // exactly as the exclusives list sets it, expecting one floor.
        Intent zone = tap(mine, item(rv, 0));
        assertEquals("5", zone.getStringExtra("Type"));

        FoxProActivity a = open(zone, 1);
        RecyclerView list = (RecyclerView) item((RecyclerView) a.findViewById(R.id.rv_shop_home), 0).findViewById(R.id.rv_list);
        assertEquals("休闲衬衫", ((TextView) item(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aMemberWithoutExclusivesSeesTheEmptyMessage() throws Exception {
        // Member 1 has no exclusive zone, so the screen has to show its empty message instead of a
        // list.
        loginAs("1", "张三");
        final MyExclusiveActivity mine = Robolectric.buildActivity(MyExclusiveActivity.class).setup().get();
        waitFor(() -> mine.findViewById(R.id.empty_msg).getVisibility() == View.VISIBLE);
    }
}
