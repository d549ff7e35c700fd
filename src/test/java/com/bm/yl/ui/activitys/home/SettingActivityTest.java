/*
 * Drives a logged-in member's settings screen under Robolectric. settings() reaches the screen the
 * way a member does, from the main screen, and the tests exercise its version check and its
 * logout. Each test first sets up the device through LoginActivityTest.phone, then logs member 1
 * in with loginAs before opening the screen. The version test changes the mall fixture's release
 * between clicks, so each click on tv_version is checked against the latest release set.
 */
package com.bm.yl.ui.activitys.home;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.service.SingleSignOnServer;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.bm.yl.ui.activitys.login.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.bm.yl.ui.activitys.login.LoginActivityTest.dialogShows;
import static com.bm.yl.ui.activitys.login.LoginActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends MallTest {

    @Before
    public void phone() {
        // LoginActivityTest.phone only touches application-wide state, so calling it on a fresh
        // instance sets up the device id and permissions for this class as well.
        new LoginActivityTest().phone();
    }

    /** Opens the settings as a member does: the 我的 tab of the main screen, then its setting icon. */
    public static SettingActivity settings(MallTest test) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MyConstant.CURRENT_ITEM, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Waits until App.getInstance().getMember() is set before clicking, so the click lands on
        // a main screen that already has a member.
        waitFor(() -> App.getInstance().getMember() != null);
        // Clearing what the main screen has already started leaves the intent from iv_setting as
        // the next one, which the return line takes.
        Shadows.shadowOf(main).clearNextStartedActivities();
        click(main, R.id.iv_setting);
        return Robolectric.buildActivity(SettingActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the application's latest popup, which can still be an old, dismissed one, so callers
     * also check isShowing.
     */
    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theVersionCheckTellsANewVersionABadLinkAndTheNewest() throws Exception {
        loginAs("1", "张三");
        SettingActivity setting = settings(this);
        click(setting, R.id.tv_version);
        // No release has been set yet and the fixture's default release is newer, so the update
        // popup opens; tvCancle then closes it before the next check.
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("检查到新的版本", ((TextView) popup().getContentView().findViewById(R.id.tvTitle)).getText().toString());
        popup().getContentView().findViewById(R.id.tvCancle).performClick();

        // A release whose link uses ftp ends in a toast instead of a popup. The third argument "0"
        // marks a release that is not forced, unlike "1" in LoginActivityTest.
        mall.releaseVersion("1.3.0", "ftp://download.mall.example/yl.apk", "0");
        click(setting, R.id.tv_version);
        waitFor(() -> "连接地址不正确！".equals(ShadowToast.getTextOfLatestToast()));
        // Release 1.0 is not newer than the installed app, so the check ends with the
        // newest-version toast.
        mall.releaseVersion("1.0", "http://download.mall.example/yl-1.0.apk", "0");
        click(setting, R.id.tv_version);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggingOutForgetsTheMemberAndOpensLogin() throws Exception {
        loginAs("1", "张三");
        SettingActivity setting = settings(this);
        click(setting, R.id.btn_quit);
        assertTrue(dialogShows("确定要退出登录吗？"));
        // press clicks the dialog button and then idles the main looper, so the following lines
        // see the effects of the logout.
        press("确定");
        assertNull(UserPreference.getUserPreference(setting).getUserId());
        assertTrue(setting.isFinishing());
        // Logout also finishes the main screen, which is reached here through its static intances
        // field.
        assertTrue(MainActivity.intances.isFinishing());
        // getNextStoppedService takes the first stop recorded for the settings screen, and that
        // stop must be the single-sign-on service.
        assertEquals(SingleSignOnServer.class.getName(), Shadows.shadowOf(setting).getNextStoppedService().getComponent().getClassName());
        // The latest first: login opens over the main screen's first tab.
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        // Once the login intent has been taken, the next one is the main screen opened at tab 0,
        // its first tab.
        Intent main = Shadows.shadowOf(setting).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra(MyConstant.CURRENT_ITEM, -1));
    }
}
