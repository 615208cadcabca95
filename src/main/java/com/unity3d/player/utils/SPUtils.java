/*
 * Wraps one private shared-preferences file, opened by name in the constructor, for boolean flags:
 * put writes a value and getBoolean reads it, falling back to the caller's default when the key is
 * missing.
 */
package com.unity3d.player.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept in the named shared preferences.
 */
public class SPUtils {
    private final SharedPreferences mPreferences;

    public SPUtils(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * apply updates the in-memory copy at once and writes to disk later, so a getBoolean right
     * after this already sees the new value.
     */
    public void put(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }
}
