/*
 * Checks that the app signs out when the same member logs in elsewhere, using the shared mall set
 * up by MallTest. The test logs in, starts the service the home page asks for, checks that nothing
 * happens on its own, and then logs in again through UserManager with another device number. It
 * then expects a LoginActivity with the device-logout extra, the notice dialog, cleared stored
 * credentials, and a working second login.
 */
package com.bm.yl.service;

import android.content.Intent;
import android.os.Looper;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.api.UserManager;
import com.bm.yl.model.User;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.bm.yl.ui.activitys.login.LoginActivityTest;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.CommonResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SingleSignOnServerTest extends MallTest {
    /**
     * Set by the login callback, which waitFor polls.
     */
    private boolean loggedInElsewhere;

    @Before
    public void phone() {
        // Borrows LoginActivityTest's phone setup, so this device has the same identity the login
        // flow expects.
        new LoginActivityTest().phone();
    }

    @Test
    public void aLoginOnAnotherDeviceSignsThisOneOutWithANotice() throws Exception {
        Intent main = LoginActivityTest.logIn("13800000001", "123456");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent service = Shadows.shadowOf(home).getNextStartedService();
        assertEquals(SingleSignOnServer.class.getName(), service.getComponent().getClassName());
        // create() runs only the service's onCreate, which is enough to start it.
        Robolectric.buildService(SingleSignOnServer.class, service).create();
        final ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + 500;
        // Half a second of real time with the looper running; with no other login, no activity may
        // be started.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(app.peekNextStartedActivity());

        HashMap<String, String> map = new HashMap<>();
        map.put("username", "13800000001");
        map.put("password", "123456");
        // A device number different from this phone's, so the server sees the member log in on
        // another device.
        map.put("devNum", "another-phone");
        UserManager.getInstance().login(RuntimeEnvironment.getApplication(), map, new ServiceCallback<CommonResult<User>>() {
            @Override
            public void done(int what, CommonResult<User> obj) {
                // Only success sets the flag; an error leaves it unset, so the wait below fails
                // after its 30 seconds.
                loggedInElsewhere = true;
            }

            @Override
            public void error(String msg) {
            }
        });
        waitFor(() -> loggedInElsewhere);
        // Moves the looper's clock on ten seconds, running every message due within that time
        // without waiting for it.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(LoginActivity.DEVICE_LOGOUT, intent.getIntExtra(LoginActivity.DEVICE, 0));
        // The logout intent must clear the task, so no signed-in screen stays behind it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(LoginActivityTest.dialogShows("您的账号在其它设备上登录，若非您本人操作，请尽快修改密码！"));
        LoginActivityTest.press("确定");
        // Pressing 确定 on the notice leaves no member id stored.
        assertNull(UserPreference.getUserPreference(login).getUserId());
        LoginActivityTest.type(login, R.id.login_user, "13800000001");
        LoginActivityTest.type(login, R.id.login_password, "123456");
        click(login, R.id.login_confirm);
        // A fresh login on this phone reaches MainActivity again.
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
