/*
 * Stores whether the guide screen is still due, in the preference file named by GUIDE.
 * getGuideFirst reads true until setGuideFirst writes false, and getInstance hands out one shared
 * object that is built lazily under a class lock.
 */
package com.bm.yl.prefs;

import android.content.Context;

import com.bm.yl.base.BaseSharePreference;

public class GuidePreference extends BaseSharePreference {
    private static final String GUIDE_FIRST = "is_first";

    private static final String GUIDE = "guide";
    private static volatile GuidePreference instance;
    protected GuidePreference(Context context) {
        super(context, GUIDE);
    }

    public static GuidePreference getInstance(Context context) {
        if(instance == null){
            synchronized (GuidePreference.class) {
                if (instance == null) {
                    instance = new GuidePreference(context);
                }
            }
        }
        return instance;
    }

    /**
     * 记录引导页只显示一次
     */
    public void setGuideFirst(boolean isFirst){
        putBoolean(GUIDE_FIRST,isFirst);
    }

    /**
     * 是否是第一次打开app
     */
    public boolean getGuideFirst() {
        // Defaults to true, so a fresh install with no key stored yet counts as a first launch.
        return getBoolean(GUIDE_FIRST, true);
    }
}
