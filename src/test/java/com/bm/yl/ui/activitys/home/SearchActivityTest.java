/*
 * Tests SearchActivity: opened from the main toolbar, searched by hot tag, by typed word and in
 * each sort tab, then reopened to check the search history. names lays out the result list so each
 * adapter position has a view holder and reads its titles. tapTag measures and lays out a
 * TagFlowLayout and sends a touch down and up at a tag's centre.
 */
package com.bm.yl.ui.activitys.home;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.tag.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SearchActivityTest extends MallTest {

    static String names(SearchActivity a) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.swipe_target);
        // At 1080 by 6000 every result here fits on screen, so findViewHolderForAdapterPosition
        // returns a holder for each position; a list too long for that height would give null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            l.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return l.toString();
    }

    private static void search(SearchActivity a, String word) {
        ((EditText) a.findViewById(R.id.et_search)).setText(word);
        a.findViewById(R.id.tv_go).performClick();
    }

    /** Taps the tag at the position, as the layout places it. */
    private static void tapTag(TagFlowLayout tags, int position) {
        // Exact width, unspecified height, so the tags take as many rows as they need; the layout
        // then uses that measured height, giving each child real bounds.
        tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        tags.layout(0, 0, 1080, tags.getMeasuredHeight());
        View child = tags.getChildAt(position);
        // The tap lands at the child's centre; a tag from left 100 to right 300 gives x = 200.
        float x = (child.getLeft() + child.getRight()) / 2f;
        float y = (child.getTop() + child.getBottom()) / 2f;
        long time = SystemClock.uptimeMillis();
        tags.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event at the same point 50 ms later completes a tap rather than a drag.
        tags.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void searchFromTheToolbarInEachSortOrder() throws Exception {
        loginAs("1", "张三");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_search).performClick();
        final SearchActivity a = Robolectric.buildActivity(SearchActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        final TagFlowLayout hot = (TagFlowLayout) a.findViewById(R.id.tag_hot);
        waitFor(() -> hot.getChildCount() == 3);
        tapTag(hot, 2);
        // The third hot tag finds a single item.
        waitFor(() -> "[轻跑鞋]".equals(names(a)));

        search(a, "短");
        waitFor(() -> "[运动短裤, 纯棉短袖T恤]".equals(names(a)));
        NavigationBar nav = (NavigationBar) a.findViewById(R.id.nav_bar);
        // Tab 2 reverses the two results and tab 1 brings back the first order.
        nav.getChildAt(2).performClick();
        waitFor(() -> "[纯棉短袖T恤, 运动短裤]".equals(names(a)));
        nav.getChildAt(1).performClick();
        waitFor(() -> "[运动短裤, 纯棉短袖T恤]".equals(names(a)));
        assertEquals(View.GONE, a.findViewById(R.id.empty_msg).getVisibility());

        search(a, "手表");
        // No goods match 手表 (watch), so the empty view shows and the list holds no rows.
        waitFor(() -> a.findViewById(R.id.empty_msg).getVisibility() == View.VISIBLE);
        assertEquals("[]", names(a));
    }

    @Test
    public void historyKeepsTheLatestWordFirstAndATapSearchesIt() throws Exception {
        final SearchActivity first = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(first, "鞋");
        search(first, "裙");
        // Searching 鞋 again moves it ahead of 裙 instead of adding a second entry, so the next
        // screen shows two history tags with 鞋 first.
        search(first, "鞋");

        // A second SearchActivity shows the history the first one stored.
        final SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TagFlowLayout history = (TagFlowLayout) a.findViewById(R.id.tag_history);
        assertEquals(2, history.getChildCount());
        tapTag(history, 0);
        waitFor(() -> "[轻跑鞋]".equals(names(a)));
        // Tapping a history tag also puts its word into the search box.
        assertEquals("鞋", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
    }
}
