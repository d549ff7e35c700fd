/*
 * Robolectric tests of the member tab of MainActivity, index 4. They cover the avatar taken by
 * camera or picked from the album, nickname editing with its checks, and the order badges. openMe
 * logs in as member 1, opens the tab, and waits until tv_nick no longer shows the layout's
 * placeholder. button and findEdit search a dialog's decor view depth-first for the first Button
 * with a given text or the first EditText. Camera and picker results are delivered through the
 * shadow's receiveResult, and the fixture's upload record for the member is checked afterwards.
 */
package com.bm.yl.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.yl.MallTest;
import com.bm.yl.R;
import com.bm.yl.constant.MyConstant;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.home.MainActivity;
import com.bm.yl.ui.activitys.me.MyOrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MeFragmentTest extends MallTest {

    private MainActivity openMe() throws Exception {
        loginAs("1", "member1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(MyConstant.CURRENT_ITEM, 4);
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The placeholder text is compared, not a name, so this wait works whatever nickname the
        // member has.
        waitFor(() -> !"昵称".equals(((TextView) activity.findViewById(R.id.tv_nick)).getText().toString())); // the layout's text until the member arrives
        return activity;
    }

    public static Button button(View root, String text) {
        // text must not be null. The first match in pre-order wins, and null comes back when
        // nothing matches, so a caller's performClick then throws NullPointerException.
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void aTakenPhotoIsUploadedAsTheAvatar() throws Exception {
        MainActivity activity = openMe();
        click(activity, R.id.iv_touxiang);
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhoto).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        Intent data = new Intent();
        // A 4 by 4 bitmap goes under "data", the extra in which an ACTION_IMAGE_CAPTURE result
        // carries its thumbnail.
        data.putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // receiveResult matches the started intent to its request code and delivers RESULT_OK with
        // the data to the activity.
        Shadows.shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        waitFor(() -> UserPreference.getUserPreference(activity).getUserAvatar() != null);
        // Exactly one upload is recorded for member "1".
        assertEquals(1, mall.uploads("1").size());
    }

    @Test
    public void aNewNicknameIsSaved() throws Exception {
        MainActivity activity = openMe();
        click(activity, R.id.iv_bianji);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = findEdit(dialog.getWindow().getDecorView());
        field.setText("新昵称");
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        waitFor(() -> "新昵称".equals(((TextView) activity.findViewById(R.id.tv_nick)).getText().toString()));
        // The new name is stored in UserPreference as well as shown.
        assertEquals("新昵称", UserPreference.getUserPreference(activity).getUserName());
    }

    @Test
    public void aPickedPhotoIsCopiedAndUploaded() throws Exception {
        MainActivity activity = openMe();
        click(activity, R.id.iv_touxiang);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSelectFromAlbum).performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, started.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver returns these five bytes for the picked URI. The upload
        // record ending in "(5 bytes)" shows the whole content was copied.
        Shadows.shadowOf(activity.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5}));
        Shadows.shadowOf(activity).receiveResult(started, Activity.RESULT_OK, new Intent().setData(photo));
        waitFor(() -> UserPreference.getUserPreference(activity).getUserAvatar() != null);
        assertTrue(mall.uploads("1").get(0).endsWith("(5 bytes)"));
    }

    @Test
    public void anEmptyOrTooLongNicknameIsRefused() throws Exception {
        MainActivity activity = openMe();
        click(activity, R.id.iv_bianji);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = findEdit(dialog.getWindow().getDecorView());
        field.setText("");
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
        // This name is 16 characters, one more than the limit the refusal message names.
        field.setText("一二三四五六七八九十一二三四五六");
        button(dialog.getWindow().getDecorView(), "确定").performClick();
        assertEquals("昵称长度最多十五个字符", ShadowToast.getTextOfLatestToast());
        // After both refusals the dialog stays open and the stored name is still the login name.
        assertTrue(dialog.isShowing());
        assertEquals("member1", UserPreference.getUserPreference(activity).getUserName());
    }

    public static EditText findEdit(View root) {
        // Returns the first EditText in pre-order, or null when the tree has none.
        if (root instanceof EditText) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) root).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }


    private static String count(MainActivity main, int id) {
        TextView badge = main.findViewById(id);
        // A hidden badge reads as "", so a missing count shows as an empty field in counts.
        return badge.isShown() ? badge.getText().toString() : "";
    }

    private static String counts(MainActivity main) {
        // The four badges are joined with commas in a fixed order: fukuan, fahuo, shouhuo,
        // pingjia. For example, 1,1,1,1 means one order in each state.
        return count(main, R.id.tv_fukuan_count) + "," + count(main, R.id.tv_fahuo_count) + ","
                + count(main, R.id.tv_shouhuo_count) + "," + count(main, R.id.tv_pingjia_count);
    }

    @Test
    public void theMemberCentreShowsTheMemberAndTheOrdersWaiting() throws Exception {
        loginAs("1", "张三");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra(MyConstant.CURRENT_ITEM, 4)).setup();
        final MainActivity main = controller.get();
        // findViewById is checked for null because the tab's views may not exist yet when polling
        // starts.
        waitFor(() -> main.findViewById(R.id.tv_nick) != null
                && "张三".equals(((TextView) main.findViewById(R.id.tv_nick)).getText().toString()));
        waitFor(() -> "1,1,1,1".equals(counts(main)));

        // Paying order 1 and then pausing and resuming the activity makes the tab reload its
        // counts. The first badge empties and hides, and the second goes from 1 to 2.
        mall.payOrder("1");
        controller.pause().resume();
        waitFor(() -> ",2,1,1".equals(counts(main)));
        assertFalse(main.findViewById(R.id.tv_fukuan_count).isShown());

        main.findViewById(R.id.rl_fahuo).performClick();
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(MyOrdersActivity.class.getName(), next.getComponent().getClassName());
        // The second badge's row opens MyOrdersActivity with type_id 2.
        assertEquals(2, next.getIntExtra("type_id", 0));
    }
}
