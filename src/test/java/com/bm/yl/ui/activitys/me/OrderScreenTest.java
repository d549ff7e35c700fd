package com.bm.yl.ui.activitys.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * What the order and after-sales tests share: following the screens the app starts, finding views
 * by their text, and asking the mall directly for what a test needs first.
 */
public abstract class OrderScreenTest extends MallTest {

    /** Starts the activity the given one asked for, after checking it is of that class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The shown view whose text is exactly the given text, or null. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void clickText(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull(text, view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** Waits until the text shows somewhere under the root. */
    protected static void waitForText(final View root, final String text) throws Exception {
        waitFor(() -> findText(root, text) != null);
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Asks the mall as the app would, outside any screen. */
    protected JsonObject ask(String path, String... keysAndValues) throws Exception {
        StringBuilder url = new StringBuilder(mall.url()).append("shop/api/").append(path).append('?');
        for (int i = 0; i < keysAndValues.length; i += 2) {
            url.append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8")).append('&');
        }
        try (InputStream in = new URL(url.toString()).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** Buys one of a goods now for the member, as order confirmation does; returns the order id. */
    protected String placeOrder(String memberId, String goodsId, String specId, String coupon) throws Exception {
        JsonObject reply = ask("shopOrder/confirmOrder", "buyerId", memberId, "cartId", "null", "goodsId", goodsId,
                "specId", specId, "goodsNum", "1", "send", "0", "couponType", coupon == null ? "2" : "0",
                "coupon", coupon == null ? "" : coupon, "trueName", "张三", "mobPhone", "13800000001",
                "areaInfo", "上海市 上海市 浦东新区", "address", "世纪大道100号");
        assertEquals(reply.toString(), 0, reply.get("status").getAsInt());
        return reply.getAsJsonObject("data").get("orderId").getAsString();
    }

    /** Opens the order's detail as the order list does, and waits until it is shown. */
    protected OrderDetailActivity openOrder(String orderId, String storeId) throws Exception {
        Intent intent = new Intent().putExtra("order_id", orderId).putExtra("store_id", storeId).putExtra("TYPE", "0");
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final TextView type = detail.findViewById(com.bm.yl.R.id.tv_type);
        waitFor(() -> type.getText().length() > 0);
        return detail;
    }
}
