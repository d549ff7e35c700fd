/*
 * Checks the flash-sale screen: which slots its tab bar lists, the goods of the chosen slot, the
 * countdown title and hours, and whether a row's buy button opens the goods page. rows and row
 * read the pull-to-refresh list through its adapter, skipping the header views. chooseSlot lays
 * out the slot bar and clicks a tab, after which the tests wait for the list and the title to
 * change.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.garteren.widget.DownTimeView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LimitQiangActivityTest extends MallTest {

    private LimitQiangActivity open() throws Exception {
        final LimitQiangActivity a = Robolectric.buildActivity(LimitQiangActivity.class).setup().get();
        // The screen counts as open once the first slot's goods have arrived.
        waitFor(() -> rows(a) > 0);
        return a;
    }

    /** The goods rows below the header, as the list binds them. */
    static View row(LimitQiangActivity a, int i) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_to_listView)).getRefreshableView();
        // getView binds a fresh row for the position instead of reading a laid-out child, so rows
        // can be read without any layout. The header count is added because adapter positions
        // include the headers: with one header, goods row 0 is adapter position 1.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    static int rows(LimitQiangActivity a) {
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_to_listView)).getRefreshableView();
        // The adapter count minus the headers, so 0 means an empty goods list even though the
        // header is still present.
        return list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
    }

    /** Taps the slot tab at the position, as the slot bar lays it out. */
    static void chooseSlot(LimitQiangActivity a, int position) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_limit_type);
        // Laying the bar out at 1080 by 600 gives the tab at the position a view holder that can
        // be clicked.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 600);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void shopTheRunningSlotAndPageThroughAnother() throws Exception {
        LimitQiangActivity a = open();
        // The running and coming slots; the ended 昨日场 is not listed.
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.rv_limit_type)).getAdapter().getItemCount());
        // Slot 1 runs: its goods, a countdown to its end by the server's clock, and a working buy button.
        assertEquals(2, rows(a));
        assertEquals("碎花连衣裙", name(row(a, 0)));
        assertEquals("距离本场结束：", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        DownTimeView down = (DownTimeView) a.findViewById(R.id.down_time);
        // The running slot's countdown shows 5 hours left.
        assertEquals(5, down.getHour());
        row(a, 1).findViewById(R.id.btn_qiang).performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("105", next.getStringExtra("goods_id"));
        // The buy button hands the detail page both the goods id and the flash-sale goods id.
        assertEquals("502", next.getStringExtra("xianshiGoodsId"));

        // Slot 2 has not started: its goods, a countdown to its start, and no buy.
        chooseSlot(a, 1);
        // Switching slots reloads the list, so the wait ends only when the single goods of the new
        // slot is shown, not while the old slot's rows remain.
        waitFor(() -> rows(a) == 1 && "轻跑鞋".equals(name(row(a, 0))));
        waitFor(() -> "距离本场开始：".equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals(7, down.getHour());
        View row = row(a, 0);
        // A row in a slot that has not started shows its coming-soon label, and its buy button
        // starts nothing.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_jijiangkaishi).getVisibility());
        row.findViewById(R.id.btn_qiang).performClick();
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aSlotNotYetStartedFirstShowsNoBuyButton() throws Exception {
        // mall.moveFlashSale reshapes slot 1 before the screen opens, so the first slot shown has
        // not started and that case is reached without choosing a tab.
        mall.moveFlashSale("1", 1, 5);
        LimitQiangActivity a = open();
        waitFor(() -> "距离本场开始：".equals(((TextView) a.findViewById(R.id.tv_title)).getText().toString()));
        View row = row(a, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_jijiangkaishi).getVisibility());
        row.findViewById(R.id.btn_qiang).performClick();
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aSlotWithoutGoodsEmptiesTheList() throws Exception {
        LimitQiangActivity a = open();
        chooseSlot(a, 2); // 明日场
        // Choosing a slot with no goods has to clear the previous rows rather than keep them.
        waitFor(() -> rows(a) == 0);
    }
}
