package com.bm.yl;

import android.app.Activity;
import android.view.View;

import com.bm.yl.prefs.GuidePreference;
import com.bm.yl.prefs.HistoryPreference;
import com.bm.yl.prefs.UserPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import mall.MallServer;

import static org.junit.Assert.fail;

/**
 * Runs each test against a fresh stubs/mall server, which the app reaches through mall.url, with
 * the app's stored preferences forgotten.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTest {
    protected MallServer mall;

    @Before
    public void startMall() throws Exception {
        mall = MallServer.start(0);
        System.setProperty("mall.url", mall.url());
        for (Class<?> c : new Class<?>[]{UserPreference.class, GuidePreference.class, HistoryPreference.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
    }

    @After
    public void stopMall() {
        System.clearProperty("mall.url");
        mall.stop();
    }

    /** Lets the main looper run until the condition holds (the server's answers arrive on it). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Stores a member as logged in, as LoginActivity does. */
    protected void loginAs(String memberId, String name) {
        UserPreference preference = UserPreference.getUserPreference(org.robolectric.RuntimeEnvironment.getApplication());
        preference.setUserId(memberId);
        preference.setUserName(name);
        preference.setYouke("0");
        preference.save();
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
