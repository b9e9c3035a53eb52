/*
 * Reads and writes single values in a named, private SharedPreferences file. Each call looks the
 * file up by name through the stored Context. Every write opens its own editor and saves with
 * apply, so reads see the new value at once while the disk write happens in the background.
 */
package com.draletro.drawcm.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences的简单封装.
 */
public class PrefsHelper {

    private final Context context;
    private final String prefName;

    public PrefsHelper(Context context, String prefName) {
        this.context = context;
        this.prefName = prefName;
    }

    private SharedPreferences.Editor getEditor() {
        return this.getPrefs().edit();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * A missing key returns defValue. A key stored under a different type throws
     * ClassCastException.
     */
    public int getInt2(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public long getLong2(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public String getString2(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public boolean getBoolean2(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public void putInt2(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public void putString2(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public void putBoolean2(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }
}
