/*
 * Keeps one search-history string in the preference file named by HISTORY. getHistoryPreference
 * returns a single instance built lazily under a class lock. setHistory puts the value and then
 * calls save, and getHistory reads it back.
 */
package com.bm.yl.prefs;

import android.content.Context;

import com.bm.yl.base.BaseSharePreference;

public class HistoryPreference extends BaseSharePreference {
    public static  final String HISTORY="history";
    public static  final String HISTORY_NAME="search_name";
    private static volatile HistoryPreference historyPreference;
    protected HistoryPreference(Context context) {
        super(context, HISTORY);
    }

    public static HistoryPreference getHistoryPreference(Context context){
        if(historyPreference==null){
            synchronized (HistoryPreference.class){
                if(historyPreference==null){
                    historyPreference=new HistoryPreference(context);
                }
            }
        }
        return historyPreference;
    }

    public void setHistory(String content) {
        putString(HISTORY_NAME, content);
        save();
    }

    public String getHistory() {
        // Returns null, not an empty string, when nothing has been stored, so callers must check
        // for null before using the text.
        return getString(HISTORY_NAME, null);
    }




}
