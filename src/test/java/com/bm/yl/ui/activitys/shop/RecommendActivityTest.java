/*
 * Tests the recommend lists (hot list type 2, new list type 3) and the boutique screen: their
 * first order, sorting tabs, paging and taps that open a goods detail. list finds the grid on
 * either screen, and names lays it out tall enough to read every row's title. open and sortBy wait
 * until the titles match, because each list or sort arrives later.
 */
package com.bm.yl.ui.activitys.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RecommendActivityTest extends MallTest {

    /** The goods grid: the refresh target itself, or inside it on the boutique screen. */
    static RecyclerView list(Activity a) {
        // On the boutique screen swipe_target is not a RecyclerView, so the grid is rv_cotent
        // there.
        View v = a.findViewById(R.id.swipe_target);
        return (RecyclerView) (v instanceof RecyclerView ? v : a.findViewById(R.id.rv_cotent));
    }

    static List<String> names(Activity a) {
        RecyclerView rv = list(a);
        // The grid is laid out 6000 px tall so every position is bound. With a short height,
        // findViewHolderForAdapterPosition would return null for rows off screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            l.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return l;
    }

    private static RecommendActivity open(int type) throws Exception {
        // The screen is ready only once three titles can be read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendActivity.class).putExtra("recommend_type", type);
        final RecommendActivity a = Robolectric.buildActivity(RecommendActivity.class, intent).setup().get();
        waitFor(() -> names(a).size() == 3);
        return a;
    }

    private static void sortBy(final Activity a, int tab, String... expected) throws Exception {
        final String want = String.join(",", expected);
        // The boutique screen uses a sticky indicator and the other screens use nav_bar, so
        // whichever one exists is tapped.
        View nav = a.findViewById(R.id.id_stickynavlayout_indicator);
        ((NavigationBar) (nav != null ? nav : a.findViewById(R.id.nav_bar))).getChildAt(tab).performClick();
        // Lists are compared as joined text, for example "a,b,c", so both order and content must
        // match.
        waitFor(() -> want.equals(String.join(",", names(a))));
    }

    @Test
    public void browseTheHotListInEachSortOrder() throws Exception {
        loginAs("1", "张三");
        RecommendActivity a = open(2);
        assertEquals("[运动短裤, 纯棉短袖T恤, 轻跑鞋]", names(a).toString());
        // Most sold first, though the price tab's "asc" goes with it.
        sortBy(a, 1, "运动短裤", "纯棉短袖T恤", "轻跑鞋");
        // The price tab flips the order on each tap: high to low first.
        sortBy(a, 2, "轻跑鞋", "运动短裤", "纯棉短袖T恤");
        // A second tap on the price tab reverses the order to low to high.
        sortBy(a, 2, "纯棉短袖T恤", "运动短裤", "轻跑鞋");

        RecyclerView rv = list(a);
        // After the low-to-high sort, the first row is goods 101, and tapping it opens its detail.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("goods_id"));
    }

    @Test
    public void theNewListPagesUntilNothingIsLeft() throws Exception {
        RecommendActivity a = open(3);
        assertEquals("[运动短裤, 碎花连衣裙, 休闲衬衫]", names(a).toString());
        ((SwipeToLoadLayout) a.findViewById(R.id.swipe_layout)).setLoadingMore(true);
        waitFor(() -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, names(a).size());
    }

    @Test
    public void browseTheBoutiqueListAndItsBanner() throws Exception {
        // The boutique screen needs no extras, and the test waits for its three goods.
        final RecommendFineActivity a = Robolectric.buildActivity(RecommendFineActivity.class).setup().get();
        waitFor(() -> names(a).size() == 3);
        assertEquals("[碎花连衣裙, 纯棉短袖T恤, 轻跑鞋]", names(a).toString());
        sortBy(a, 2, "轻跑鞋", "碎花连衣裙", "纯棉短袖T恤");
        ViewGroup head = (ViewGroup) a.findViewById(R.id.ll_head);
        // The banner holds one view, and tapping it opens goods 104.
        assertEquals(1, head.getChildCount());
        head.getChildAt(0).performClick();
        assertEquals("104", Shadows.shadowOf(a).getNextStartedActivity().getStringExtra("goods_id"));
    }
}
