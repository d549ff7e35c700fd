/*
 * Tests publishing a show, reached the way a user reaches it: fromOrder opens the order detail,
 * taps the first goods row's show button and builds PublishShowActivity from the started intent.
 * addPhoto answers the camera or gallery intent with a prepared result, fill and publish set the
 * text fields and press the menu item, and mall.uploads reports what was sent. One test reads the
 * published show back through SellerShowActivity, using that test class's search and titles
 * helpers.
 */
package com.bm.yl.ui.activitys.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.ui.activitys.me.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PublishShowActivityTest extends MallTest {

    /** Opens the publish screen from the "晒单" button of the first goods row of the order. */
    private PublishShowActivity fromOrder(String orderId) throws Exception {
        Intent intent = new Intent().putExtra("order_id", orderId);
        final OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final LinearLayout rows = (LinearLayout) order.findViewById(R.id.ll_detail);
        // The goods rows appear only after the order has been loaded, so the button is looked up
        // once ll_detail has a child.
        waitFor(() -> rows.getChildCount() > 0);
        rows.getChildAt(0).findViewById(R.id.btn_show).performClick();
        Intent publish = Shadows.shadowOf(order).getNextStartedActivity();
        assertEquals(PublishShowActivity.class.getName(), publish.getComponent().getClassName());
        final PublishShowActivity activity = Robolectric.buildActivity(PublishShowActivity.class, publish).setup().get();
        // The publish screen is used only once its topic spinner holds both entries; the first
        // test selects entry 1.
        waitFor(() -> ((Spinner) activity.findViewById(R.id.sp_type)).getCount() == 2);
        return activity;
    }

    /** Taps iv_add, then the button of the 拍照/相册 dialog, and answers the started intent. */
    private static void addPhoto(Activity activity, String button, Intent result) {
        click(activity, R.id.iv_add);
        // The dialog's buttons are found by their label, as clickText searches the dialog's whole
        // view tree.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        // 拍照 (take photo) must start the camera capture action; any other label, such as 相册
        // (album), is checked against ACTION_PICK.
        assertEquals("拍照".equals(button) ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, started.getAction());
        // receiveResult delivers the result to the activity as if the camera or gallery had
        // returned, and idling the main looper runs what that posts.
        Shadows.shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
    }

    private static Intent cameraResult() {
        // A camera result carries its bitmap under the "data" extra, which this builds.
        return new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    }

    /**
     * Depth-first search for the first TextView whose text equals the label exactly; it clicks it
     * and returns true so the recursion stops at that match, or returns false when none matches.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            ShadowLooper.idleMainLooper();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void fill(Activity activity, String title, String content) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
    }

    private static void publish(Activity activity) {
        // The publish action is a menu item rather than a view, so it is pressed through the
        // shadow's clickMenuItem.
        Shadows.shadowOf(activity).clickMenuItem(R.id.publish);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void publishAShowWithATakenAndAPickedPhotoFromAReceivedOrder() throws Exception {
        loginAs("1", "张三");
        final PublishShowActivity activity = fromOrder("4");
        ((Spinner) activity.findViewById(R.id.sp_type)).setSelection(1);
        ShadowLooper.idleMainLooper();
        fill(activity, "白T恤越穿越软", "洗了几次没变形，很推荐。");

        addPhoto(activity, "拍照", cameraResult());
        // A stream of 1234 bytes is registered for the picked URI so that the size of its upload
        // can be checked afterwards.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(new byte[1234]));
        addPhoto(activity, "相册", new Intent().setData(picked));
        assertEquals(3, ((LinearLayout) activity.findViewById(R.id.ll_img)).getChildCount());

        publish(activity);
        waitFor(activity::isFinishing);
        assertEquals("晒单发布成功", ShadowToast.getTextOfLatestToast());
        List<String> uploads = mall.uploads("1");
        assertEquals(2, uploads.size());
        // The picked photo's upload is recorded with its byte count, which must match the 1234
        // bytes registered for its URI.
        assertTrue(uploads.get(1), uploads.get(1).endsWith("(1234 bytes)"));

        // The show appears in the feed under its topic.
        SellerShowActivity feed = Robolectric.buildActivity(SellerShowActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) feed.findViewById(R.id.rv_show);
        waitFor(() -> rv.getChildCount() > 0);
        // The feed opens on the first topic, so the search alone does not yet find the show.
        SellerShowActivityTest.search(feed, "白T恤越穿越软");
        // The first topic holds no such show; the tab is tapped once that answer is in, as a
        // refresh still running takes no second one.
        waitFor(() -> feed.findViewById(R.id.empty_msg).getVisibility() == View.VISIBLE);
        ((com.garteren.widget.NavigationBar) feed.findViewById(R.id.nav_bar)).getChildAt(1).performClick();
        waitFor(() -> SellerShowActivityTest.titles(rv).toString().equals("[白T恤越穿越软]"));
        // The show in the feed lists both uploaded photos.
        assertEquals(2, ((LinearLayout) rv.getChildAt(0).findViewById(R.id.ll_img)).getChildCount());
    }

    @Test
    public void theAddButtonHidesAtSixPhotosAndADeletedPhotoIsNotUploaded() throws Exception {
        loginAs("1", "张三");
        PublishShowActivity activity = fromOrder("4");
        LinearLayout llImg = (LinearLayout) activity.findViewById(R.id.ll_img);
        // Six taken photos reach the limit at which iv_add is hidden.
        for (int i = 0; i < 6; i++) {
            addPhoto(activity, "拍照", cameraResult());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.iv_add).getVisibility());

        // Tapping a photo asks for confirmation; 确定 (OK) removes it and brings iv_add back.
        llImg.getChildAt(0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_add).getVisibility());

        fill(activity, "五张图片的晒单", "内容");
        publish(activity);
        waitFor(activity::isFinishing);
        // Only the five photos left after the deletion are uploaded.
        assertEquals(5, mall.uploads("1").size());
    }

    @Test
    public void titleAndContentAreCheckedBeforeSendingAndTheServersRefusalKeepsTheForm() throws Exception {
        loginAs("1", "张三");
        PublishShowActivity activity = fromOrder("4");

        // "四个字啊" has four characters, one short of the 5 to 25 range in the toast, so nothing is
        // sent.
        fill(activity, "四个字啊", "内容");
        publish(activity);
        assertEquals("标题不能为空，且在5~25个字之间", ShadowToast.getTextOfLatestToast());
        // The five-character title now passes, so the empty content fails the second check.
        fill(activity, "五个字标题", "");
        publish(activity);
        assertEquals("内容不能为空,且不超过1000个字", ShadowToast.getTextOfLatestToast());

        // The member is read again when sending; order 4 is member 1's, so the mall refuses member 2
        // and the form stays open.
        loginAs("2", "李四");
        fill(activity, "五个字标题", "内容");
        publish(activity);
        // The server's 订单不存在 (order does not exist) arrives asynchronously, hence the wait.
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
