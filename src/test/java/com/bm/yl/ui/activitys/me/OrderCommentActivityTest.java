/*
 * Covers reviewing a finished order. review() opens the dialog of a goods row in ll_goods, sets
 * its score and text and sends it. rateFull sets each of the three store rating bars by touch, and
 * publishing moves the order on and returns to the order list. Tests check the row label changing
 * to reviewed, the validation toasts for empty text and unset stars, the order state in the mall
 * fixture (40 before publishing, 50 after) and the review count the server reports for a goods.
 */
package com.bm.yl.ui.activitys.me;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bm.yl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class OrderCommentActivityTest extends OrderScreenTest {

    /**
     * Returns the review button of the row-th goods, since goods rows are the direct children of
     * ll_goods in order.
     */
    private static TextView rowButton(OrderCommentActivity activity, int row) {
        return ((LinearLayout) activity.findViewById(R.id.ll_goods)).getChildAt(row).findViewById(R.id.tv_comment);
    }

    /** Opens the row's review dialog, picks a score (or none) and sends the text. */
    private static void review(OrderCommentActivity activity, int row, int scoreId, String text) {
        rowButton(activity, row).performClick();
        // Idling the main looper runs the work the click posted, so the dialog exists before
        // getLatestDialog reads it.
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A scoreId of 0 leaves the dialog's score as it opened.
        if (scoreId != 0) {
            dialog.findViewById(scoreId).performClick();
        }
        ((EditText) dialog.findViewById(R.id.et_comment)).setText(text);
        dialog.findViewById(R.id.btn_ensure).performClick();
        // Idling again runs the send, so callers can then wait on its result.
        ShadowLooper.idleMainLooper();
    }

    /** Touches the bar where its last star is, as a user would. */
    private static void rateFull(RatingBar bar) {
        // Fixes the bar at 500x50 so touch coordinates map onto stars: x = 495 lies 5 px from the
        // right edge, inside the last star, and y = 25 is the vertical middle.
        bar.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 500, 50);
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same time and point make a tap, and the bar takes its
        // rating from the touch position.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 495, 25, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 495, 25, 0));
    }

    /**
     * Starts the review screen directly for an order and a store, and returns once at least one
     * goods row has been built.
     */
    private OrderCommentActivity openReview(String orderId, String storeId) throws Exception {
        Intent intent = new Intent().putExtra("order_id", orderId).putExtra("store_id", storeId);
        final OrderCommentActivity activity = Robolectric.buildActivity(OrderCommentActivity.class, intent).setup().get();
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.ll_goods)).getChildCount() > 0);
        return activity;
    }

    @Test
    public void eachGoodsIsReviewedAndTheStoreRated() throws Exception {
        loginAs("1", "张三");
        OrderDetailActivity detail = openOrder("4", "1");
        click(detail, R.id.btn1);
        final OrderCommentActivity activity = follow(detail, OrderCommentActivity.class);
        // Order 4 has two goods, so both rows are reviewed and each label must turn to reviewed.
        waitFor(() -> ((LinearLayout) activity.findViewById(R.id.ll_goods)).getChildCount() == 2);
        for (final int row : new int[]{0, 1}) {
            review(activity, row, 0, "很好");
            waitFor(() -> "已评价".equals(rowButton(activity, row).getText().toString()));
        }
        for (int id : new int[]{R.id.rb_quality, R.id.rb_serve, R.id.rb_send}) {
            rateFull((RatingBar) activity.findViewById(id));
        }
        // Clearing toasts first means the wait below can match only a toast raised by this
        // publish.
        ShadowToast.reset();
        click(activity, R.id.btn_publish);
        waitForToast("评价成功");
        // Publishing starts the order list on tab 4.
        assertEquals(4, follow(activity, MyOrdersActivity.class).getIntent().getIntExtra("type_id", 0));
        // The list the user came from takes it (onNewIntent reloads it), not a second one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, activity.getPackageManager()
                .getActivityInfo(new ComponentName(activity, MyOrdersActivity.class), 0).launchMode);
        // Publishing moves the order from state 40 to state 50.
        assertEquals(50, mall.orderState("4"));
    }

    @Test
    public void aReviewNeedsTextAndTheStoreAStarInEachRow() throws Exception {
        loginAs("1", "张三");
        OrderCommentActivity activity = openReview("4", "1");
        // The review with empty text is refused inside the dialog. Publishing with no stars set is
        // refused too, and the order stays at 40.
        review(activity, 0, R.id.rb_good, "");
        waitForToast("说点什么吧");
        click(activity, R.id.btn_publish);
        waitForToast("每行至少选择一个星");
        assertEquals(40, mall.orderState("4"));
    }

    @Test
    public void aDialogLeftUntouchedSendsAGoodReview() throws Exception {
        loginAs("1", "张三");
        final OrderCommentActivity activity = openReview("4", "1");
        review(activity, 0, R.id.rb_bad, "偏小");
        waitFor(() -> "已评价".equals(rowButton(activity, 0).getText().toString()));
        review(activity, 1, 0, "不错");
        waitFor(() -> "已评价".equals(rowButton(activity, 1).getText().toString()));
        // After one bad review and one review left at the dialog's default, goods 102 must have
        // exactly one evaluation at level 1.
        assertEquals(1, ask("shopEvaluateGoods/getEvaluatePage", "goodsId", "102", "gevalstatLevel", "1",
                "pageSize", "10", "pageIndex", "1").getAsJsonObject("data").get("count").getAsInt());
    }
}
