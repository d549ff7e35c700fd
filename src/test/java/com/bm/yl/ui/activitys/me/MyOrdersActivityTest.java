/*
 * Tests the order list and the pay-later flow. Orders are placed or paid through the mall fixture,
 * and the list is reloaded by tab switches and by refresh and load-more on the SwipeToLoadLayout.
 * An unpaid order is then followed through its detail screen and PayActivity. PayTask.answerStatus
 * is a static field that a test changes, so the @After method puts it back between tests.
 */
package com.bm.yl.ui.activitys.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.home.PayActivity;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class MyOrdersActivityTest extends OrderScreenTest {

    @After
    public void unpaid() {
        // Resets the shared static payment answer after each test, so a success answer set by one
        // test cannot leak into the next.
        PayTask.answerStatus = "6001";
    }

    /**
     * Lays the list out at 1080x1920 so its rows exist as child views before one is read.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    @Test
    public void ordersAreBrowsedByStateWithRefreshAndPaging() throws Exception {
        loginAs("1", "张三");
        // Three extra unpaid orders push the total past one page: the first load shows 10, and
        // load-more adds the last 1, for 11.
        for (int i = 0; i < 3; i++) {
            placeOrder("1", "103", "1006", null);
        }
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        SwipeToLoadLayout swipe = activity.findViewById(R.id.swipe_layout);
        swipe.setLoadingMore(true);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        NavigationBar tabs = activity.findViewById(R.id.nav_bar);
        tabs.getChildAt(1).performClick();
        // The unpaid tab holds the three new orders plus the fixture's order 1, which is 4.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("待付款", ((TextView) row(list, 0).findViewById(R.id.tv_type)).getText().toString());

        // Paying order 1 on the server and then refreshing drops it from the unpaid tab, so the
        // count goes from 4 to 3.
        mall.payOrder("1");
        swipe.setRefreshing(true);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void anUnpaidOrderIsOpenedAndPaidLater() throws Exception {
        loginAs("1", "张三");
        // type_id 1 opens the list directly on the unpaid tab, where only order 1 exists.
        MyOrdersActivity orders = Robolectric.buildActivity(MyOrdersActivity.class, new Intent().putExtra("type_id", 1)).setup().get();
        final RecyclerView list = orders.findViewById(R.id.swipe_target);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        OrderDetailActivity detail = follow(orders, OrderDetailActivity.class);
        waitForText(root(detail), "待付款");
        assertEquals("¥67（含运费）", ((TextView) detail.findViewById(R.id.tv_total)).getText().toString());

        click(detail, R.id.btn2);
        PayActivity pay = follow(detail, PayActivity.class);
        assertEquals("订单总额：¥67", ((TextView) pay.findViewById(R.id.tv_total)).getText().toString());
        // The success answer is set and the order marked paid on the server before paying, so the
        // detail screen opened after success shows the awaiting-shipment state.
        PayTask.answerStatus = "9000";
        mall.payOrder("1");
        click(pay, R.id.pay_zhifubao);
        click(pay, R.id.btn_pay);
        waitForToast("支付成功");
        OrderDetailActivity paid = follow(pay, OrderDetailActivity.class);
        waitForText(root(paid), "待发货");
    }
}
