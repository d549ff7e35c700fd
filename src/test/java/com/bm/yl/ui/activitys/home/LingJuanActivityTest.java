/*
 * Exercises the two coupon centres, LingJuanActivity and LingJuanTwoActivity, against the test
 * mall: claiming single coupons, the one-key claim button, tab switches, load-more, refresh and a
 * failed load. Both screens keep their list in swipe_target inside a SwipeToLoadLayout. The second
 * centre puts the tab bar and the one-key button in a header item at position 0, so its counts run
 * one higher than the first centre's. open builds either screen with from=1 and waits for at least
 * four items; item lays the list out so that positions have view holders.
 */
package com.bm.yl.ui.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.garteren.widget.NavigationBar;
import com.garteren.widget.refresh.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class LingJuanActivityTest extends MallTest {

    private static <T extends Activity> T open(Class<T> screen) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("from", 1);
        final T a = Robolectric.buildActivity(screen, intent).setup().get();
        // Four is the seeded coupon count. In the second centre the header already makes one item,
        // so there the wait can end with only three coupons loaded.
        waitFor(() -> rv(a).getAdapter().getItemCount() >= 4);
        return a;
    }

    static RecyclerView rv(Activity a) {
        return (RecyclerView) a.findViewById(R.id.swipe_target);
    }

    static View item(RecyclerView rv, int position) {
        // A 6000-pixel height lets every item of these lists be laid out, including the twelve or
        // thirteen reached by load-more.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String button(Activity a, int position) {
        return ((TextView) item(rv(a), position).findViewById(R.id.btn_lingqu)).getText().toString();
    }

    static int oneKeyImage(Activity a, View root) {
        // Reads which drawable resource the one-key image was created from: ling_b while something
        // is left to claim, ling_a once nothing is.
        return Shadows.shadowOf(((ImageView) root.findViewById(R.id.img_lingq)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void claimACouponAndItIsTheMembersAfterwards() throws Exception {
        loginAs("1", "张三");
        LingJuanActivity a = open(LingJuanActivity.class);
        assertEquals(4, rv(a).getAdapter().getItemCount());
        assertEquals("领取", button(a, 1));
        // Tapping coupon 1's button claims it on the server, and its label changes once the answer
        // arrives.
        item(rv(a), 1).findViewById(R.id.btn_lingqu).performClick();
        waitFor(() -> "已领取".equals(button(a, 1)));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // A fresh screen reads the claim back from the server, so the coupon shows as claimed with
        // a use link.
        LingJuanActivity again = open(LingJuanActivity.class);
        assertEquals("已领取", button(again, 1));
        assertEquals("去使用>>", ((TextView) item(rv(again), 1).findViewById(R.id.tv_count)).getText().toString());
    }

    @Test
    public void oneKeyClaimsWhatIsLeftThenTurnsOff() throws Exception {
        loginAs("1", "张三");
        LingJuanActivity a = open(LingJuanActivity.class);
        View root = a.getWindow().getDecorView();
        assertEquals(R.drawable.ling_b, oneKeyImage(a, root));
        a.findViewById(R.id.img_lingq).performClick();
        // The one-key claim takes the two coupons that are still claimable and reports their count
        // in one toast.
        waitFor(() -> "成功领取2张优惠券".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> oneKeyImage(a, root) == R.drawable.ling_a);
        a.findViewById(R.id.img_lingq).performClick();
        // A tap after the button has turned off shows no further toast, so the count stays at the
        // one toast from the claim.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theDiscountTabShowsDiscountCoupons() throws Exception {
        loginAs("1", "张三");
        LingJuanActivity a = open(LingJuanActivity.class);
        ((NavigationBar) a.findViewById(R.id.nav_bar)).getChildAt(2).performClick();
        // Tab 2 lists only discount coupons; the member has one, shown as 8折.
        waitFor(() -> rv(a).getAdapter().getItemCount() == 1);
        assertEquals("8折", ((TextView) item(rv(a), 0).findViewById(R.id.tv_youhui)).getText().toString());
    }

    @Test
    public void theSecondCentreReplacesItsListOnATabChange() throws Exception {
        loginAs("1", "张三");
        LingJuanTwoActivity a = open(LingJuanTwoActivity.class);
        assertEquals(5, rv(a).getAdapter().getItemCount()); // the header and four coupons
        ((NavigationBar) item(rv(a), 0).findViewById(R.id.nav_bar)).getChildAt(2).performClick();
        waitFor(() -> rv(a).getAdapter().getItemCount() == 2); // the header and one discount coupon
    }

    @Test
    public void aClaimInTheSecondCentreUpdatesItsOwnOneKeyButton() throws Exception {
        loginAs("1", "张三");
        // Clearing the static instance leaves no first centre from an earlier test for the claim
        // to update, so the header's image can only change through the second centre itself.
        LingJuanActivity.intances = null;
        LingJuanTwoActivity a = open(LingJuanTwoActivity.class);
        View head = item(rv(a), 0);
        assertEquals(R.drawable.ling_b, oneKeyImage(a, head));
        // Claims the coupons at positions 1 and 2 in turn, waiting for each label to change before
        // the next tap.
        for (int position = 1; position <= 2; position++) {
            final int p = position;
            item(rv(a), p).findViewById(R.id.btn_lingqu).performClick();
            waitFor(() -> "已领取".equals(button(a, p)));
        }
        // Nothing claimable is left: coupon 3 is all claimed, coupon 4 was claimed before.
        assertEquals(R.drawable.ling_a, oneKeyImage(a, head));
    }

    static SwipeToLoadLayout swipe(Activity a) {
        return (SwipeToLoadLayout) a.findViewById(R.id.swipe_layout);
    }

    @Test
    public void loadMoreAddsTheNextPageOfCoupons() throws Exception {
        loginAs("1", "张三");
        // Eight extra coupons plus the four seeded make twelve: the first page holds ten, and
        // load-more adds the remaining two.
        for (int i = 1; i <= 8; i++) {
            mall.issueCoupon(i, 100);
        }
        LingJuanActivity a = open(LingJuanActivity.class);
        assertEquals(10, rv(a).getAdapter().getItemCount());
        swipe(a).setLoadingMore(true);
        waitFor(() -> rv(a).getAdapter().getItemCount() == 12);

        LingJuanTwoActivity b = open(LingJuanTwoActivity.class);
        assertEquals(11, rv(b).getAdapter().getItemCount()); // the header and ten coupons
        swipe(b).setLoadingMore(true);
        waitFor(() -> rv(b).getAdapter().getItemCount() == 13);
        // An extra idle after the count reaches 13 checks that the load-more answer is not
        // appended a second time.
        ShadowLooper.idleMainLooper();
        assertEquals(13, rv(b).getAdapter().getItemCount());
    }

    @Test
    public void aRefreshReloadsTheSelectedTab() throws Exception {
        loginAs("1", "张三");
        LingJuanActivity a = open(LingJuanActivity.class);
        ((NavigationBar) a.findViewById(R.id.nav_bar)).getChildAt(2).performClick();
        waitFor(() -> rv(a).getAdapter().getItemCount() == 1);
        swipe(a).setRefreshing(true);
        waitFor(() -> rv(a).getAdapter().getItemCount() > 0);
        // After the refresh the list again holds only the discount tab's single coupon, not all
        // four, so the refresh reloaded the selected tab.
        assertEquals(1, rv(a).getAdapter().getItemCount());

        LingJuanTwoActivity b = open(LingJuanTwoActivity.class);
        ((NavigationBar) item(rv(b), 0).findViewById(R.id.nav_bar)).getChildAt(2).performClick();
        waitFor(() -> rv(b).getAdapter().getItemCount() == 2);
        swipe(b).setRefreshing(true);
        waitFor(() -> rv(b).getAdapter().getItemCount() > 1);
        assertEquals(2, rv(b).getAdapter().getItemCount());
    }

    @Test
    public void aFailedListHidesTheProgressDialog() throws Exception {
        loginAs("1", "张三");
        // An unreachable mall makes the first load of both screens fail.
        System.setProperty("mall.url", "http://127.0.0.1:1/");
        for (Class<? extends Activity> screen : Arrays.asList(LingJuanActivity.class, LingJuanTwoActivity.class)) {
            // Resetting toasts for each screen lets the wait see that screen's own failure toast
            // and not the previous one's.
            ShadowToast.reset();
            Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
            waitFor(() -> ShadowToast.shownToastCount() > 0);
            // By the time the failure toast shows, the progress dialog opened for the load must
            // already be hidden.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
