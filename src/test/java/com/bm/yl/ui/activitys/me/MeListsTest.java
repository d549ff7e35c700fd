/*
 * Checks the member list screens (favourites, coupons, footprints and privilege codes), each built
 * by open() for a member logged in just before. Tests wait for RecyclerView children to appear,
 * then click rows or tabs. They then check either the next started activity and its extras through
 * next(), or the latest toast. Some tests change the fixture first: stopping the mall forces a
 * network failure, and clearing footprints and then reopening the screen proves the change
 * persisted.
 */
package com.bm.yl.ui.activitys.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.shop.GoodsDetailActivity;
import com.bm.yl.ui.activitys.shop.ShopHomeActivity;
import com.bm.yl.ui.adapter.me.ShopCollectionAdapter;
import com.garteren.widget.NavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.bm.yl.ui.fragments.MeFragmentTest.button;
import static org.junit.Assert.assertEquals;

/** My favourites, coupons, footprints and privileges. */
public class MeListsTest extends MallTest {

    /**
     * Logging in before the activity is built makes the login visible to anything the screen loads
     * during setup.
     */
    private <T extends Activity> T open(Class<T> cls) {
        loginAs("1", "member1");
        return Robolectric.buildActivity(cls).setup().get();
    }

    /**
     * Reads a row's text by child index. This works only once that child has been laid out, which
     * the callers' waits on getChildCount ensure.
     */
    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.getChildAt(position).findViewById(id)).getText().toString();
    }

    /**
     * Switches tab by clicking the index-th child of the NavigationBar, where index 0 is the first
     * tab.
     */
    private static void tab(Activity activity, int index) {
        ((NavigationBar) activity.findViewById(R.id.nav_bar)).getChildAt(index).performClick();
    }

    /**
     * Takes the next started intent from the activity's shadow and asserts its target class. Each
     * call consumes one intent, so calls must come in the same order as the clicks, and a click
     * that started nothing makes started null.
     */
    private static Intent next(Activity activity, Class<?> cls) {
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void favouriteGoodsAndStoresOpenTheirPages() throws Exception {
        MyCollectionActivity activity = open(MyCollectionActivity.class);
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_collection);
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).performClick();
        // The first favourite goods row opens goods 101.
        assertEquals("101", next(activity, GoodsDetailActivity.class).getStringExtra("goods_id"));
        tab(activity, 1);
        // Waiting on the adapter type ensures the store list has replaced the goods list, and not
        // just that two goods rows are still shown.
        waitFor(() -> rv.getAdapter() instanceof ShopCollectionAdapter && rv.getChildCount() == 2);
        rv.getChildAt(0).performClick();
        assertEquals("1", next(activity, ShopHomeActivity.class).getStringExtra("store_id"));
        // The second favourite store is closed, so clicking it shows a toast instead of opening
        // its page.
        rv.getChildAt(1).performClick();
        assertEquals("店铺已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponsAreListedByTypeAndTellWhereTheyApply() throws Exception {
        MyCouponsActivity activity = open(MyCouponsActivity.class);
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_coupons);
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("去使用>>", text(rv, 0, R.id.tv_count));
        assertEquals("已使用", text(rv, 1, R.id.tv_count));
        // Clicking the use label opens the store, while a click elsewhere on the row only names
        // the applicable store in a toast.
        rv.getChildAt(0).findViewById(R.id.tv_count).performClick();
        assertEquals("1", next(activity, ShopHomeActivity.class).getStringExtra("store_id"));
        rv.getChildAt(0).performClick();
        waitFor(() -> "适用店铺：优乐自营旗舰店".equals(ShadowToast.getTextOfLatestToast()));
        // Tab 2 has no coupons, so the empty message replaces the list, which becomes GONE.
        tab(activity, 2);
        final View empty = activity.findViewById(R.id.empty_msg);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void aFailedCouponRequestEmptiesTheShownList() throws Exception {
        MyCouponsActivity activity = open(MyCouponsActivity.class);
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_coupons);
        waitFor(() -> rv.getChildCount() == 2);
        // With the mall stopped, the next tab request fails, and the list must be cleared instead
        // of keeping the previous tab's two coupons.
        mall.stop();
        tab(activity, 1);
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> rv.getChildCount() == 0);
    }

    @Test
    public void footprintsAreShownAndCleared() throws Exception {
        MyFootmarkActivity activity = open(MyFootmarkActivity.class);
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.swipe_target);
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("碎花连衣裙", text(rv, 0, R.id.tv_title));
        // The delete menu item asks for confirmation, and nothing is cleared until the dialog's
        // confirm button is pressed.
        Shadows.shadowOf(activity).clickMenuItem(R.id.delete);
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        final View empty = activity.findViewById(R.id.empty_msg);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rv.getAdapter().getItemCount());
        // A freshly built screen is still empty, which proves the clear reached the server and did
        // not only empty the adapter.
        activity = open(MyFootmarkActivity.class);
        final View emptyAgain = activity.findViewById(R.id.empty_msg);
        waitFor(() -> emptyAgain.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRedeemedCodeAddsAPrivilege() throws Exception {
        MyIdentityAc activity = open(MyIdentityAc.class);
        final View empty = activity.findViewById(R.id.empty_msg);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.et_code)).setText("VIP2024");
        // Redeeming a valid code adds exactly one privilege row and toasts success.
        click(activity, R.id.tv_add);
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.swipe_target);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("会员专享", text(rv, 0, R.id.tv_title));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyOrUsedCodeIsRefused() throws Exception {
        MyIdentityAc activity = open(MyIdentityAc.class);
        // An empty code is refused at once, so its toast is asserted without waiting. The used
        // code is checked with waitFor, because that refusal arrives asynchronously.
        click(activity, R.id.tv_add);
        assertEquals("兑换码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_code)).setText("STAFF01");
        click(activity, R.id.tv_add);
        waitFor(() -> "该兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
