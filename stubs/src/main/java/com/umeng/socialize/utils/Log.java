package com.umeng.socialize.utils;

/**
 * A plain stand-in for the Umeng share SDK's logger, written from the app's calls
 * (GoodsDetailFragment): writes to the Android log.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
