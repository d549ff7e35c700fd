/*
 * Sends an addFoot request carrying the current member id, a store id and a goods id, and ignores
 * the reply. getInstance lazily creates one shared instance using double-checked locking on a
 * volatile field. addGoodsFoot reads the member id from preferences on every call, and both of its
 * callbacks do nothing.
 */
package com.bm.yl.utils;

import android.content.Context;

import com.bm.yl.api.UserManager;
import com.bm.yl.prefs.UserPreference;
import com.garteren.http.ServiceCallback;
import com.garteren.http.result.BaseResult;

import java.util.HashMap;

public class AddFootUtil {

    /**
     * volatile, so the unlocked read in getInstance never sees a partly built instance.
     */
    private static volatile AddFootUtil instance;
    private Context context;

    /**
     * The constructor is public, so callers can also build separate instances outside the shared
     * one.
     */
    public AddFootUtil(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the process, and later context arguments
     * are ignored.
     */
    public static AddFootUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (AddFootUtil.class) {
                if (instance == null) {
                    instance = new AddFootUtil(context);
                }
            }
        }
        return instance;
    }

    public void addGoodsFoot(String storeId, String goodsId) {
        HashMap<String, String> map = new HashMap<>();
        // The user id is looked up on each call, so it follows the currently saved user even
        // though context stays fixed.
        map.put("memberId", UserPreference.getUserPreference(context).getUserId());
        map.put("storeId", storeId);
        map.put("goodsId", goodsId);
        // Both callbacks are empty: success and failure are silent, and the caller gets no result.
        UserManager.getInstance().addFoot(context, map, new ServiceCallback<BaseResult>() {
            @Override
            public void done(int what, BaseResult obj) {

            }

            @Override
            public void error(String msg) {

            }
        });
    }
}
