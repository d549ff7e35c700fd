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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying member 1's pending order 1 (67 yuan), opened as the order confirmation opens it. The
 * payment stand-ins answer "cancelled" unless a test says otherwise.
 */
public class PayActivityTest extends MallTest {
    private PayActivity pay;

    @After
    public void unpaidAgain() {
        PayTask.answerStatus = "6001";
    }

    private void open() {
        loginAs("1", "张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("total_price", "67").putExtra("coupon_price", "0")
                .putExtra("order_no", "2024000001").putExtra("order_id", "1");
        pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private void payWith(int way) throws Exception {
        click(pay, way);
        click(pay, R.id.btn_pay);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("支付"));
    }

    @Test
    public void alipayAnsweringUnpaidLeavesTheOrderUnpaid() throws Exception {
        open();
        assertEquals("订单总额：¥67", ((TextView) pay.findViewById(R.id.tv_total)).getText().toString());
        payWith(R.id.pay_zhifubao);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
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
        assertTrue(pay.isFinishing());
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        TextView number = order.findViewById(R.id.tv_number);
        waitFor(() -> "2024000001".equals(number.getText().toString()));
    }
}
