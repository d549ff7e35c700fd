package com.umeng.socialize.utils;

import android.content.Context;

/**
 * A plain stand-in for the Umeng share SDK's holder of the application context, written from the
 * app's calls (LimitQiangActivity, FoxProAdapter, GoodsPopupWindow read getContext()). The app
 * hands its context over once at start with setContext, which fills DeviceConfig.context too.
 */
public class ContextUtil {
    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context.getApplicationContext();
        DeviceConfig.context = ContextUtil.context;
    }

    public static Context getContext() {
        return context;
    }
}
