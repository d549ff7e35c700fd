package com.umeng.socialize.utils;

import android.content.Context;

/**
 * A plain stand-in for the Umeng share SDK's device settings, written from the app's calls
 * (MyIdentityAc reads context): the application context, set by ContextUtil.setContext.
 */
public class DeviceConfig {
    public static Context context;
}
