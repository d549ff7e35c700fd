/*
 * walk drives every step in one test method, and the helpers serve it. show prints a screen's
 * texts (texts and collect walk the view tree) and hands it to picture, which writes the next
 * numbered PNG into dir. waitFor lets the main looper run in real time until a condition holds, so
 * answers from the mall server can land; settle is the same wait without a condition.
 * allowPermissions stands in for the system dialog, which nobody answers under Robolectric.
 */
package com.bm.yl.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.yl.R;
import com.bm.yl.ui.activitys.home.GuideActivity;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mall.MallServer;

/**
 * The walk {@link Start} runs under Robolectric: starts stubs/mall and points the app at it
 * through mall.url, starts the launcher (GuideActivity), answers its permission request as a
 * person would, lets the guide's countdown run to LoginActivity, logs in as the seeded member
 * 13800000001 / 123456 and reaches MainActivity. For each screen it prints the activity and the
 * texts it shows, and writes a PNG of it to the folder named by start.dir (target/start).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Walk {
    /**
     * Set at the start of walk, before any picture is taken.
     */
    private File dir;
    /**
     * Counts pictures, so file names carry the order of the walk.
     */
    private int shot;

    @Test
    public void walk() throws Exception {
        // The folder is resolved to an absolute path so the last line can print where the pictures
        // are.
        dir = new File(System.getProperty("start.dir", "target/start")).getAbsoluteFile();
        dir.mkdirs();
        MallServer mall = MallServer.start(0);
        // Set before the first activity is built and cleared in the finally block, so the property
        // does not outlive this walk.
        System.setProperty("mall.url", mall.url());
        System.out.println("商城服务（stubs/mall）：" + mall.url());
        // The phone's ANDROID_ID, which the app sends as its device number.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a1e0c3f9b7d2e41");
        // The finally block also runs on the early returns and on any exception, so the mall
        // always stops.
        try {
            // Takes the launcher from the app's manifest rather than naming it; it is printed, and
            // then GuideActivity is built with it.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            System.out.println("启动：" + launch.getComponent().getClassName());
            final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
            allowPermissions(guide);
            // Waits up to ten seconds until the countdown label is showing, or the guide has
            // already started its next screen.
            waitFor(() -> guide.findViewById(R.id.tv_time) != null && guide.findViewById(R.id.tv_time).isShown()
                    || Shadows.shadowOf(guide).peekNextStartedActivity() != null);
            show(guide, "引导页");
            // The skip label counts down a second at a time, then the guide moves on by itself.
            while (Shadows.shadowOf(guide).peekNextStartedActivity() == null) {
                // idleFor moves the looper's clock on one second and runs what falls due, so the
                // countdown runs without real waiting; the loop ends once the guide starts an
                // activity.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                TextView time = guide.findViewById(R.id.tv_time);
                // Skipped once the guide is finishing, so only the values it showed are printed.
                if (time != null && !guide.isFinishing()) {
                    System.out.println("  " + time.getText());
                }
            }
            // get, unlike peek, takes the intent off the list, so it is not met again.
            Intent next = Shadows.shadowOf(guide).getNextStartedActivity();
            System.out.println("  → " + next.getComponent().getClassName());
            // Any target other than LoginActivity is treated as the home page; it is pictured and
            // the walk ends there.
            if (!next.getComponent().getClassName().equals(LoginActivity.class.getName())) {
                show(Robolectric.buildActivity(MainActivity.class, next).setup().get(), "首页");
                return;
            }

            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
            allowPermissions(login);
            // Gives a popup three seconds to appear; if none does, the walk carries on without it.
            waitFor(() -> popup() != null && popup().isShowing(), 3000);
            show(login, "登录");
            // Checked again because the wait above returns on timeout as well as on success.
            if (popup() != null && popup().isShowing()) {
                View content = popup().getContentView();
                System.out.println("  弹出框：" + texts(content));
                picture(content, "登录-更新提示");
                // tvCancle is the view id as spelled in the layout.
                View cancel = content.findViewById(R.id.tvCancle);
                System.out.println("  点击 " + ((TextView) cancel).getText());
                cancel.performClick();
                // Lets the dismissal run before the login fields are filled.
                ShadowLooper.idleMainLooper();
            }
            ((EditText) login.findViewById(R.id.login_user)).setText("13800000001");
            ((EditText) login.findViewById(R.id.login_password)).setText("123456");
            System.out.println("  输入 13800000001 / 123456，点击 " + ((TextView) login.findViewById(R.id.login_confirm)).getText());
            // Clicking the button goes through the activity's own listener, as a tap would.
            login.findViewById(R.id.login_confirm).performClick();
            // Ends on either outcome: a next screen was started, or the login screen closed
            // without one.
            waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null || login.isFinishing());
            // Prints the toast text, or null when no toast was shown.
            System.out.println("  提示：" + ShadowToast.getTextOfLatestToast());
            // Null means the login finished without starting anything, which the next check
            // reports.
            Intent main = Shadows.shadowOf(login).getNextStartedActivity();
            if (main == null) {
                System.out.println("  登录页关闭，没有打开下一个页面");
                return;
            }
            System.out.println("  → " + main.getComponent().getClassName());

            final MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            // The home page's requests come back from the mall; let them land.
            settle(2000);
            show(home, "首页");
            // A service the home page started, printed if there is one.
            Intent service = Shadows.shadowOf(home).getNextStartedService();
            if (service != null) {
                System.out.println("  启动服务：" + service.getComponent().getClassName());
            }
        } finally {
            System.clearProperty("mall.url");
            mall.stop();
        }
        // Reached only when the walk gets to the home page after login; the early returns skip it.
        System.out.println("截图在 " + dir);
    }

    /** Answers the screen's permission request with 允许, as the person holding the phone does. */
    private static void allowPermissions(Activity activity) {
        // Only the last request is answered; null means the screen asked for nothing.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        // Android's permission screen, which the request opened.
        Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("  请求权限：" + String.join(", ", request.requestedPermissions) + " → 允许");
        // Granted in the shadow application, so later permission checks by the app also see them
        // as granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // One PERMISSION_GRANTED per requested permission, in the same order.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // Called directly with the request's own code, since no real permission screen sends the
        // answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs whatever the callback posted, so the screen has acted on the grant before the walk
        // goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * The latest popup anywhere in the app, not only on the current screen.
     */
    private static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void show(Activity activity, String name) throws Exception {
        System.out.println("[" + name + "] " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        System.out.println("  显示：" + texts(decor));
        picture(decor, name);
    }

    private void picture(View view, String name) throws Exception {
        // Falls back to 720 by 1280 when the view has no size: 360 by 640 dp at the xhdpi density
        // of 2 in the @Config.
        int width = view.getWidth() > 0 ? view.getWidth() : 720;
        int height = view.getHeight() > 0 ? view.getHeight() : 1280;
        // A popup's content view may never have been laid out; it is measured and laid out at the
        // fallback size so it draws.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled with white first, so transparent parts of the view come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The number comes first, so the files sort in walk order, for example 1-引导页.png and then
        // 2-登录.png.
        File file = new File(dir, (++shot) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  截图：" + file);
    }

    /** The texts of the TextViews and Buttons on screen (an empty field shows its hint). */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped along with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // getGlobalVisibleRect is false when the view is clipped off screen, so such texts are
        // left out.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            // An empty EditText is reported by its hint in brackets, so the fields still show up
            // in the list.
            if (text.length() == 0 && textView instanceof EditText && textView.getHint() != null) {
                text = "[" + textView.getHint() + "]";
            }
            if (text.length() > 0) {
                // Newlines become spaces, so each text stays on one printed line.
                out.add(text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    /** Lets the main looper run until the condition holds or the time is up. */
    private static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Measured in wall-clock time; the 10 ms sleeps let background threads deliver answers. On
        // timeout it just returns and does not fail.
        while (System.currentTimeMillis() < end && !condition.call()) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static void settle(long millis) throws Exception {
        // The condition is never true, so this always waits the full time while the looper keeps
        // running.
        waitFor(() -> false, millis);
    }
}
