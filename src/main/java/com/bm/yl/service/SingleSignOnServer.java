/*
 * Polls the server every 10 seconds, as a started and never-bound service, to check whether the
 * stored user is still signed in on this device. onCreate reads the device id and user id once and
 * posts message 1. Each tick calls getData and then reposts itself while polling is true. When the
 * server answers success with data false, polling stops, the service stops itself and the login
 * screen opens in a fresh task.
 */
package com.bm.yl.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.bm.yl.api.UserManager;
import com.bm.yl.app.App;
import com.bm.yl.prefs.UserPreference;
import com.bm.yl.ui.activitys.login.LoginActivity;
import com.bm.yl.utils.Util;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;
import com.garteren.http.result.BooleanResult;

import java.util.HashMap;

public class SingleSignOnServer extends Service {
    private String userId;
    private String deviceId;
    private Context mContext;
    private boolean polling = true;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so this service runs only through start requests.
        return null;
    }

    @Override
    public void onCreate() {
        mContext = this;
        deviceId = Util.getDeviceId(mContext);
        // Read once here, so a sign-in that happens after the service starts does not reach it. A
        // null id makes every tick skip the request.
        userId = UserPreference.getUserPreference(mContext).getUserId();
        // 开始定时检查单点登录
        handler.sendEmptyMessage(1);

        super.onCreate();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (polling) {
                    getData();
                    // Reschedules itself every 10 s (1000*10 ms). Setting polling to false ends the
                    // chain.
                    handler.sendEmptyMessageDelayed(1,1000*10);
                }

            }
        }
    };


    private void getData() {
        if (TextUtils.isEmpty(deviceId)) {
            // Polling is not stopped here, so an empty device id shows this toast again on every
            // tick.
            App.toastShort("设备id为空");
        } else {
            if (userId != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("memberId", userId);
                map.put("devNum", deviceId);
                UserManager.getInstance().singleLogin(this, map, new ServiceCallback<BooleanResult>() {
                    @Override
                    public void done(int what, BooleanResult obj) {
                        // Only a successful response whose data is false forces sign-out. True
                        // data or a failed status leaves polling running, and error does nothing,
                        // so a network failure just waits for the next tick.
                        if (obj.status == BaseResult.STATUS_SUCCESS) {
                            if (!obj.data) {
                                polling = false;
                                stopService(new Intent(SingleSignOnServer.this,SingleSignOnServer.class));
                                Bundle bundle = new Bundle();
                                bundle.putInt("device",99);
                                Intent intent = new Intent(SingleSignOnServer.this,LoginActivity.class);
                                // NEW_TASK is needed to start an activity from a service context.
                                // CLEAR_TASK drops the existing back stack, so Back cannot return
                                // to signed-in screens.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // Drops the tick already queued; with polling false it would do
                                // nothing anyway.
                                handler.removeMessages(1);
                            }
                        }
                    }

                    @Override
                    public void error(String msg) {

                    }
                });
            }
        }

    }

    @Override
    public void onDestroy() {
        // Without this the pending tick would keep reposting itself after destruction, since
        // polling stays true.
        handler.removeMessages(1);
        stopSelf();
        super.onDestroy();
    }

    public void onSuccess() {

    }
}
