/*
 * Exercises the message centre as it is reached from a push notification. openNotification hands
 * MyReceiver the notification-opened broadcast and captures the activity it starts, and
 * openFromPush builds that activity from the captured intent after a member logs in. The tests
 * then open a picture message's detail page, delete a message with confirmation and check that the
 * deletion persisted, and check that a guest is sent to login instead.
 */
package com.bm.yl.ui.activitys.me;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.bm.yl.ui.activitys.login.MyReceiver;
import com.bm.yl.ui.activitys.setting.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static com.bm.yl.ui.fragments.MeFragmentTest.button;
import static org.junit.Assert.assertEquals;

public class MessageCenterActivityTest extends MallTest {

    /** Opens a push notification, as JPush hands it to the app's receiver. */
    private Intent openNotification() {
        // Calls onReceive directly with the application context, so the activity the receiver
        // starts is recorded on the application's shadow, where getNextStartedActivity reads it.
        Application app = RuntimeEnvironment.getApplication();
        new MyReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED));
        return Shadows.shadowOf(app).getNextStartedActivity();
    }

    /**
     * Login comes first because the receiver chooses its target by login state, as the guest test
     * shows. The member's message list holds three rows.
     */
    private MessageCenterActivity openFromPush() throws Exception {
        loginAs("1", "member1");
        Intent started = openNotification();
        assertEquals(MessageCenterActivity.class.getName(), started.getComponent().getClassName());
        MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class, started).setup().get();
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_message);
        waitFor(() -> rv.getChildCount() == 3);
        return activity;
    }

    @Test
    public void aPictureMessageOpensItsDetail() throws Exception {
        MessageCenterActivity activity = openFromPush();
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_message);
        assertEquals("订单编号：2024000003", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
        // The second row is the picture message, and clicking its ll_msgTwo area starts the web
        // detail screen.
        rv.getChildAt(1).findViewById(R.id.ll_msgTwo).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        WebViewActivity detail = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        final WebView webView = (WebView) detail.findViewById(R.id.webView);
        // The detail content arrives asynchronously and is loaded as HTML data instead of a URL,
        // so the test waits on getLastLoadData.
        waitFor(() -> Shadows.shadowOf(webView).getLastLoadData() != null);
        assertEquals("<h3>夏日大促</h3><p>全场满100减20，快来领券。</p>", Shadows.shadowOf(webView).getLastLoadData().data);
        assertEquals("全场满100减20", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aMessageIsDeletedAfterConfirming() throws Exception {
        MessageCenterActivity activity = openFromPush();
        final RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_message);
        rv.getChildAt(0).findViewById(R.id.tv_del).performClick();
        // The message is deleted only after the confirm button in the dialog is clicked.
        button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A screen built fresh, without the push intent, also shows two rows, which proves the
        // message was removed on the server.
        activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        final RecyclerView again = (RecyclerView) activity.findViewById(R.id.rv_message);
        waitFor(() -> again.getChildCount() == 2);
    }

    @Test
    public void aGuestOpeningANotificationIsSentToLogin() {
        // No member is logged in, so the receiver starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), openNotification().getComponent().getClassName());
    }
}
