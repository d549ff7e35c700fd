/*
 * Changes member 1's password from the settings screen, checking the screen's rules in this order:
 * an empty current password, a new password outside 6 to 16 characters, a confirmation that
 * differs, then a wrong current password reported by the server. Only after all of them pass does
 * the screen finish and the fixture hold the new password.
 */
package com.bm.yl.ui.activitys.login;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.home.SettingActivity;
import com.bm.yl.ui.activitys.home.SettingActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.bm.yl.ui.activitys.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;

public class UpdatePasswordActivityTest extends MallTest {

    @Before
    public void phone() {
        new LoginActivityTest().phone();
    }

    @Test
    public void theMemberChangesThePasswordAfterTheChecks() throws Exception {
        loginAs("1", "张三");
        SettingActivity setting = SettingActivityTest.settings(this);
        click(setting, R.id.tv_update);
        final UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class,
                Shadows.shadowOf(setting).getNextStartedActivity()).setup().get();
        click(update, R.id.btn_ensure);
        assertEquals("当前密码不能为空", ShadowToast.getTextOfLatestToast());
        // 000000 is not member 1's password, so the server check later rejects it.
        type(update, R.id.old_password, "000000");
        type(update, R.id.new_password, "abc");
        click(update, R.id.btn_ensure);
        assertEquals("密码输入不符合规范，请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        type(update, R.id.new_password, "abcdef");
        type(update, R.id.confirm_password, "abcdeg");
        click(update, R.id.btn_ensure);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(update, R.id.confirm_password, "abcdef");
        click(update, R.id.btn_ensure);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // 123456 is member 1's password, the same one LoginActivityTest logs in with.
        type(update, R.id.old_password, "123456");
        click(update, R.id.btn_ensure);
        waitFor(update::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The fixture now holds the new password for member 1.
        assertEquals("abcdef", mall.memberPassword("1"));
    }
}
