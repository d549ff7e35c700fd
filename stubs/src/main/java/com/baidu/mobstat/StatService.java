package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

/**
 * A plain stand-in for the Baidu statistics SDK, written from the app's calls (login, register,
 * order and feedback screens): the statistics service is not rebuilt, so each event is written to
 * the Android log.
 */
public class StatService {
    private static final String TAG = "StatService";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, eventId + " " + label);
    }
}
