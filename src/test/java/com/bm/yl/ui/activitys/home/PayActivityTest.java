/*
 * Drives PayActivity under Robolectric with the extras the order confirmation passes, then checks
 * the toast, any started activity and the order state the mall keeps. Each test calls open(),
 * which logs in member 1 and builds the screen, and payWith picks a way and presses pay.
 * PayTask.answerStatus is static, so unpaidAgain resets it after every test and closes each screen
 * opened through open(Class, Intent).
 */
package com.bm.yl.ui.activitys.home;

import android.content.Intent;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.me.OrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying member 1's pending order 1 (67 yuan), opened as the order confirmation opens it. The
 * payment stand-ins answer "cancelled" unless a test says otherwise.
 */
public class PayActivityTest extends MallTest {
    /**
     * Controllers built by open(Class, Intent), kept so that unpaidAgain can hand them all to
     * Checkout.close after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private PayActivity pay;

    @After
    public void unpaidAgain() throws Exception {
        // The static field outlives a test, so a test that set another status would otherwise
        // carry it into the next one.
        PayTask.answerStatus = "6001";
        Checkout.close(screens);
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views and click
        // handlers are ready before c.get() is returned.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    private void open() {
        loginAs("1", "张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("total_price", "67").putExtra("coupon_price", "0")
                .putExtra("order_no", "2024000001").putExtra("order_id", "1");
        pay = open(PayActivity.class, intent);
    }

    private void payWith(int way) throws Exception {
        click(pay, way);
        click(pay, R.id.btn_pay);
        // The answer comes on a later turn, so the helper waits for a toast starting with "支付";
        // the assertions after it read that same toast.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("支付"));
    }

    @Test
    public void alipayAnsweringUnpaidLeavesTheOrderUnpaid() throws Exception {
        open();
        assertEquals("订单总额：¥67", ((TextView) pay.findViewById(R.id.tv_total)).getText().toString());
        payWith(R.id.pay_zhifubao);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // A cancelled answer must leave order 1 at state 10 in the mall.
        assertEquals(10, mall.orderState("1"));
    }

    @Test
    public void weChatPayTakesItsRequestFromTheServerAndAnswersUnpaid() throws Exception {
        open();
        payWith(R.id.pay_weixin);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(10, mall.orderState("1"));
    }

    @Test
    public void withoutAWayChosenNothingIsPaid() throws Exception {
        open();
        // Pressing pay with no way selected must stop at the "please choose a payment method"
        // toast, sending nothing.
        click(pay, R.id.btn_pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPaidAnswerOpensTheOrderDetail() throws Exception {
        PayTask.answerStatus = "9000";
        open();
        payWith(R.id.pay_zhifubao);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(pay).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The pay screen finishes itself once the order detail is started.
        assertTrue(pay.isFinishing());
        // The captured intent is built into a real OrderDetailActivity to check that the order
        // number it carries reaches tv_number.
        OrderDetailActivity order = open(OrderDetailActivity.class, detail);
        TextView number = order.findViewById(R.id.tv_number);
        waitFor(() -> "2024000001".equals(number.getText().toString()));
    }
}
