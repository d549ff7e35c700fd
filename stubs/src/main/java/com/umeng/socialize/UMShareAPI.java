package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A plain stand-in for the Umeng share SDK's sign-in entry, written from the app's calls
 * (LoginActivity, AccountAc, GoodsDetailActivity, ShareCouponActivityTwo). The QQ, WeChat and
 * Weibo sign-in services are not rebuilt: doOauthVerify and getPlatformInfo complete, posted on
 * the main thread, with the account of this device on that platform. Its ids are made from the
 * platform and the device (Settings.Secure.ANDROID_ID), so they stay the same for each pair; the
 * map carries the keys the app reads.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        complete(platform, UMAuthListener.ACTION_GET_PROFILE, listener);
    }

    /**
     * No platform screen is opened, so no result comes back to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void complete(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> user = account(platform);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, action, user);
            }
        });
    }

    private Map<String, String> account(SHARE_MEDIA platform) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = platform.name() + "/" + device + "/" + context.getPackageName();
        String id = UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "").toUpperCase();
        String union = UUID.nameUUIDFromBytes(("union/" + seed).getBytes()).toString().replace("-", "");
        String name = nameOf(platform) + id.substring(0, 6);

        Map<String, String> user = new HashMap<>();
        user.put("uid", id);
        user.put("openid", id);
        user.put("unionid", union);
        user.put("name", name);
        user.put("screen_name", name);
        user.put("userName", name);
        user.put("iconurl", "");
        user.put("profile_image_url", "");
        user.put("icon_url", "");
        return user;
    }

    private static String nameOf(SHARE_MEDIA platform) {
        switch (platform) {
            case QQ:
                return "QQ用户";
            case WEIXIN:
                return "微信用户";
            default:
                return "微博用户";
        }
    }
}
