/*
 * Wraps one private SharedPreferences file, opened through the application context. Puts go into a
 * single Editor created on first use, and save() commits it synchronously and discards it. Reads
 * go straight to the stored values, so a get after a put but before save still returns the old
 * value.
 */
package com.bm.yl.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置基类: puts are buffered in an editor until save(); clear() empties the store at once.
 */
public class BaseSharePreference {
    private final SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    protected BaseSharePreference(Context context, String name) {
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = preferences.edit();
        }
        return editor;
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void save() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    public void clear() {
        // Drops any unsaved puts before wiping the file.
        editor = null;
        preferences.edit().clear().commit();
    }
}
