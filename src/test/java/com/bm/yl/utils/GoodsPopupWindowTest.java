/*
 * Checks the goods spec popup against the test mall server. A logged-in member opens a goods
 * detail page and opens the popup from the buy or add-to-cart button. The test then picks spec
 * values and quantities. It reads back the started order intent, the stock text, toasts and
 * dialogs. Each test calls loginAs before open, and open before popup, because the popup is taken
 * from the opened activity.
 */
package com.bm.yl.utils;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.bm.yl.ui.activitys.shop.GoodsDetailActivityTest.open;
import static com.bm.yl.ui.activitys.shop.GoodsDetailActivityTest.popup;
import static com.bm.yl.ui.activitys.shop.GoodsDetailActivityTest.tapSpec;
import static com.bm.yl.ui.activitys.shop.GoodsDetailActivityTest.touchSpec;
import static org.junit.Assert.assertEquals;

/**
 * The spec popup's rules: the spec text of every group, the stock of the chosen spec and the
 * quantity limits.
 */
public class GoodsPopupWindowTest extends MallTest {

    /**
     * Reads the text of the view with this id inside the popup; the cast means the id must name a
     * TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theSpecTextHoldsTheValueOfAGroupTheServerPreselected() throws Exception {
        loginAs("1", "张三");
        GoodsDetailActivity activity = open("101", "1");
        View popup = popup(activity, R.id.tv_now_buy); // 白色, M preselected
        tapSpec(popup, 1, 1); // 尺码 L
        // The function button of a popup opened from tv_now_buy starts the order screen, and
        // idling the main looper runs the queued work so the intent exists before it is read.
        popup.findViewById(R.id.tv_function).performClick();
        ShadowLooper.idleMainLooper();
        Intent order = Shadows.shadowOf(activity).getNextStartedActivity();
        // The text joins group:value pairs with commas in group order, so the untouched 颜色 keeps
        // its preselected 白色 while 尺码 shows the tapped L; spec_id must follow the combination, not
        // the preselection.
        assertEquals("颜色:白色,尺码:L", order.getStringExtra("spec_info"));
        assertEquals("1002", order.getStringExtra("spec_id"));
    }

    @Test
    public void buyingWithTheSpecTheServerPreselectedKeepsItsText() throws Exception {
        loginAs("1", "张三");
        GoodsDetailActivity activity = open("103", "1");
        View popup = popup(activity, R.id.tv_now_buy); // M preselected, no tap
        // With no tap at all the popup must still report the server's preselected value.
        popup.findViewById(R.id.tv_function).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("尺码:M", Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra("spec_info"));
    }

    @Test
    public void theCartTakesNoMoreThanTheSpecHasInStock() throws Exception {
        loginAs("1", "张三");
        GoodsDetailActivity activity = open("104", "2");
        View popup = popup(activity, R.id.tv_add_cart); // 40 preselected: 4 left, 1 of them in the cart
        assertEquals("库存4件", text(popup, R.id.tv_count));
        ViewGroup number = (ViewGroup) popup.findViewById(R.id.number_view);
        // Child 2 of number_view is the plus button; from 1, three taps reach 4, which the popup
        // allows because the stock is 4, but the server counts 4 plus the 1 already in the cart, 5
        // > 4, and refuses.
        for (int i = 0; i < 3; i++) number.getChildAt(2).performClick();
        popup.findViewById(R.id.tv_function).performClick();
        // The add-cart reply arrives asynchronously, so the test polls until the server's fail
        // message shows as a toast.
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aValueWithoutStockIsGreyAndIgnoresTaps() throws Exception {
        loginAs("1", "张三");
        GoodsDetailActivity activity = open("104", "2");
        View popup = popup(activity, R.id.tv_add_cart);
        ViewGroup tags = (ViewGroup) popup.findViewById(R.id.tag_sepc);
        // The first tag_sepc holds group 0; its child 1 is the wrapper of the second value, 41,
        // and the wrapper's child 0 is the TextView.
        TextView size41 = (TextView) ((ViewGroup) tags.getChildAt(1)).getChildAt(0);
        // Opaque grey 0xFFD7D7D7 is the colour of a value with no stock.
        assertEquals(0xFFD7D7D7, size41.getCurrentTextColor());
        tapSpec(popup, 0, 2); // 42: 2 left
        assertEquals("库存2件", text(popup, R.id.tv_count));
        // The first row of ll_spec is kept to check by identity, later, that the rows were not
        // rebuilt.
        View row = ((ViewGroup) popup.findViewById(R.id.ll_spec)).getChildAt(0);
        touchSpec(popup, 0, 1); // 41 takes the touch itself: no new request, the rows stay
        // Waiting and then idling gives any reply that the touch might have caused time to arrive,
        // so the unchanged rows and stock prove no request was sent.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(row, ((ViewGroup) popup.findViewById(R.id.ll_spec)).getChildAt(0));
        assertEquals("库存2件", text(popup, R.id.tv_count));
    }

    @Test
    public void theQuantityStopsAtTheStockAndAtTheFlashSaleLimit() throws Exception {
        loginAs("1", "张三");
        GoodsDetailActivity activity = open("104", "2");
        View popup = popup(activity, R.id.tv_add_cart);
        tapSpec(popup, 0, 2); // 42: 2 left
        ViewGroup number = (ViewGroup) popup.findViewById(R.id.number_view);
        // From 1, the first tap reaches the stock of 2, and the second is refused with a toast, so
        // the count stays 2.
        number.getChildAt(2).performClick();
        number.getChildAt(2).performClick();
        assertEquals("2", ((TextView) number.getChildAt(1)).getText().toString());
        assertEquals("已是最大值了", ShadowToast.getTextOfLatestToast());

        GoodsDetailActivity flash = open("105", "2"); // in the flash sale, at most 2 each
        popup = popup(flash, R.id.tv_add_cart);
        number = (ViewGroup) popup.findViewById(R.id.number_view);
        // Here 2 is the per-member flash limit, and going past it shows a dialog instead of a
        // toast.
        number.getChildAt(2).performClick();
        number.getChildAt(2).performClick();
        assertEquals("2", ((TextView) number.getChildAt(1)).getText().toString());
        // The message is found by position: the first child of the dialog's content view, then
        // that child's child 1.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("商品正在抢购，您最多只能选择2件参与抢购", ((TextView) dialog.getChildAt(1)).getText().toString());
    }
}
