/*
 * Holds the signed-in user's data as string entries in the preference file named by USER: id,
 * name, avatar, registration id, YOUKE, ISBUYBYXIANSHI and XIANSHIGOOD. getUserPreference builds
 * one instance lazily and every caller shares it. Each setter puts exactly one key, and each
 * getter returns null when its key is absent.
 */
package com.bm.yl.prefs;

import android.content.Context;

import com.bm.yl.base.BaseSharePreference;

public class UserPreference extends BaseSharePreference {
    public static final String USER = "user";
    public static final String REGISTRATIONID="registrationid";
    public static final String YOUKE="youke";

    public static final String USER_ID = "user_id";
    public static final String ISBUYBYXIANSHI="isBuyByXianshi";
    public static final String XIANSHIGOOD="xianshiGood";
    public static final String USER_NAME = "user_name";

    public static final String USER_AVATAR = "user_avatar";
    /**
     * volatile, so a thread that sees a non-null reference outside the lock also sees a fully
     * constructed object.
     */
    private static volatile UserPreference userPreference;

    public void setYouke(String content) {
        putString(YOUKE, content);
    }

    public String getYouke() {
        return getString(YOUKE, null);
    }

    protected UserPreference(Context context) {
        super(context, USER);
    }

    /**
     * Checks twice. The unlocked check skips locking once the instance exists, and the locked
     * check stops two threads that both saw null from building two instances. Only the first
     * call's context reaches the constructor, and later contexts are ignored.
     */
    public static UserPreference getUserPreference(Context context){
        if(userPreference==null){
            synchronized (UserPreference.class){
                if(userPreference==null){
                    userPreference=new UserPreference(context);
                }
            }
        }
        return userPreference;
    }
    public void setUserId(String content) {
        putString(USER_ID, content);
    }

    public void setUserName(String content) {
        putString(USER_NAME, content);
    }

    public void setUserAvatar(String content) {
        putString(USER_AVATAR, content);
    }

    /**
     * Null until setUserId has run; SingleSignOnServer treats null as "no user" and sends no
     * check.
     */
    public String getUserId() {
        return getString(USER_ID, null);
    }

    public String getUserName() {
        return getString(USER_NAME, null);
    }

    public String getUserAvatar() {
        return getString(USER_AVATAR, null);
    }


    public void setRegistrationid(String content) {
        putString(REGISTRATIONID, content);
    }

    public String getRegistrationid() {
        return getString(REGISTRATIONID, null);
    }
    public void setIsBuyByXianshi(String content) {
        putString(ISBUYBYXIANSHI, content);
    }

    public String getIsBuyByXianshi() {
        return getString(ISBUYBYXIANSHI, null);
    }

    public void setxianshiGood(String content) {
        putString(XIANSHIGOOD, content);
    }

    public String getxianshiGood() {
        return getString(XIANSHIGOOD, null);
    }


}
