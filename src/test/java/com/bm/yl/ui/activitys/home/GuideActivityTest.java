/*
 * Runs the start-up guide screen under Robolectric's paused main looper, where time advances only
 * when the test idles it. Every test except the refusal one grants the phone-state and camera
 * permissions first and then waits for the guide pages to exist. The countdown, a skip tap,
 * reaching the last page, a drag past it and an unreachable mall each lead out of the guide,
 * either to login or into the mall as a guest.
 */
package com.bm.yl.ui.activitys.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.prefs.GuidePreference;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class GuideActivityTest extends MallTest {

    @Before
    public void device() {
        // A fixed ANDROID_ID gives every test the same device identifier.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "guide-device");
    }

    /**
     * Granting both permissions before the screen opens lets the guide go on without a permission
     * answer; refusedPermissionsCloseTheGuide leaves them ungranted so that it gets the request
     * instead.
     */
    private static void allow() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    private static GuideActivity guideWithPages() throws Exception {
        final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        // tv_time only exists once the pages have been built, so finding it marks that the guide
        // has loaded.
        waitFor(() -> guide.findViewById(R.id.tv_time) != null);
        return guide;
    }

    @Test
    public void theGuidePagesCountDownToLogin() throws Exception {
        allow();
        GuideActivity guide = guideWithPages();
        TextView time = guide.findViewById(R.id.tv_time);
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("跳过 5s", time.getText().toString());
        // Counting down from 5s, each idled second takes one off, so after three seconds the label
        // reads 2s.
        for (String left : new String[]{"跳过 4s", "跳过 3s", "跳过 2s"}) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(left, time.getText().toString());
        }
        assertFalse(guide.isFinishing());
        // The fourth idled second after a 5s start finishes the guide and starts login.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide by the countdown also clears the first-run flag.
        assertFalse(GuidePreference.getInstance(guide).getGuideFirst());
    }

    @Test
    public void skipOpensLoginAndTheLastPageEntersAsAGuest() throws Exception {
        allow();
        GuideActivity guide = guideWithPages();
        click(guide, R.id.tv_time);
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // A second guide is needed because the first one has already left for login.
        guide = guideWithPages();
        ((ViewPager) guide.findViewById(R.id.viewPager)).setCurrentItem(2, false);
        // Showing the last page, with no tap at all, enters the mall and saves the guest flag as
        // "1".
        Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", UserPreference.getUserPreference(guide).getYouke());
    }

    @Test
    public void draggingOnTheLastPageEntersTheMallOnce() throws Exception {
        allow();
        GuideActivity guide = guideWithPages();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        // A fake drag of 20 pixels on the last page must start MainActivity; the null read
        // afterwards shows that no second start followed.
        pager.beginFakeDrag();
        pager.fakeDragBy(-10);
        pager.fakeDragBy(-10);
        pager.endFakeDrag();
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertNull(Shadows.shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void aFailedRequestEntersTheMallAsAGuest() throws Exception {
        allow();
        // Port 1 on the loopback address refuses connections, so the guide's request fails and it
        // falls back to entering the mall as a guest.
        System.setProperty("mall.url", "http://127.0.0.1:1/");
        final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        waitFor(guide::isFinishing);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", UserPreference.getUserPreference(guide).getYouke());
    }

    @Test
    public void refusedPermissionsCloseTheGuide() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(guide).getLastRequestedPermission();
        // Without granted permissions the guide asks for exactly two; denying one of them, even
        // with the other granted, finishes it with a toast.
        assertEquals(2, request.requestedPermissions.length);
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(guide.isFinishing());
        assertEquals("您拒绝了必要权限的访问，无法进入该程序", ShadowToast.getTextOfLatestToast());
    }
}
