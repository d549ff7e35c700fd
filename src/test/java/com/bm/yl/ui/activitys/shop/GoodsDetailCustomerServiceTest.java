/*
 * Checks that the customer service button on a goods page asks RongIM for the store's service with
 * this page as context. It also checks the request's id, title and nickname.
 */
package com.bm.yl.ui.activitys.shop;

import android.content.Intent;

import com.bm.yl.MallTest;
import com.bm.yl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;

public class GoodsDetailCustomerServiceTest extends MallTest {

    @Test
    public void customerServiceIsAskedFromTheGoodsPage() throws Exception {
        loginAs("1", "张三");
        Intent intent = new Intent().putExtra("goods_id", "104").putExtra("store_id", "2");
        final GoodsDetailActivity goods = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
        // The click is repeated inside the wait, because an early tap, before the detail is there,
        // may not send a request for this screen.
        waitFor(() -> {
            goods.findViewById(R.id.tv_kefu).performClick();
            RongIM.CustomerServiceRequest request = RongIM.getInstance().getLastCustomerServiceRequest();
            return request != null && request.context == goods;
        });
        RongIM.CustomerServiceRequest request = RongIM.getInstance().getLastCustomerServiceRequest();
        // The service id is made from store "2" of the opened goods.
        assertEquals("KEFU_STORE_2", request.customerServiceId);
        assertEquals("在线客服", request.title);
        assertEquals("融云", request.info.getNickName());
    }
}
