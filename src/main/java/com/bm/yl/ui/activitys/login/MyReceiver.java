/*
 * Handles push broadcasts from JPush by action. Registration gets no handling, custom messages and
 * received notifications are only printed, and unknown actions are logged. Opening a notification
 * sends the user to the message center when a user id is stored, or to LoginActivity otherwise.
 */
package com.bm.yl.ui.activitys.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.me.MessageCenterActivity;

public class MyReceiver extends BroadcastReceiver {

    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras are read only for custom messages, where the message text is printed.
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive - " + intent.getAction());
        /***************************极光推送**************************/
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //收到了自定义消息@see cn.jpush.android.api.JPushInterface#ACTION_MESSAGE_RECEIVED ,消息内容是：bundle.getString(JPushInterface.EXTRA_MESSAGE)
            System.out.println("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            System.out.println("收到了通知");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            //在这里做跳转
            UserPreference userPreference = UserPreference.getUserPreference(context);
            // Logs the stored user id with "0" appended, so a missing id shows as "null0".
            Log.i("========", userPreference.getUserId() + "0");
            if (userPreference.getUserId() != null) {    //已登录
                Intent intentC = new Intent(context, MessageCenterActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a receiver's
                // context rather than from an activity.
                intentC.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentC);
            } else {
                Intent intentL = new Intent(context, LoginActivity.class);
                intentL.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentL);
            }
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
        /**************************极光推送**************************/
    }
}
