package com.bm.yl;

import android.app.Activity;
import android.view.View;

import com.bm.yl.pay.WXPay;
import com.bm.yl.prefs.GuidePreference;
import com.bm.yl.prefs.HistoryPreference;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.LingJuanActivity;
import com.bm.yl.ui.activitys.home.LingJuanTwoActivity;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.utils.AddFootUtil;
import com.bm.yl.utils.YouhuiPopupWindow;
import com.garteren.http.AsyncHttpHelp;
import com.loopj.android.http.AsyncHttpClient;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import mall.MallServer;

import static org.junit.Assert.fail;

/**
 * Runs each test against a fresh stubs/mall server, which the app reaches through mall.url, with
 * the app's stored preferences forgotten. The process outlives a test: the app's static singletons
 * and screens (intances) and EventBus's default bus start empty in each test, and the answers a
 * test's requests still have on their way arrive before its mall stops, not in the next test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MallTest {
    protected MallServer mall;

    @Before
    public void startMall() throws Exception {
        mall = MallServer.start(0);
        System.setProperty("mall.url", mall.url());
        for (Class<?> c : new Class<?>[]{UserPreference.class, GuidePreference.class, HistoryPreference.class,
                AddFootUtil.class, WXPay.class, MainActivity.class, LingJuanActivity.class, LingJuanTwoActivity.class,
                YouhuiPopupWindow.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getType() == c && Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stopMall() throws Exception {
        try {
            settle();
        } finally {
            System.clearProperty("mall.url");
            mall.stop();
        }
    }

    /** Lets the main looper run until no request of the app is on its way and no answer waits. */
    private static void settle() throws Exception {
        Field f = AsyncHttpHelp.class.getDeclaredField("client");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ((AsyncHttpClient) f.get(null)).getThreadPool();
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            quiet = pool.getActiveCount() == 0 && ShadowLooper.shadowMainLooper().isIdle() ? quiet + 1 : 0;
            Thread.sleep(10);
        }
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
        fail("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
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
