/*
 * Tests the refund application screen, either reached from an order's detail or built directly
 * with openApply. fill types the four form fields, and addPhoto goes through the add-photo dialog
 * and hands the camera or album result back to the screen. Each test submits the form, then checks
 * the toast, the order state the mall keeps and, for photos, what the mall received.
 */
package com.bm.yl.ui.activitys.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bm.yl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RefundApplyActivityTest extends OrderScreenTest {

    /**
     * Order "3" with a total of 299 and no fee. The last test's range message quotes that 299 as
     * its upper bound.
     */
    private RefundApplyActivity openApply() {
        Intent intent = new Intent().putExtra("order_id", "3").putExtra("total_count", 1)
                .putExtra("order_money", "299").putExtra("order_fee", false);
        return Robolectric.buildActivity(RefundApplyActivity.class, intent).setup().get();
    }

    private static void fill(RefundApplyActivity activity, String money, String why, String name, String account) {
        ((EditText) activity.findViewById(R.id.et_money)).setText(money);
        ((EditText) activity.findViewById(R.id.et_why)).setText(why);
        ((EditText) activity.findViewById(R.id.et_pay_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_pay_account)).setText(account);
    }

    /** Picks 拍照 or 相册 and answers the camera or album the screen opened. */
    private static void addPhoto(RefundApplyActivity activity, String choice, String action, Intent answer) {
        // Tapping iv_add opens a dialog, and the choice is clicked by its text in that dialog.
        click(activity, R.id.iv_add);
        clickText(latestDialog(), choice);
        // The action of the started intent shows which source was opened: ACTION_IMAGE_CAPTURE for
        // the camera, ACTION_PICK for the album.
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(action, started.getAction());
        // The answer reaches the screen through onActivityResult as RESULT_OK, as if the user had
        // finished with the camera or album.
        Shadows.shadowOf(activity).receiveResult(started, Activity.RESULT_OK, answer);
    }

    @Test
    public void aRefundIsAskedFromAReceivedOrder() throws Exception {
        loginAs("1", "张三");
        OrderDetailActivity detail = openOrder("3", "2");
        click(detail, R.id.btn2);
        RefundApplyActivity apply = follow(detail, RefundApplyActivity.class);
        // Choosing rb_money is what separates this case from the photo test, which leaves the
        // order in state 70 instead of 60.
        click(apply, R.id.rb_money);
        fill(apply, "299", "不想要了", "张三", "zhangsan@alipay.example");
        click(apply, R.id.tv_apply);
        waitForToast("申请成功");
        assertEquals(60, mall.orderState("3"));
        // The refund detail is followed only after the success toast, because the screen starts it
        // once the mall has answered.
        RefundAndChangeDetailActivity refund = follow(apply, RefundAndChangeDetailActivity.class);
        waitForText(root(refund), "待处理");
    }

    @Test
    public void aReturnSendsThePhotosTakenAndPicked() throws Exception {
        loginAs("1", "张三");
        RefundApplyActivity apply = openApply();
        // An 8×8 bitmap in the "data" extra is the shape of a camera thumbnail result.
        Bitmap shot = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        addPhoto(apply, "拍照", MediaStore.ACTION_IMAGE_CAPTURE, new Intent().putExtra("data", shot));
        // The album answer must point to a real JPEG, so the same bitmap is written to the cache
        // directory first and passed as a file Uri.
        File picked = new File(apply.getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        addPhoto(apply, "相册", Intent.ACTION_PICK, new Intent().setData(Uri.fromFile(picked)));
        // After two photos have been added, the image row holds three child views.
        assertEquals(3, ((LinearLayout) apply.findViewById(R.id.ll_img)).getChildCount());

        fill(apply, "299", "尺码不合适", "张三", "zhangsan@alipay.example");
        click(apply, R.id.tv_apply);
        waitForToast("申请成功");
        assertEquals(70, mall.orderState("3"));
        List<String> uploads = mall.uploads("1");
        // Both photos are uploaded for member "1", and the first one is stored under the "refund/"
        // prefix.
        assertEquals(2, uploads.size());
        assertTrue(uploads.get(0).startsWith("refund/"));
    }

    @Test
    public void theFormIsCheckedFieldByFieldThenByTheMall() throws Exception {
        loginAs("1", "张三");
        RefundApplyActivity apply = openApply();
        // Each row holds money, reason, payee name, account and the expected toast. Each row fills
        // one more field than the row before, so the toast always names the first field that is
        // still empty.
        String[][] steps = {
                {"", "", "", "", "退款金额不能为空！"},
                {"300", "", "", "", "退款原因不能为空！"},
                {"300", "坏了", "", "", "支付宝名称不能为空！"},
                {"300", "坏了", "张三", "", "支付宝帐号不能为空！"},
        };
        for (String[] step : steps) {
            fill(apply, step[0], step[1], step[2], step[3]);
            click(apply, R.id.tv_apply);
            waitForToast(step[4]);
        }
        // Every field is filled now, but 300 is over the 299 given as order_money, so the range
        // message is expected instead of success.
        fill(apply, "300", "坏了", "张三", "zs@alipay.example");
        click(apply, R.id.tv_apply);
        waitForToast("退款金额应在1到299元之间");
        // A rejected form keeps the screen open and leaves the order in state 30.
        assertFalse(apply.isFinishing());
        assertEquals(30, mall.orderState("3"));
    }
}
