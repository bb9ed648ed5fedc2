package com.solvorio.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写封装
 */
public class SpHelper {
    private final String spName;
    private final Context context;

    public SpHelper(Context context, String spName) {
        this.context = context;
        this.spName = spName;
    }

    private SharedPreferences.Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * getSharedPreferences hands back the same cached instance per name, so fetching it on every
     * call does not reload the file.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    /**
     * The getters return the given default when the key is absent; a key stored under another type
     * throws ClassCastException.
     */
    public int getInt2(String str, int value) {
        return getPrefs().getInt(str, value);
    }

    public long getLong2(String str, long value) {
        return getPrefs().getLong(str, value);
    }

    public String getString2(String str, String value) {
        return getPrefs().getString(str, value);
    }

    public boolean getBoolean2(String str, boolean value) {
        return getPrefs().getBoolean(str, value);
    }

    /**
     * apply() writes to disk asynchronously, but getters see the new value at once.
     */
    public void putInt2(String str, int value) {
        getEditor().putInt(str, value).apply();
    }

    public void putLong(String str, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(str, value);
        editor.apply();
    }

    public void putString2(String str, String value) {
        getEditor().putString(str, value).apply();
    }

    public void putBoolean2(String str, boolean value) {
        getEditor().putBoolean(str, value).apply();
    }
}
