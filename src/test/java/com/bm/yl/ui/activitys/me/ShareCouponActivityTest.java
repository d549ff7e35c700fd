/*
 * Tests the earnings screen and the invite page it opens. The earnings screen first shows a goods
 * list, and tab 1 of its navigation bar switches to a member list. A month with no records shows a
 * placeholder row, and its img_left button leads to the empty message. The invite test walks from
 * the main screen to the earnings screen and then to the invite page. It drives the WebView
 * callback by hand so the share button appears, then taps the share sheet.
 */
package com.bm.yl.ui.activitys.me;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.garteren.widget.NavigationBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ShareCouponActivityTest extends MallTest {

    /**
     * Reads the text of a TextView found under the given root, such as a RecyclerView row.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void earningsShowTheInvitedMembersOrdersAndTheMembers() throws Exception {
        loginAs("1", "member1");
        ShareCouponActivity activity = Robolectric.buildActivity(ShareCouponActivity.class).setup().get();
        final RecyclerView goods = (RecyclerView) activity.findViewById(R.id.rv_shopping);
        // The goods list fills in only after the reply arrives, so the test waits for two rows
        // before reading the first.
        waitFor(() -> goods.getChildCount() == 2);
        assertEquals("1件", text(goods.getChildAt(0), R.id.tv_xsjs));
        ((NavigationBar) activity.findViewById(R.id.nav_bar)).getChildAt(1).performClick();
        final RecyclerView members = (RecyclerView) activity.findViewById(R.id.rv_member);
        waitFor(() -> members.getChildCount() == 2);
        // The first row is a summary that counts members ("1人"), and the second row is a member
        // with a nickname.
        assertEquals("1人", text(members.getChildAt(0), R.id.tv_member_rs));
        assertEquals("昵称：李四", text(members.getChildAt(1), R.id.tv_userName));
        assertEquals(View.GONE, goods.getVisibility());
    }

    @Test
    public void aMonthWithoutRecordsHidesTheMemberList() throws Exception {
        loginAs("2", "member2");
        ShareCouponActivity activity = Robolectric.buildActivity(ShareCouponActivity.class).setup().get();
        ((NavigationBar) activity.findViewById(R.id.nav_bar)).getChildAt(1).performClick();
        final RecyclerView members = (RecyclerView) activity.findViewById(R.id.rv_member);
        // Member "2" has no records, so the list holds just one row with the placeholder title.
        waitFor(() -> members.getChildCount() == 1 && "暂无会员明细".equals(text(members.getChildAt(0), R.id.tv_title)));
        // Tapping img_left on the placeholder row ends with the empty message shown and the member
        // list gone.
        members.getChildAt(0).findViewById(R.id.img_left).performClick();
        final View empty = activity.findViewById(R.id.empty_msg);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, members.getVisibility());
    }

    @Test
    public void theInvitePageOpensFromTheEarningsLoadsAndIsShared() throws Exception {
        loginAs("1", "member1");
        // CURRENT_ITEM 4 opens the main screen on the tab that holds rl_share.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(MyConstant.CURRENT_ITEM, 4)).setup().get();
        click(main, R.id.rl_share); // 我的
        // The earnings screen is built from the intent the main screen started, so it gets the
        // same extras a real tap would pass.
        ShareCouponActivity earnings = Robolectric.buildActivity(ShareCouponActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        click(earnings, R.id.tv_invite);
        Intent invite = Shadows.shadowOf(earnings).getNextStartedActivity();
        assertEquals(ShareCouponActivityTwo.class.getName(), invite.getComponent().getClassName());
        ShareCouponActivityTwo activity = Robolectric.buildActivity(ShareCouponActivityTwo.class, invite).setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.webView);
        // The page URL is set only after the screen has what it needs, so the test waits for any
        // load before comparing against the invite path.
        waitFor(() -> Shadows.shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(mall.url() + "shop/invite/YL0001", Shadows.shadowOf(webView).getLastLoadedUrl());
        // The shadow WebView does not call its client by itself, so onPageFinished is called here
        // by hand. tv_share is expected to be visible only after that call.
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, mall.url() + "shop/invite/YL0001");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_share).getVisibility());
        click(activity, R.id.tv_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ivWX).performClick();
        // Choosing the ivWX target closes the share sheet.
        assertFalse(sheet.isShowing());
    }
}
