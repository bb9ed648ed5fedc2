/*
 * Wraps one named, private SharedPreferences file for typed reads and writes keyed by strings.
 * Every call looks the file up again through the stored Context instead of keeping a reference to
 * it. Each put opens its own editor and applies one value, so several puts become separate
 * asynchronous commits.
 */
package com.solvorio.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写封装
 */
public class SpHelper {
    private final String spName;
    /**
     * Held for the helper's whole lifetime and used on every read and write.
     */
    private final Context context;

    public SpHelper(Context context, String spName) {
        this.context = context;
        this.spName = spName;
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * Returns defValue when the key is absent; the other getters follow the same rule.
     */
    public int getInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public void putInt(String key, int value) {
        // apply() returns before the write reaches disk, but a read made afterwards through this
        // helper already sees the new value.
        getEditor().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        getEditor().putBoolean(key, value).apply();
    }
}
