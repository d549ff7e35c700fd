/*
 * Builds a TagFlowLayout of three tags with tag 1 preselected through the adapter. A listener
 * records "position:checked" for each tag click. The test taps a tag by sending a down and an up
 * event at the centre of its child. It checks single selection, clearing a tag by tapping it
 * again, and that a clickable tag keeps the touch for itself.
 */
package com.garteren.widget.tag;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TagFlowLayoutTest {

    private TagFlowLayout tagLayout;
    private ArrayList<String> clicks = new ArrayList<>();

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        tagLayout = new TagFlowLayout(activity);
        tagLayout.setAdapter(new TagAdapter<String>(new String[]{"红色", "蓝色", "白色"}) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tag = new TextView(activity);
                tag.setText(s);
                // Like an unavailable spec in GoodsPopupWindow: a clickable tag keeps its touches.
                tag.setClickable(position == 2);
                return tag;
            }
        });
        // The selection is set after setAdapter, and the test checks it still shows on child 1.
        tagLayout.getAdapter().setSelectedList(1);
        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View v, int position, FlowLayout parent, boolean isCheck) {
                clicks.add(position + ":" + isCheck);
            }
        });
        // AT_MOST lets the height wrap the rows, and the layout then uses the measured height so
        // every child has bounds for tap.
        tagLayout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        tagLayout.layout(0, 0, 480, tagLayout.getMeasuredHeight());
    }

    @Test
    public void oneTagAtATimeIsSelectedAndTappingItAgainClearsIt() {
        assertTrue(isChecked(1));
        // The wrapper is the Checkable view, while its TextView is marked selected.
        assertTrue(((ViewGroup) tagLayout.getChildAt(1)).getChildAt(0).isSelected());

        tap(0);
        assertTrue(isChecked(0));
        assertFalse(isChecked(1));

        tap(0);
        assertFalse(isChecked(0));

        // Tag 2 consumes the touch itself, so it is not checked and not recorded, and clicks holds
        // only the two taps on tag 0.
        tap(2);
        assertFalse(isChecked(2));
        assertEquals("[0:true, 0:false]", clicks.toString());
    }

    private boolean isChecked(int position) {
        // The layout's children are the wrapper views, which is why the cast to Checkable works.
        return ((Checkable) tagLayout.getChildAt(position)).isChecked();
    }

    private void tap(int position) {
        View child = tagLayout.getChildAt(position);
        // The centre of the child's bounds is used, for example left 0 and right 60 give x 30.
        float x = (child.getLeft() + child.getRight()) / 2f;
        float y = (child.getTop() + child.getBottom()) / 2f;
        long time = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        // Down and up at the same point, 50 ms apart, count as a tap rather than a move.
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        tagLayout.dispatchTouchEvent(down);
        tagLayout.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
