/*
 * Tests the login screen and holds the helpers that the other screen tests share. phone() sets up
 * the device, type() fills a field, texts(), dialogShows() and press() read and drive the latest
 * dialog, and logIn() runs a full password login. The tests cover a password login, field checks
 * and a wrong password, QQ and Weibo sign-ins that lead to phone binding, and the update popup
 * shown when the login screen opens. Server replies are awaited with waitFor, while checks the
 * screen makes by itself are asserted straight after the click.
 */
package com.bm.yl.ui.activitys.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.utils.CodeUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends MallTest {

    /** The phone the app runs on: its ANDROID_ID (the app's device number) and the permissions granted. */
    @Before
    public void phone() {
        // A fixed id gives every test the same device number.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "login-device");
        // The screens under test find READ_PHONE_STATE and CAMERA already granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /**
     * Sets the text directly, with no key events and no change of focus; AddressTest has its own
     * variant that also moves focus.
     */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts a dialog shows, its buttons' last. */
    public static List<String> texts(View view) {
        // Walks the view tree depth first in child order, so texts come out in layout order. A
        // Button is a TextView, so its label is collected as a leaf.
        List<String> out = new ArrayList<>();
        // TextView is tested before ViewGroup. A view that is neither adds nothing, and an empty
        // group yields an empty list.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Whether the latest dialog shows this text. */
    public static boolean dialogShows(String text) {
        // Searches the whole decor view, so the title, the message and the button labels can all
        // match; a null or dismissed latest dialog gives false.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text);
    }

    /** Presses the latest dialog's button with this text. */
    public static void press(String text) {
        // Expects a dialog to exist: when getLatestDialog() is null, this line throws.
        press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        // Idling the main looper runs the work that the button's click posted, so callers can
        // check its results straight away.
        ShadowLooper.idleMainLooper();
    }

    private static void press(View view, String text) {
        // Matches the label exactly, and the walk does not stop at the first match, so every
        // button with this text is clicked.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                press(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Logs in through the screen and returns what it started next, as the guide leaves it: alone in its task. */
    public static Intent logIn(String phone, String password) throws Exception {
        // Builds a fresh login screen on each call, so its started-activity list holds only what
        // this login starts.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_user, phone);
        type(login, R.id.login_password, password);
        click(login, R.id.login_confirm);
        // peekNextStartedActivity waits without consuming the intent, which leaves it for
        // getNextStartedActivity to take and return.
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Shadows.shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void aPasswordLoginKeepsTheMemberAndGoesOnToTheMall() throws Exception {
        Intent next = logIn("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // logIn has already waited for the next screen, so the success toast can be checked at
        // once.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserPreference user = UserPreference.getUserPreference(RuntimeEnvironment.getApplication());
        assertEquals("1", user.getUserId());
        assertEquals("张三", user.getUserName());
        assertEquals("avatar/1.jpg", user.getUserAvatar());
        assertEquals("0", user.getYouke());
    }

    @Test
    public void theFieldsAreCheckedAndAWrongPasswordGetsTheServersMessage() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Not being the task root makes the screen act as if opened from another screen, as the
        // successful login at the end shows.
        Shadows.shadowOf(login).setIsTaskRoot(false);
        // Input made only of spaces counts as empty.
        type(login, R.id.login_user, "  ");
        click(login, R.id.login_confirm);
        assertEquals("用户不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_user, "13800000001");
        click(login, R.id.login_confirm);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "654321");
        click(login, R.id.login_confirm);
        // The wrong-password message comes from the server, so it is awaited rather than asserted
        // at once.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login stores no user id.
        assertNull(UserPreference.getUserPreference(login).getUserId());
        // Opened from another screen, a good login goes back to it.
        type(login, R.id.login_password, "123456");
        click(login, R.id.login_confirm);
        waitFor(login::isFinishing);
        // The screen finishes without starting anything, which returns the member to the screen
        // below it.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewQqAccountBindsAPhoneAndLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_qq);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = Shadows.shadowOf(login).getNextStartedActivity();
        // A new QQ account is sent to BaningPhoneActivity to bind a phone first.
        assertEquals(BaningPhoneActivity.class.getName(), intent.getComponent().getClassName());

        final BaningPhoneActivity bind = Robolectric.buildActivity(BaningPhoneActivity.class, intent).setup().get();
        type(bind, R.id.register_phone, "13900000009");
        type(bind, R.id.et_imgCode, CodeUtil.getInstance().getCode());
        click(bind, R.id.btn_code);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The SMS code is read back from the mall fixture for the phone it was sent to.
        type(bind, R.id.register_code, mall.smsCode("13900000009"));
        click(bind, R.id.btn_commit);
        waitFor(() -> Shadows.shadowOf(bind).peekNextStartedActivity() != null);
        Intent main = Shadows.shadowOf(bind).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK makes the main screen the only one in its task, leaving binding
        // and login behind.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        UserPreference user = UserPreference.getUserPreference(bind);
        assertEquals(mall.memberIdByPhone("13900000009"), user.getUserId());
        // Only the QQ用户 prefix of the generated member name is checked.
        assertTrue(user.getUserName().startsWith("QQ用户"));
    }

    @Test
    public void aNewWeiboAccountOpensThePhoneBindingOnce() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_sina);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(BaningPhoneActivity.class.getName(), Shadows.shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Keeps idling the main looper for two seconds in 10 ms steps, giving any late second
        // callback time to start another screen.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        // Null here shows that the binding screen was started only once.
        assertNull(Shadows.shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theUpdateNoticeOpensTheDownloadAndAForcedOneHasNoCancel() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opening the login screen runs the version check, and the fixture's default release is
        // newer, so the update popup appears.
        waitFor(() -> popup() != null && popup().isShowing());
        assertEquals("检查到新的版本", ((TextView) popup().getContentView().findViewById(R.id.tvTitle)).getText().toString());
        popup().getContentView().findViewById(R.id.tvComfirm).performClick();
        // Confirming starts an ACTION_VIEW intent whose data is the release's download link.
        Intent view = Shadows.shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.mall.example/yl-1.2.0.apk", view.getDataString());

        // The third argument "1" marks this release as forced.
        mall.releaseVersion("1.3.0", "http://download.mall.example/yl-1.3.0.apk", "1");
        // Keeps the popup already shown, so the wait below can tell the new popup from it.
        final PopupWindow optional = popup();
        // A second login screen runs the version check again, this time against the forced
        // release.
        Robolectric.buildActivity(LoginActivity.class).setup();
        waitFor(() -> popup() != optional && popup().isShowing());
        assertEquals("更新版本", ((TextView) popup().getContentView().findViewById(R.id.tvTitle)).getText().toString());
        // The forced popup has no tvCancle view at all, so it offers no cancel.
        assertNull(popup().getContentView().findViewById(R.id.tvCancle));
    }
}
