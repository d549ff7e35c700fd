/*
 * Checks SwipeToLoadLayout holding a plain view with the swipe_target id, laid out at 480 by 800.
 * The test counts onRefresh and onLoadMore calls. Refresh is started both by setRefreshing and by
 * dragging. drag sends one down event, four evenly spaced moves and one up event through send.
 */
package com.garteren.widget.refresh;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bm.yl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwipeToLoadLayoutTest {

    private SwipeToLoadLayout layout;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SwipeToLoadLayout(activity);
        View target = new View(activity);
        target.setId(R.id.swipe_target);
        layout.addView(target);
        // Measuring and laying out gives the views real bounds before any touch is sent.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
    }

    @Test
    public void setRefreshingTrueCallsOnRefreshOnceUntilFinished() {
        layout.setRefreshing(true);
        // A second true while already refreshing must not call onRefresh again.
        layout.setRefreshing(true);
        assertEquals(1, refreshes);

        // False ends the refresh, so the next true counts as a new one: 2 in all.
        layout.setRefreshing(false);
        layout.setRefreshing(true);
        assertEquals(2, refreshes);
    }

    @Test
    public void pullDownRefreshesAndPullUpLoadsMore() {
        // A 400-pixel pull down from y 100 to 500 starts a refresh, and the refresh is ended
        // before the next gesture.
        drag(100, 500);
        assertEquals(1, refreshes);
        assertEquals(0, loads);
        layout.setRefreshing(false);

        // A 400-pixel push up from y 700 to 300 loads more.
        drag(700, 300);
        assertEquals(1, loads);
        layout.setLoadingMore(false);

        // A short pull is let go before the trigger distance.
        drag(100, 150);
        // A 50-pixel pull adds no refresh, so the count stays at 1.
        assertEquals(1, refreshes);
    }

    private void drag(float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        send(time, MotionEvent.ACTION_DOWN, fromY);
        // Moves fall at quarters of the way, 10 ms apart: for 100 to 500 they are at y 200, 300,
        // 400 and 500, and the up follows at 50 ms.
        for (int i = 1; i <= 4; i++) {
            send(time + i * 10, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 4);
        }
        send(time + 50, MotionEvent.ACTION_UP, toY);
    }

    private void send(long time, int action, float y) {
        // x stays at 240, the middle of the 480-wide layout, so only y changes.
        MotionEvent event = MotionEvent.obtain(time, time, action, 240, y, 0);
        layout.dispatchTouchEvent(event);
        // Each event goes back to the pool once it has been dispatched.
        event.recycle();
    }
}
