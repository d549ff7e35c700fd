/*
 * Static helpers: a device identifier, a login check that opens the login screen, numeric strings
 * that default to "0", HTML display in a WebView, and date formatting and conversion.
 */
package com.bm.yl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.login.LoginActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具
 */
public class Util {

    /**
     * 设备号：手机的IMEI，取不到时（没有权限或系统不再提供）用ANDROID_ID。
     */
    public static String getDeviceId(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Reading the IMEI needs the phone-state permission; without it a SecurityException is
            // thrown, and the value can also come back null or empty.
            id = tm.getDeviceId();
        } catch (SecurityException e) {
            id = null;
        }
        if (TextUtils.isEmpty(id)) {
            // Falls back to ANDROID_ID whenever the IMEI is null or empty.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }

    /**
     * 是否已登录（保存了会员id）。未登录时打开登录页并返回false。
     */
    public static boolean isLogin(Context context) {
        // Counts as logged in only when the saved user id is non-empty.
        if (!TextUtils.isEmpty(UserPreference.getUserPreference(context).getUserId())) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * 数字字符串为空或"null"时当作"0"。
     */
    public static String getNullIntData(String data) {
        if (TextUtils.isEmpty(data) || "null".equals(data)) {
            return "0";
        }
        return data;
    }

    /**
     * 在WebView中显示一段html，图片按屏幕宽度缩放。
     */
    public static void initViewWebData(WebView webView, String html) {
        // Wraps the fragment in a full page; the viewport meta sets the page to the device width,
        // and the img rule scales wide images down to fit.
        String data = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
        // With a null base URL, relative links and images in the fragment have no real origin to
        // resolve against.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
    }

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateString() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 把时间从一种格式转成另一种格式，解析不了时原样返回。
     */
    public static String toString(String time, String fromPattern, String toPattern) {
        try {
            // Parsing reads from the start of the string and ignores any text after the matched
            // pattern.
            Date date = new SimpleDateFormat(fromPattern, Locale.CHINA).parse(time);
            return new SimpleDateFormat(toPattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }
}
