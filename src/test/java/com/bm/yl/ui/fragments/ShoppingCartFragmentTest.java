/*
 * Robolectric tests of the cart tab, index 3, for member 1, on a screen taller than the default
 * through the h1600dp qualifier. openCart adds each controller to screens so the @After step
 * closes it through Checkout.close. It waits until the list has a child for every adapter item, so
 * each row has a holder. The server side is read and changed through Checkout.api against the mall
 * fixture. cartCount parses the cartNum response, and BUY_NOW orders goods directly to change
 * stock or flash-sale history. line and stepper walk inside a store row, and Checkout's dialogText
 * and press read and answer the latest dialog.
 */
package com.bm.yl.ui.fragments;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.event.CartEvent;
import com.bm.yl.model.CartGoods;
import com.bm.yl.model.ShopCart;
import com.bm.yl.ui.activitys.home.Checkout;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.home.OrderConfirmActivity;
import com.bm.yl.ui.adapter.cart.ShoppingCartAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.bm.yl.ui.activitys.home.Checkout.api;
import static com.bm.yl.ui.activitys.home.Checkout.dialogText;
import static com.bm.yl.ui.activitys.home.Checkout.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart tab of member 1 (seed: line 1 in store 1, line 2 in store 2, lines 3 and 4 invalid).
 */
@Config(qualifiers = "h1600dp")
public class ShoppingCartFragmentTest extends MallTest {
    /**
     * A direct order for member 1 with fixed delivery fields; callers append storeId, goodsId,
     * goodsNum and sometimes specId.
     */
    private static final String BUY_NOW = "shopOrder/confirmOrder?buyerId=1&trueName=a&mobPhone=1&areaInfo=a&address=a&couponType=2";
    /**
     * Every controller built in a test, kept so that closeScreens can end them after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private MainActivity main;
    private RecyclerView list;

    @After
    public void closeScreens() throws Exception {
        Checkout.close(screens);
    }

    private void openCart() throws Exception {
        loginAs("1", "张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MyConstant.CURRENT_ITEM, 3);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        screens.add(controller);
        main = controller.get();
        list = main.findViewById(R.id.rv_shopping_cart);
        // Matching the child count to the item count ensures row can find a holder for every
        // position.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
    }

    private int cartCount() throws Exception {
        // The regex keeps only the digits of "data":"N". For a response such as
        // {"code":1,"data":"5"}, the string becomes "5" and parses to 5. If the response lacks
        // that shape, the whole text is left and parseInt throws NumberFormatException.
        return Integer.parseInt(api(mall, "shopCart/cartNum?memberId=1").replaceAll(".*\"data\":\"(\\d+)\".*", "$1"));
    }

    private View row(int position) {
        // Returns the holder's view directly; a position that is not laid out gives
        // NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View line(View store, int i) {
        // The goods lines of a store row are the children of ll_content, in cart order.
        return ((ViewGroup) store.findViewById(R.id.ll_content)).getChildAt(i);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The stepper's minus (0), count (1) or plus (2). */
    private static TextView stepper(View line, int which) {
        return (TextView) ((ViewGroup) line.findViewById(R.id.number_view)).getChildAt(which);
    }

    private Intent started() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void theCartShowsEachStoreAndItsTotalAndAPlusIsCountedByTheServer() throws Exception {
        openCart();
        // Four rows: one per store, then the two invalid lines, shown as off the shelf and out of
        // stock.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("优乐自营旗舰店", text(row(0), R.id.tv_name));
        assertEquals("运动潮流店", text(row(1), R.id.tv_name));
        assertEquals("已下架", text(row(2), R.id.goods_type));
        assertEquals("无货", text(row(3), R.id.goods_type));
        View store = row(0);
        line(store, 0).findViewById(R.id.iv_select).performClick();
        // Ticking the one line makes the store total ¥59. The plus then doubles it to ¥118 once
        // the server has accepted the new count.
        assertEquals("合计：¥59", text(store, R.id.tv_total_price));
        stepper(line(store, 0), 2).performClick();
        waitFor(() -> "合计：¥118".equals(text(store, R.id.tv_total_price)));
        assertEquals(5, cartCount());
    }

    @Test
    public void anInvalidLineIsSwipedAwayAndAnOutOfStockOneGetsAnArrivalNotice() throws Exception {
        openCart();
        row(3).findViewById(R.id.goods_tixing).performClick();
        waitFor(() -> "已设置到货通知，商品到货后将通知您".equals(ShadowToast.getTextOfLatestToast()));
        row(2).findViewById(R.id.tv_del).performClick();
        // Deleting the off-shelf row leaves 3 rows, and the out-of-stock line moves up to position
        // 2.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("无货", text(row(2), R.id.goods_type));
        assertEquals(3, cartCount());
    }

    @Test
    public void deletingTakesTheSelectedLinesAfterAskingAndNothingSelectedIsRefused() throws Exception {
        openCart();
        View store = row(0);
        store.findViewById(R.id.iv_delete).performClick();
        // With nothing selected, the delete is refused by a toast before any dialog appears.
        assertEquals("请选择删除！", ShadowToast.getTextOfLatestToast());
        line(store, 0).findViewById(R.id.iv_select).performClick();
        store.findViewById(R.id.iv_delete).performClick();
        assertTrue(dialogText().contains("确认将商品删除？"));
        press("确认");
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Store 1 loses its only line, so its whole row goes and 3 rows remain.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, cartCount());
    }

    @Test
    public void aStoresSelectedGoodsGoToTheOrderConfirmation() throws Exception {
        openCart();
        View store = row(1);
        store.findViewById(R.id.btn_settlement).performClick();
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        // iv_all ticks every line of store 2, so the total becomes ¥299.
        store.findViewById(R.id.iv_all).performClick();
        assertEquals("合计：¥299", text(store, R.id.tv_total_price));
        store.findViewById(R.id.btn_settlement).performClick();
        Intent intent = started();
        assertEquals(OrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("store_id"));
        // The goods extra holds store 2's single line.
        assertEquals(1, ((ArrayList<?>) intent.getSerializableExtra("goods")).size());
    }

    @Test
    public void aStoreTickedAsAWholeStaysTickedWhenItsRowIsBoundAgain() throws Exception {
        openCart();
        row(1).findViewById(R.id.iv_all).performClick();
        list.getAdapter().notifyDataSetChanged(); // the rows are bound again, as when scrolled away and back
        // Measuring and laying out at the current size makes the list rebind the rows after
        // notifyDataSetChanged.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        View store = row(1);
        // The tick survives rebinding, so the selection is kept in the data and not only in the
        // view.
        assertTrue(line(store, 0).findViewById(R.id.iv_select).isSelected());
        assertEquals("合计：¥299", text(store, R.id.tv_total_price));
    }

    @Test
    public void invalidGoodsAloneAreShownAndRemoved() throws Exception {
        openCart();
        ArrayList<CartGoods> invalid = new Gson().fromJson("[{cartId:'3',storeId:'1',goodsName:'x',isInvalid:0}]",
                new TypeToken<ArrayList<CartGoods>>() {
                }.getType());
        // With null for the stores, the adapter shows only the invalid list, so row 0 is the
        // off-shelf line.
        list.setAdapter(new ShoppingCartAdapter(main, 0, null, invalid));
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("已下架", text(row(0), R.id.goods_type));
        row(0).findViewById(R.id.tv_del).performClick();
        // Deleting that line leaves the adapter with no items.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theServerRefusesACountOverItsStockAndTheStepperGoesBack() throws Exception {
        // The seed's line for goods 101, spec 1001 holds 1, so adding 2 makes it 3.
        api(mall, "shopCart/addCart?memberId=1&storeId=1&goodsId=101&specId=1001&goodsNum=2");
        openCart();
        // meanwhile the stock of the line's spec falls to 1
        api(mall, BUY_NOW + "&storeId=1&goodsId=101&specId=1001&goodsNum=9");
        View line = line(row(0), 0);
        // The plus is refused with the stock toast, and the stepper stays at 3.
        stepper(line, 2).performClick();
        waitFor(() -> "库存不足，最多1件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", stepper(line, 1).getText().toString());
        // Clearing the toast makes the next wait need a new toast, not the one from the plus.
        ShadowToast.reset();
        // The minus is refused too, since 2 is still above the stock of 1.
        stepper(line, 0).performClick();
        waitFor(() -> "库存不足，最多1件".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", stepper(line, 1).getText().toString());
    }

    @Test
    public void aStepOnAnUnselectedLineStaysOutOfTheStoreTotal() throws Exception {
        // A second line in store 1, goods 103, now sits at position 1.
        api(mall, "shopCart/addCart?memberId=1&storeId=1&goodsId=103&specId=1006&goodsNum=1");
        openCart();
        View store = row(0);
        stepper(line(store, 0), 2).performClick();
        // The server count reaching 6 shows the plus was accepted; idling then lets the adapter
        // finish handling the response before the next tap.
        waitFor(() -> cartCount() == 6);
        ShadowLooper.idleMainLooper();
        line(store, 1).findViewById(R.id.iv_select).performClick();
        assertEquals("合计：¥129", text(store, R.id.tv_total_price));
    }

    @Test
    public void flashSaleGoodsKeepTheirLimitAndOnceBoughtAreChargedInFull() throws Exception {
        api(mall, "shopCart/addCart?memberId=1&storeId=1&goodsId=102&goodsNum=2");
        openCart();
        View store = row(0);
        line(store, 1).findViewById(R.id.iv_select).performClick();
        store.findViewById(R.id.btn_settlement).performClick();
        assertTrue(dialogText().contains("商品正在抢购，您最多只能选择1件参与抢购"));
        // While the limit warning is shown, no screen is started.
        assertNull(started());
        press("确定");

        // the member buys one at the flash price elsewhere; the cart reloads after an order
        api(mall, BUY_NOW + "&storeId=1&goodsId=102&goodsNum=1");
        // A CartEvent makes the cart reload with a new adapter, so the wait compares against the
        // old instance and also requires a laid-out child for every item.
        RecyclerView.Adapter before = list.getAdapter();
        EventBus.getDefault().post(new CartEvent());
        waitFor(() -> list.getAdapter() != before && list.getChildCount() == list.getAdapter().getItemCount());
        View reloaded = row(0);
        line(reloaded, 1).findViewById(R.id.iv_select).performClick();
        reloaded.findViewById(R.id.btn_settlement).performClick();
        // After the earlier purchase, the warning changes to one about paying the original price,
        // and confirming leads on to OrderConfirmActivity.
        assertTrue(dialogText().contains("你已经参与过该商品的限时抢购，本次按原价进行计算"));
        press("确定");
        assertEquals(OrderConfirmActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void goodsWithoutAFlashSaleStateAreNormalGoods() throws Exception {
        openCart();
        // The goods here carry no flash-sale field at all.
        ArrayList<ShopCart> stores = new Gson().fromJson("[{storeId:'1',storeName:'优乐自营旗舰店',isCoupon:'0',elandCartGoods:"
                + "[{cartId:'1',goodsId:'101',goodsNum:'1',specGoodsStorage:'10',specGoodsPrice:'59'}]}]",
                new TypeToken<ArrayList<ShopCart>>() {
                }.getType());
        list.setAdapter(new ShoppingCartAdapter(main, 0, stores, new ArrayList<>()));
        waitFor(() -> list.getChildCount() == 1);
        View store = row(0);
        store.findViewById(R.id.iv_all).performClick();
        store.findViewById(R.id.btn_settlement).performClick();
        // Without that field, settlement opens no dialog and goes straight to
        // OrderConfirmActivity.
        assertNull(dialogText());
        assertEquals(OrderConfirmActivity.class.getName(), started().getComponent().getClassName());
    }
}
