package com.bm.yl.ui.activitys.home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import mall.MallServer;

/**
 * What the cart, order and payment tests share: the mall called directly (as another device or the
 * seller would) and the text and buttons of the latest dialog.
 */
public final class Checkout {

    private Checkout() {
    }

    /**
     * Lets the answers still on their way arrive while the mall runs, then destroys the screens, so
     * that none stays subscribed to the app's events (EventBus) into the next test.
     */
    public static void close(List<ActivityController<?>> screens) throws InterruptedException {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    /** GETs shop/api/pathAndQuery from the mall and returns its JSON. */
    public static String api(MallServer mall, String pathAndQuery) throws Exception {
        try (InputStream in = new URL(mall.url() + "shop/api/" + pathAndQuery).openStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The texts of the latest dialog while it shows, joined; null when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        texts(dialog.getWindow().getDecorView(), b);
        return b.toString();
    }

    private static void texts(View view, StringBuilder b) {
        if (view instanceof TextView) {
            b.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), b);
            }
        }
    }

    /** Taps the latest dialog's button with this label. */
    public static void press(String label) {
        Button button = button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Button button(View view, String label) {
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), label);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }
}
