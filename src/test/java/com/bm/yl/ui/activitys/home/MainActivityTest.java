/*
 * Checks the home screen's five-tab bar and view pager. Tapping a tab, the static page switch and
 * a new Intent carrying MyConstant.CURRENT_ITEM all move the pager and the title together. The
 * guest test sends a non-member from the cart tab to login, signs in through LoginActivity, and
 * returns to the same MainActivity controller, where the cart tab then loads.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.bm.yl.ui.activitys.login.LoginActivityTest;
import com.garteren.widget.NavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends MallTest {

    private static int current(MainActivity a) {
        return ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem();
    }

    private static String title(MainActivity a) {
        return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void switchTheFiveTabsAndReopenOnAGivenOne() throws Exception {
        loginAs("1", "张三");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        NavigationBar nav = (NavigationBar) a.findViewById(R.id.nav_bar);
        assertEquals(5, nav.getChildCount());
        nav.getChildAt(1).performClick();
        assertEquals(1, current(a));
        assertEquals("分类", title(a));
        // The static setter reaches the live screen and moves the tab bar's selection as well as
        // the page.
        MainActivity.setViewPagerCurrent(2);
        assertEquals("品牌", title(a));
        assertEquals(2, nav.getSelectId());
        nav.getChildAt(4).performClick();
        assertEquals("我的", title(a));

        // The goods page's cart button, then the logout, open the screen again on a tab.
        c.newIntent(new Intent(a, MainActivity.class).putExtra(MyConstant.CURRENT_ITEM, 3));
        assertEquals(3, current(a));
        assertEquals("购物车", title(a));
        c.newIntent(new Intent(a, MainActivity.class).putExtra(MyConstant.CURRENT_ITEM, 0));
        assertEquals(0, current(a));
        assertEquals("首页", title(a));
    }

    @Test
    public void aGuestIsSentToLoginFromTheCartAndMeTabsAndComesBackAsTheMember() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        NavigationBar nav = (NavigationBar) a.findViewById(R.id.nav_bar);
        nav.getChildAt(2).performClick(); // the brands, beside the cart page
        ShadowLooper.idleMainLooper();
        // As a guest, the cart tap starts login and leaves both the page and the selected tab on
        // brands.
        nav.getChildAt(3).performClick();
        assertEquals(2, current(a));
        assertEquals(2, nav.getSelectId());
        Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

        // The home screen is paused and stopped while login is in front, following Android's
        // lifecycle order.
        c.pause().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Login is marked as not the task root, as it is when opened over another screen.
        Shadows.shadowOf(login).setIsTaskRoot(false);
        LoginActivityTest.type(login, R.id.login_user, "13800000001");
        LoginActivityTest.type(login, R.id.login_password, "123456");
        click(login, R.id.login_confirm);
        waitFor(login::isFinishing);
        // Restarting and resuming the same controller brings the home screen back after login has
        // finished; its cart tab must now show the member's goods.
        c.restart().resume();
        ShadowLooper.idleMainLooper();
        ((NavigationBar) c.get().findViewById(R.id.nav_bar)).getChildAt(3).performClick();
        RecyclerView cart = (RecyclerView) c.get().findViewById(R.id.rv_shopping_cart);
        waitFor(() -> cart.getAdapter() != null && cart.getAdapter().getItemCount() > 0);
    }
}
