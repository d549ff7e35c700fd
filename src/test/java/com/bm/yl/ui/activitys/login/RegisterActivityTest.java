/*
 * Tests registration. registerWithCode() reaches the screen from login and fills a valid form up
 * to and including the SMS code. The tests then either complete the form with an inviter or break
 * one field at a time to see each check's message. The checks run in a fixed order, so each case
 * fills the earlier fields before testing the next one.
 */
package com.bm.yl.ui.activitys.login;

import android.content.Intent;
import android.widget.Button;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.utils.CodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static com.bm.yl.ui.activitys.login.LoginActivityTest.press;
import static com.bm.yl.ui.activitys.login.LoginActivityTest.dialogShows;
import static com.bm.yl.ui.activitys.login.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RegisterActivityTest extends MallTest {
    private static final String PHONE = "13900000009";

    @Before
    public void phone() {
        new LoginActivityTest().phone();
    }

    /** Opens registration from the login screen and gets the SMS code for the phone. */
    private RegisterActivity registerWithCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_register);
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.register_phone, PHONE);
        // The image code is typed in upper case and still accepted, so the comparison ignores
        // case.
        type(register, R.id.et_imgCode, CodeUtil.getInstance().getCode().toUpperCase());
        click(register, R.id.btn_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read only after the sent toast has appeared, so the fixture already holds it
        // for PHONE.
        type(register, R.id.register_code, mall.smsCode(PHONE));
        type(register, R.id.register_password, "secret1");
        type(register, R.id.register_password_ensure, "secret1");
        return register;
    }

    @Test
    public void aNewPhoneRegistersWithAnInviterAndEntersTheMall() throws Exception {
        final RegisterActivity register = registerWithCode();
        Button code = register.findViewById(R.id.btn_code);
        // After sending, the code button is disabled and shows a countdown ending in 秒后重发.
        assertFalse(code.isEnabled());
        assertTrue(code.getText().toString().endsWith("秒后重发"));
        // A known invite code adds a confirmation dialog that names the inviter before the account
        // is created.
        type(register, R.id.et_invite, "YL0001");
        click(register, R.id.btn_commit);
        waitFor(() -> dialogShows("推荐人YL0001和您都将会领取福利，请问您确认加入吗？"));
        press("确定");
        waitFor(() -> Shadows.shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        assertEquals(mall.memberIdByPhone(PHONE), UserPreference.getUserPreference(register).getUserId());
        // The fixture holds the password typed at registration under the new member's id.
        assertEquals("secret1", mall.memberPassword(mall.memberIdByPhone(PHONE)));
    }

    @Test
    public void thePhoneCodesAndPasswordsAreChecked() throws Exception {
        // Built directly, without going through login, because only the checks the screen makes by
        // itself are tried first.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.btn_code);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        // 12800000001 has eleven digits but is still rejected as a phone number.
        type(register, R.id.register_phone, "12800000001");
        click(register, R.id.btn_code);
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_phone, PHONE);
        click(register, R.id.btn_code);
        assertEquals("请输入图形验证码！", ShadowToast.getTextOfLatestToast());
        // Any text that differs from the drawn code, such as ????, fails the image check.
        type(register, R.id.et_imgCode, "????");
        click(register, R.id.btn_code);
        assertEquals("图形验证码不正确！", ShadowToast.getTextOfLatestToast());
        // With the SMS code field still empty, commit stops at that check.
        click(register, R.id.btn_commit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A fresh screen with a valid form, so each case below breaks just one field.
        register = registerWithCode();
        // Five characters is below the limit and seventeen is above it, which bounds the length to
        // 6 through 16.
        type(register, R.id.register_password, "12345");
        click(register, R.id.btn_commit);
        assertEquals("密码输入不符合规范，请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_password, "12345678901234567");
        click(register, R.id.btn_commit);
        assertEquals("密码输入不符合规范，请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_password, "secret2");
        // The agreement box starts ticked, so this click unticks it and the next one ticks it
        // again.
        click(register, R.id.cb_agree);
        // The passwords still differ here (secret2 against secret1), so the agreement is checked
        // before the match.
        click(register, R.id.btn_commit);
        assertEquals("请同意注册协议", ShadowToast.getTextOfLatestToast());
        click(register, R.id.cb_agree);
        click(register, R.id.btn_commit);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_password, "secret1");
        // An unknown invite code is turned down by the server with a dialog, not a toast.
        type(register, R.id.et_invite, "NOBODY");
        click(register, R.id.btn_commit);
        waitFor(() -> dialogShows("您输入推荐人信息有误,请确认之后再输入，谢谢"));
    }
}
