/*
 * Drives OrderDetailActivity through the order states the mall fixture offers, checking which
 * action buttons show and what each one does. The actions covered are cancel and delete with
 * confirmation, shipment tracking in a web page, confirming receipt, payment with a coupon, the
 * refund refusal for an inner buyer, a customer-service request, and an exchange chosen in a spec
 * popup. Tests open an order by id and store with openOrder and click a button. They then follow
 * the started activity, or wait for a toast and read the server state back through mall. The
 * exchange tests pick a spec with tap, which sends real touch events to the centre of a laid-out
 * tag.
 */
package com.bm.yl.ui.activitys.me;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.home.PayActivity;
import com.bm.yl.ui.activitys.setting.WebViewActivity;
import com.garteren.widget.tag.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class OrderDetailActivityTest extends OrderScreenTest {

    /**
     * Joins the labels of the visible buttons among btn1 to btn3 with spaces, in that order.
     * isShown is false whenever an ancestor is hidden, so an empty string means the bottom bar is
     * hidden, as for order 5.
     */
    private static String buttons(OrderDetailActivity detail) {
        if (!detail.findViewById(R.id.ll_bottom).isShown()) {
            return "";
        }
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.btn1, R.id.btn2, R.id.btn3}) {
            Button button = detail.findViewById(id);
            if (button.isShown()) {
                shown.append(button.getText()).append(' ');
            }
        }
        return shown.toString().trim();
    }

    @Test
    public void eachStateOffersItsButtons() throws Exception {
        loginAs("1", "张三");
        // Each call passes an order id and a store id. The orders cover different states, so each
        // expected string pins the button set for one state: for example, order 1 shows cancel and
        // pay, and order 3 shows tracking, refund and confirm receipt.
        assertEquals("删除", buttons(openOrder("6", "2")));
        assertEquals("取消 付款", buttons(openOrder("1", "1")));
        assertEquals("取消订单", buttons(openOrder("2", "1")));
        assertEquals("查看物流 退款 确认收货", buttons(openOrder("3", "2")));
        assertEquals("去评价", buttons(openOrder("4", "1")));
        assertEquals("", buttons(openOrder("5", "2")));
    }

    @Test
    public void anOrderIsCancelledAndThenDeleted() throws Exception {
        loginAs("1", "张三");
        OrderDetailActivity detail = openOrder("2", "1");
        // On order 2, btn1 cancels after confirmation, the server state becomes 0 and the detail
        // screen finishes.
        click(detail, R.id.btn1);
        clickText(latestDialog(), "确定");
        waitForToast("取消订单成功");
        assertTrue(detail.isFinishing());
        assertEquals(0, mall.orderState("2"));

        // Once the order is reopened as cancelled, the same btn1 deletes it, and the order leaves
        // member 1's order ids.
        detail = openOrder("2", "1");
        click(detail, R.id.btn1);
        clickText(latestDialog(), "确定");
        waitForToast("删除订单成功");
        assertFalse(mall.orderIds("1").contains("2"));
    }

    @Test
    public void theShipmentIsTrackedAndItsReceiptConfirmed() throws Exception {
        loginAs("1", "张三");
        OrderDetailActivity detail = openOrder("3", "2");
        // Tracking opens a web page whose URL carries order 3's carrier name and waybill number.
        click(detail, R.id.btn1);
        WebViewActivity tracking = follow(detail, WebViewActivity.class);
        WebView web = tracking.findViewById(R.id.webView);
        assertEquals("http://m.kuaidi100.com/index_all.html?type=顺丰速运&postid=SF1234567890",
                Shadows.shadowOf(web).getLastLoadedUrl());

        // Confirming receipt with btn3 moves the order to 40 and finishes the detail screen.
        click(detail, R.id.btn3);
        waitForToast("确认收货成功");
        assertEquals(40, mall.orderState("3"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theCouponOfAnUnpaidOrderReachesPayment() throws Exception {
        loginAs("1", "张三");
        // This new order is placed with coupon 1, so the payment total shows 109 together with the
        // 20 deducted by the coupon.
        OrderDetailActivity detail = openOrder(placeOrder("1", "103", "1006", "1"), "1");
        click(detail, R.id.btn2);
        PayActivity pay = follow(detail, PayActivity.class);
        assertEquals("订单总额：¥109（优惠券抵扣¥20）", ((TextView) pay.findViewById(R.id.tv_total)).getText().toString());
    }

    @Test
    public void anInnerBuyerPaysButGetsNoRefund() throws Exception {
        // Member 3 is an inner buyer, whose payment still proceeds to PayActivity. Once the order
        // is paid and shipped, btn2 (refund in that state) only toasts a refusal and starts
        // nothing.
        loginAs("3", "王五");
        String orderId = placeOrder("3", "101", "1001", null);
        OrderDetailActivity detail = openOrder(orderId, "1");
        click(detail, R.id.btn2);
        follow(detail, PayActivity.class);

        mall.payOrder(orderId);
        mall.shipOrder(orderId);
        detail = openOrder(orderId, "1");
        click(detail, R.id.btn2);
        waitForToast("内部员工不能退款");
        assertNull(Shadows.shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void customerServiceIsAskedFromTheOrder() throws Exception {
        loginAs("1", "张三");
        final OrderDetailActivity detail = openOrder("1", "1");
        // The click is repeated until a request tied to this activity appears, since the order's
        // store may not be loaded at the first click.
        waitFor(() -> {
            detail.findViewById(R.id.btn_kefu).performClick();
            return RongIM.getInstance().getLastCustomerServiceRequest() != null
                    && RongIM.getInstance().getLastCustomerServiceRequest().context == detail;
        });
        RongIM.CustomerServiceRequest request = RongIM.getInstance().getLastCustomerServiceRequest();
        assertEquals("KEFU_STORE_1", request.customerServiceId);
        assertEquals("在线客服", request.title);
    }

    @Test
    public void aGoodsIsExchangedForAnotherSpec() throws Exception {
        loginAs("1", "张三");
        OrderDetailActivity detail = openOrder("4", "1");
        // Row 0 of ll_detail is the first goods, and its change button opens a spec popup window.
        View row = ((LinearLayout) detail.findViewById(R.id.ll_detail)).getChildAt(0);
        row.findViewById(R.id.btn_change).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TagFlowLayout colours = (TagFlowLayout) ((ViewGroup) popup.findViewById(R.id.ll_spec)).getChildAt(0).findViewById(R.id.tag_sepc);
        // Tapping the second colour tag picks another spec. The price leaving its initial ¥59
        // shows that the new spec's data arrived.
        tap(colours, 1);
        final TextView price = popup.findViewById(R.id.tv_price);
        waitFor(() -> !"¥59".equals(price.getText().toString()));

        popup.findViewById(R.id.tv_function).performClick();
        waitForToast("换货申请已提交");
        RefundAndChangeDetailActivity change = follow(detail, RefundAndChangeDetailActivity.class);
        waitForText(root(change), "待审核");
        // The resulting exchange case shows the chosen spec and a quantity of 2.
        assertEquals("颜色:黑色,尺码:L", ((TextView) change.findViewById(R.id.goods_info)).getText().toString());
        assertEquals("换货数量：2", ((TextView) change.findViewById(R.id.goods_count)).getText().toString());
    }

    @Test
    public void anExchangeAsksNoMoreThanTheNewSpecHolds() throws Exception {
        loginAs("1", "张三");
        // The orders are reached from 我的, which builds the cart page beside it.
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MyConstant.CURRENT_ITEM, 4)).setup();
        OrderDetailActivity detail = openOrder("4", "1");
        ((LinearLayout) detail.findViewById(R.id.ll_detail)).getChildAt(0).findViewById(R.id.btn_change).performClick();
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup number = popup.findViewById(R.id.number_view);
        // Child 2 of number_view raises the quantity and child 1 shows it. Three clicks in total
        // bring it to 4, which is above the 3 in stock for the new spec, so submitting is refused
        // with a toast at once.
        number.getChildAt(2).performClick();
        number.getChildAt(2).performClick();
        tap((TagFlowLayout) ((ViewGroup) popup.findViewById(R.id.ll_spec)).getChildAt(0).findViewById(R.id.tag_sepc), 1);
        final TextView count = popup.findViewById(R.id.tv_count);
        waitFor(() -> "库存3件".equals(count.getText().toString()));

        number.getChildAt(2).performClick();
        assertEquals("4", ((TextView) number.getChildAt(1)).getText().toString());
        popup.findViewById(R.id.tv_function).performClick();
        assertEquals("库存不足！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Measures the tag layout 480 wide and up to 800 tall, and lays it out at its measured height
     * so each tag has bounds. It then sends DOWN and UP at the centre of the position-th tag: a
     * tag spanning 100 to 180 across and 0 to 40 down is touched at (140, 20).
     */
    private static void tap(TagFlowLayout tags, int position) {
        tags.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        tags.layout(0, 0, 480, tags.getMeasuredHeight());
        View tag = tags.getChildAt(position);
        float x = (tag.getLeft() + tag.getRight()) / 2f;
        float y = (tag.getTop() + tag.getBottom()) / 2f;
        long now = SystemClock.uptimeMillis();
        tags.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tags.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
