/*
 * Drives the order confirmation screen, reached from the cart tab or as a direct purchase, then
 * submits and checks both what the screen starts and what the test mall recorded: order state,
 * invoice, address, shipping fee, stock, cart count and points. checkOut logs member 1 in, selects
 * and settles one store's row in the cart, and builds the confirmation from the Intent the cart
 * started. buyNow instead builds it from extras, as the goods' detail page does. Every screen
 * opened is kept in screens, and closeScreens destroys them after each test.
 */
package com.bm.yl.ui.activitys.home;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.model.CartGoods;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.me.MyAddressActivity;
import com.bm.yl.ui.activitys.me.OrderDetailActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.bm.yl.ui.activitys.home.Checkout.api;
import static com.bm.yl.ui.activitys.home.Checkout.dialogText;
import static com.bm.yl.ui.activitys.home.Checkout.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checking out a store of member 1's cart (seed: 101 at 59 in store 1, free shipping from 99; 104 at
 * 299 in store 2, free from 199; 200 points; coupon 1, 100 - 20, held once).
 */
@Config(qualifiers = "h1600dp")
public class OrderConfirmActivityTest extends MallTest {
    /**
     * Every controller built during a test, so that the closing step can drain pending answers and
     * then destroy each screen.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Kept beside confirm because the address test pauses and resumes the confirmation screen
     * through it.
     */
    private ActivityController<OrderConfirmActivity> controller;
    private OrderConfirmActivity confirm;

    @After
    public void closeScreens() throws Exception {
        Checkout.close(screens);
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    /** Settles the store's row in the cart tab and opens the confirmation it starts. */
    private void checkOut(int store) throws Exception {
        loginAs("1", "张三");
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MyConstant.CURRENT_ITEM, 3);
        MainActivity main = open(MainActivity.class, tab);
        RecyclerView list = main.findViewById(R.id.rv_shopping_cart);
        // Waiting until every adapter item has a child view means the row at the store's index has
        // a view holder; before that, findViewHolderForAdapterPosition could return null.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(store).itemView;
        // Ticking the store's select-all checks its goods, so that settlement starts the
        // confirmation with them.
        row.findViewById(R.id.iv_all).performClick();
        row.findViewById(R.id.btn_settlement).performClick();
        controller = Robolectric.buildActivity(OrderConfirmActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screens.add(controller);
        confirm = controller.get();
        // The screen counts as loaded once both the goods rows and the member's address have
        // arrived from the mall.
        waitFor(() -> ((LinearLayout) confirm.findViewById(R.id.ll_count)).getChildCount() > 0
                && text(R.id.shouhuo_name).startsWith("张三"));
    }

    /** Takes the one coupon that the popup just opened offers. */
    private void takeTheOnlyOfferedCoupon() throws Exception {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView coupons = popup.getContentView().findViewById(R.id.rv_youhui);
        // The popup's list loads asynchronously; exactly one offered coupon is expected, and that
        // child is tapped.
        waitFor(() -> coupons.getChildCount() == 1);
        coupons.getChildAt(0).findViewById(R.id.tv_count).performClick();
    }

    private String text(int id) {
        return ((TextView) confirm.findViewById(id)).getText().toString();
    }

    /** Submits the order and returns what it starts once the server has answered. */
    private Intent submit() throws Exception {
        click(confirm, R.id.btn_pay);
        return next();
    }

    private Intent next() throws Exception {
        // A one-slot array lets the lambda store the Intent it finds, because a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity consumes what it returns, so the value read inside the wait is
        // kept and handed back.
        waitFor(() -> (started[0] = shadowOf(confirm).getNextStartedActivity()) != null);
        return started[0];
    }

    private String orderDetail(Intent pay) throws Exception {
        return api(mall, "shopOrder/getOrderDetail?memberId=1&orderId=" + pay.getStringExtra("order_id"));
    }

    @Test
    public void theOrderIsCreatedOnTheServerWithTheInvoiceAndTheCartLosesItsGoods() throws Exception {
        checkOut(0);
        assertEquals("张三  13800000001", text(R.id.shouhuo_name));
        assertEquals("上海市 上海市 浦东新区 世纪大道100号", text(R.id.address_info));
        assertEquals("运费：¥8", text(R.id.tv_fee));
        // Store 1 holds 101 at 59, below its free-shipping mark of 99, so 8 freight is added: 59 +
        // 8 = 67.
        assertEquals("实付金额：¥67", text(R.id.tv_total_price));
        click(confirm, R.id.tv_fapiao);
        Dialog fapiao = ShadowDialog.getLatestDialog();
        ((RadioButton) fapiao.findViewById(R.id.rb_company)).setChecked(true);
        ((EditText) fapiao.findViewById(R.id.et_content)).setText("优乐科技");
        fapiao.findViewById(R.id.btn_commit).performClick();
        assertEquals("单位:优乐科技", text(R.id.tv_fapiao));

        Intent pay = submit();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("67", pay.getStringExtra("total_price"));
        // The mall records the new order in state 10, whereas a fully points-paid order further
        // down reaches 20.
        assertEquals(10, mall.orderState(pay.getStringExtra("order_id")));
        assertTrue(orderDetail(pay).contains("优乐科技"));
        // After the order, spec 1001's stock is 9 and the cart count drops to 3 as the settled
        // goods leave the cart.
        assertEquals(9, mall.specStorage("101", 1001));
        assertTrue(api(mall, "shopCart/cartNum?memberId=1").contains("\"data\":\"3\""));
    }

    @Test
    public void theAddressPickedInMyAddressesIsTheOneDeliveredTo() throws Exception {
        checkOut(0);
        click(confirm, R.id.rl_address);
        Intent pick = shadowOf(confirm).getNextStartedActivity();
        // from=1 opens the address list for picking; tapping an entry finishes that list and hands
        // the choice back.
        assertEquals(1, pick.getIntExtra("from", 0));
        // The confirmation is paused while the address list is in front and resumed after it,
        // following Android's lifecycle order.
        controller.pause();
        MyAddressActivity addresses = open(MyAddressActivity.class, pick);
        RecyclerView list = addresses.findViewById(R.id.rv_address);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();
        assertTrue(addresses.isFinishing());
        controller.resume();
        // a reload of the addresses on resume, if any, has time to come back
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals("北京市 北京市 朝阳区 建国路8号", text(R.id.address_info));
        // The submitted order has to carry the picked address, not the default one.
        assertTrue(orderDetail(submit()).contains("建国路8号"));
    }

    @Test
    public void goodsBoughtNowAreOrderedWithoutTouchingTheCart() throws Exception {
        loginAs("1", "张三");
        // as the goods' detail page leaves it
        UserPreference preference = UserPreference.getUserPreference(RuntimeEnvironment.getApplication());
        preference.setIsBuyByXianshi("0");
        preference.save();
        CartGoods goods = new CartGoods();
        goods.setGoodsId("103");
        goods.setGoodsName("休闲衬衫");
        goods.setSpecInfo("尺码:M");
        goods.setGoodsNum("1");
        goods.setSpecGoodsPrice("129");
        ArrayList<CartGoods> list = new ArrayList<>();
        list.add(goods);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("goods", list).putExtra("store_id", "1").putExtra("store_name", "优乐自营旗舰店")
                .putExtra("goods_id", "103").putExtra("goods_count", "1").putExtra("spec_id", "1006").putExtra("spec_info", "尺码:M");
        confirm = open(OrderConfirmActivity.class, intent);
        // 129 reaches the 99 mark, so freight is 0; waiting for that text also shows that the
        // store's shipping rule has loaded.
        waitFor(() -> text(R.id.shouhuo_name).startsWith("张三") && "运费：¥0".equals(text(R.id.tv_fee)));
        assertEquals("129", submit().getStringExtra("total_price"));
        // Spec 1006's stock drops to 5 while the cart count stays at 4, against 3 after a cart
        // checkout, so a direct purchase leaves the cart untouched.
        assertEquals(5, mall.specStorage("103", 1006));
        assertTrue(api(mall, "shopCart/cartNum?memberId=1").contains("\"data\":\"4\""));
    }

    @Test
    public void freightIsFreeFromTheStoresThresholdAndExpressCostsMore() throws Exception {
        checkOut(1);
        // Store 2's 299 is above its free mark of 199, so standard shipping is free; express costs
        // 12, giving 299 + 12 = 311.
        assertEquals("运费：¥0", text(R.id.tv_fee));
        click(confirm, R.id.rb_shunfeng);
        assertEquals("运费：¥12", text(R.id.tv_fee));
        assertEquals("实付金额：¥311", text(R.id.tv_total_price));
        Intent pay = submit();
        assertEquals("311", pay.getStringExtra("total_price"));
        // The mall stores the express fee with the order.
        assertTrue(orderDetail(pay).contains("\"shippingFee\":12"));
    }

    @Test
    public void anOrderCouponComesOffTheGoodsBeforeTheFreeShippingThreshold() throws Exception {
        // Adding a second 101 makes the store's goods 118, which makes the 100-minus-20 coupon
        // usable.
        api(mall, "shopCart/addCart?memberId=1&storeId=1&goodsId=101&specId=1001&goodsNum=1");
        checkOut(0);
        waitFor(() -> "有可用券".equals(text(R.id.tv_youhui)));
        click(confirm, R.id.tv_youhui);
        takeTheOnlyOfferedCoupon();
        assertEquals("优惠券20元", text(R.id.tv_youhui));
        assertEquals("运费：¥8", text(R.id.tv_fee));
        // The coupon comes off first: 118 - 20 = 98 falls below 99, so the 8 freight is charged
        // again, 98 + 8 = 106.
        assertEquals("实付金额：¥106", text(R.id.tv_total_price));
        Intent pay = submit();
        assertEquals("106", pay.getStringExtra("total_price"));
        assertEquals("20", pay.getStringExtra("coupon_price"));
    }

    @Test
    public void aDiscountCouponTakesItsShareOffOnePieceOfItsGoods() throws Exception {
        // Receiving coupon 2 gives the member the 8折 discount coupon that is then used on the row.
        api(mall, "shopCoupon/receiveCoupon?memberId=1&couponId=2");
        checkOut(0);
        View row = ((LinearLayout) confirm.findViewById(R.id.ll_count)).getChildAt(0);
        row.findViewById(R.id.goods_coupons).performClick();
        takeTheOnlyOfferedCoupon();
        assertEquals("8折", ((TextView) row.findViewById(R.id.goods_coupons)).getText().toString());
        // 59 at 8折 is 47, below the threshold of 99
        assertEquals("实付金额：¥55", text(R.id.tv_total_price));
        // The submitted total matches what the screen showed: 47 + 8 freight = 55.
        assertEquals("55", submit().getStringExtra("total_price"));
    }

    @Test
    public void pointsPayPartOfTheOrderAndTheRestIsLeftToPay() throws Exception {
        checkOut(1);
        click(confirm, R.id.cb_jf);
        // Store 2's 299 minus the member's 200 points leaves 99 to pay in cash.
        assertEquals("实付金额：¥99", text(R.id.tv_total_price));
        click(confirm, R.id.btn_pay);
        // Paying with points first asks for confirmation in a dialog before anything is submitted.
        assertTrue(dialogText().contains("确定要使用积分支付？"));
        press("确定");
        assertEquals("99", next().getStringExtra("total_price"));
        // All 200 points are spent on this order.
        assertEquals(0, mall.memberPoints("1"));
    }

    @Test
    public void pointsCoveringTheWholeOrderPayItAtOnce() throws Exception {
        checkOut(0);
        click(confirm, R.id.cb_jf);
        // Store 1's 67 fits within the 200 points, so nothing is left to pay and 200 - 67 = 133
        // points are shown as remaining.
        assertEquals("实付金额：¥0", text(R.id.tv_total_price));
        assertEquals("133", text(R.id.tv_jf));
        click(confirm, R.id.btn_pay);
        press("确定");
        // An order paid fully by points skips the payment screen and opens the order's detail
        // instead.
        Intent detail = next();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("积分支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(20, mall.orderState(detail.getStringExtra("order_id")));
        assertEquals(133, mall.memberPoints("1"));
    }

    /**
     * Builds a cart row with only the goods id, count and price set.
     */
    private static CartGoods row(String goodsId, String price, String num) {
        CartGoods goods = new CartGoods();
        goods.setGoodsId(goodsId);
        goods.setGoodsNum(num);
        goods.setSpecGoodsPrice(price);
        return goods;
    }

    /** Opens the confirmation as the goods' detail page does for goods bought now. */
    private void buyNow(String storeId, CartGoods... rows) {
        // The flag is saved before the screen is built, matching the state the detail page leaves.
        loginAs("1", "张三");
        UserPreference preference = UserPreference.getUserPreference(RuntimeEnvironment.getApplication());
        preference.setIsBuyByXianshi("0");
        preference.save();
        // goods_id and goods_count come from the first row only; any further rows travel only in
        // the goods list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class)
                .putExtra("goods", new ArrayList<>(java.util.Arrays.asList(rows))).putExtra("store_id", storeId)
                .putExtra("store_name", "优乐自营旗舰店").putExtra("goods_id", rows[0].getGoodsId()).putExtra("goods_count", rows[0].getGoodsNum());
        confirm = open(OrderConfirmActivity.class, intent);
    }

    @Test
    public void changingDeliverySplitsTheTotalBetweenPointsAndCashAgain() throws Exception {
        buyNow("1", row("102", "199", "1"));
        waitFor(() -> text(R.id.shouhuo_name).startsWith("张三") && "运费：¥0".equals(text(R.id.tv_fee)));
        click(confirm, R.id.cb_jf);
        assertEquals("实付金额：¥0", text(R.id.tv_total_price));
        // 199 taken from 200 points leaves 1.
        assertEquals("1", text(R.id.tv_jf));
        click(confirm, R.id.rb_shunfeng);
        // Express adds 12, making 211; the 200 points cover 200 of it, leaving 11 in cash and 0
        // points, so changing delivery splits the total again instead of keeping the old split.
        assertEquals("实付金额：¥11", text(R.id.tv_total_price));
        assertEquals("0", text(R.id.tv_jf));
    }

    @Test
    public void aDiscountCouponLeavesAFractionallyPricedRowAsItWas() throws Exception {
        api(mall, "shopCoupon/receiveCoupon?memberId=1&couponId=2");
        CartGoods tee = row("101", "59", "1");
        tee.setHasInnerCoupon(1);
        buyNow("1", tee, row("106", "9.9", "3"));
        // 59 + 29 (3 × 9.9), below the threshold of 99
        waitFor(() -> text(R.id.shouhuo_name).startsWith("张三") && "实付金额：¥96".equals(text(R.id.tv_total_price)));
        // The coupon goes on the first row only: 47 + 29 + 8 freight = 84.
        View first = ((LinearLayout) confirm.findViewById(R.id.ll_count)).getChildAt(0);
        first.findViewById(R.id.goods_coupons).performClick();
        takeTheOnlyOfferedCoupon();
        // 59 at 8折 is 47, the shirts stay 29
        assertEquals("实付金额：¥84", text(R.id.tv_total_price));
    }

    @Test
    public void payingBeforeTheGoodsCouldLoadIsRefused() throws Exception {
        // Store 9 is unknown to the mall, which answers 店铺不存在, so the goods never load.
        buyNow("9", row("999", "59", "1"));
        waitFor(() -> text(R.id.shouhuo_name).startsWith("张三") && "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(confirm, R.id.btn_pay);
        // Paying at that point is refused with a toast and starts nothing.
        assertEquals("商品信息未加载完成", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(confirm).getNextStartedActivity());
    }
}
