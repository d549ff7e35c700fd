/*
 * Tests the account-binding screen against the mall, with the member set through loginAs. account
 * reaches the screen through the settings page, so each test also goes through
 * SettingActivityTest's path. The bindings are checked through the member cached in App and
 * through toasts.
 */
package com.bm.yl.ui.activitys.home;

import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.app.App;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.bm.yl.ui.activitys.login.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.bm.yl.ui.activitys.login.LoginActivityTest.dialogShows;
import static com.bm.yl.ui.activitys.login.LoginActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AccountAcTest extends MallTest {

    @Before
    public void phone() {
        new LoginActivityTest().phone();
    }

    /**
     * Clicks tv_account on the settings screen and builds whatever activity that click started.
     */
    private static AccountAc account(MallTest test) throws Exception {
        SettingActivity setting = SettingActivityTest.settings(test);
        click(setting, R.id.tv_account);
        return Robolectric.buildActivity(AccountAc.class, Shadows.shadowOf(setting).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aBoundWeChatLogsTheMemberIn() throws Exception {
        loginAs("1", "张三");
        final AccountAc account = account(this);
        // Member 1 starts without a WeChat binding.
        assertEquals("未绑定", ((TextView) account.findViewById(R.id.tv_wx_a)).getText().toString());
        click(account, R.id.ll_wx);
        // Waits for the cached member to show the binding; the screen has then closed.
        waitFor(() -> "1".equals(App.getInstance().getMember().bandWx));
        assertTrue(account.isFinishing());

        // Clearing the stored preferences logs the member out before the WeChat login.
        UserPreference.getUserPreference(account).clear();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_weixin);
        // Logging in through WeChat must bring back member 1.
        waitFor(() -> "1".equals(UserPreference.getUserPreference(login).getUserId()));
    }

    @Test
    public void bindingWeiboSendsOneRequest() throws Exception {
        loginAs("1", "张三");
        final AccountAc account = account(this);
        // The toast count before the click, so only toasts from this binding are counted.
        int toasts = ShadowToast.shownToastCount();
        click(account, R.id.ll_sina);
        waitFor(() -> "1".equals(App.getInstance().getMember().bandWb));
        // Another second of looper time, so that a second answer would also have shown its toast
        // before the count.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Exactly one toast means exactly one request was answered.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unbindingAsksFirst() throws Exception {
        // Member 2 starts with QQ bound, as the assertion below checks.
        loginAs("2", "李四");
        AccountAc account = account(this);
        assertEquals("已绑定", ((TextView) account.findViewById(R.id.tv_qq_a)).getText().toString());
        click(account, R.id.ll_qq);
        // The unbinding waits for confirmation; only after 确定 is pressed does the flag turn to 0.
        assertTrue(dialogShows("确定要解除绑定吗？"));
        press("确定");
        waitFor(() -> "0".equals(App.getInstance().getMember().bandQq));
    }
}
