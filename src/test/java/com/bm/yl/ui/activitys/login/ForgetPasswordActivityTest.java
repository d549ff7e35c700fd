/*
 * Walks the forgotten-password path from the login screen: phone, image code, SMS code and a new
 * password typed twice. A wrong SMS code must keep the screen open. The right code must finish the
 * screen, store the new password for member 2 in the mall fixture, and let that phone log in with
 * it.
 */
package com.bm.yl.ui.activitys.login;

import android.content.Intent;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.utils.CodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.bm.yl.ui.activitys.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ForgetPasswordActivityTest extends MallTest {

    @Before
    public void phone() {
        new LoginActivityTest().phone();
    }

    @Test
    public void aPasswordResetBySmsLetsTheMemberLogInWithTheNewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_forget);
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        type(forget, R.id.forget_phone, "13800000002");
        // CodeUtil's singleton holds the image code currently drawn, so typing getCode() passes
        // the image check.
        type(forget, R.id.et_imgCode, CodeUtil.getInstance().getCode());
        click(forget, R.id.btn_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code certain to be wrong: if the sent code is 000000 it types 111111, otherwise
        // it types 000000.
        type(forget, R.id.forget_code, "000000".equals(mall.smsCode("13800000002")) ? "111111" : "000000");
        type(forget, R.id.forget_password, "newpass");
        type(forget, R.id.forget_password_ensure, "newpass");
        click(forget, R.id.btn_commit);
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        type(forget, R.id.forget_code, mall.smsCode("13800000002"));
        click(forget, R.id.btn_commit);
        waitFor(forget::isFinishing);
        assertEquals("newpass", mall.memberPassword("2"));
        // Logs in on a new login screen, which shows that the new password works through the app
        // and not only in the fixture.
        LoginActivityTest.logIn("13800000002", "newpass");
        assertEquals("2", UserPreference.getUserPreference(forget).getUserId());
    }
}
