/*
 * Lets the user share a title, an image and an optional link to QQ, WeChat or Weibo through the
 * Umeng share SDK. showShareDialog opens a bottom sheet of platform icons. Each icon tap goes
 * through onClick to share with the matching SHARE_MEDIA and then closes the sheet, while the
 * close row only closes it. Share results are delivered to the UMShareListener passed to the
 * constructor.
 */
package com.bm.yl.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bm.yl.R;
import com.bm.yl.prefs.UserPreference;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class UMShareUtil implements View.OnClickListener {
    private Activity activity;

    private Dialog shareDialog;
    private UserPreference userPreference;
    /**
     * Transparent window background, so only the sheet layout's own drawing is visible.
     */
    private ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

    public static IWXAPI WXapi;
    private UMShareListener umShareListener;
    private String title ;
    private String content;
    private String image;
    private String targetUrl;
    public Bitmap bitmaps;

    /**
     * targetUrl must be non-null because share compares it with the empty string; pass an empty
     * string for no link.
     */
    public UMShareUtil(Activity activity, UMShareListener umShareListener,String title, String content, String targetUrl,String image) {
        this.activity = activity;
        this.umShareListener = umShareListener;
        this.title = title;
        this.content = content;
        this.targetUrl = targetUrl;
        this.image = image;
    }

    /**
     * Both branches attach the image and fill the text with spaces; they differ only in whether
     * withTargetUrl is added.
     */
    public void share(SHARE_MEDIA shareMedia) {
        UMImage umImage = new UMImage(activity,image);
        // An empty targetUrl shares without a link; any other value is added as the click-through
        // URL.
        if (targetUrl.equals("")){
            new ShareAction(activity).setPlatform(shareMedia).setCallback(umShareListener).withTitle(title).withText("        ").withMedia(umImage)
                    .share();
        }
        else {
            new ShareAction(activity).setPlatform(shareMedia).setCallback(umShareListener).withTitle(title).withText("        ").withTargetUrl(targetUrl).withMedia(umImage)
                    .share();
        }

    }

    /**
     * A new dialog is built on each call and stored in shareDialog, which onClick dismisses.
     */
    public void showShareDialog() {
        View view = View.inflate(activity, R.layout.share_dialog, null);
        view.findViewById(R.id.ivQQ).setOnClickListener(this);
        view.findViewById(R.id.ivWX).setOnClickListener(this);
        view.findViewById(R.id.ivWeibo).setOnClickListener(this);
        view.findViewById(R.id.ll_Close).setOnClickListener(this);

        shareDialog = new Dialog(activity);
        shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shareDialog.setContentView(view);
        Window regionWindow = shareDialog.getWindow();
        // Bottom gravity with full width and content height places the dialog as a sheet along the
        // lower edge.
        regionWindow.setGravity(Gravity.BOTTOM);

        regionWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        regionWindow.setWindowAnimations(R.style.view_animation);
        regionWindow.setBackgroundDrawable(dw);

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The share is started before the sheet is dismissed; its result arrives later through the
        // listener.
        switch (v.getId()) {
            case R.id.ivQQ:
                share(SHARE_MEDIA.QQ);
                shareDialog.dismiss();
                break;

            case R.id.ivWX:
                share(SHARE_MEDIA.WEIXIN);
                shareDialog.dismiss();
                break;


            case R.id.ivWeibo:
                share(SHARE_MEDIA.SINA);
                shareDialog.dismiss();
                break;
            case R.id.ll_Close:
                shareDialog.dismiss();
                break;
        }
    }

}
