/*
 * Static helpers that read and write single values in the app's default SharedPreferences, looking
 * up the preferences from the given context on every call. Writers use apply, so readers in the
 * process see the new value at once while the disk write happens in the background.
 */
package com.misaza.td.strategy.merge.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class SharedPrefs {
    /**
     * Used to persist simple values to SharedPreferences.
     */
    public static void setBoolean(Context context, String key, boolean isTrue) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, isTrue)
                .apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getBoolean(key, defValue);
    }

    public static void setString(Context context, String key, String newContent) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putString(key, newContent)
                .apply();
    }

    /**
     * A missing key reads as an empty string, not null.
     */
    public static String getString(Context context, String key) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getString(key, "");
    }

    public static void setLong(Context context, String key, long value) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putLong(key, value)
                .apply();
    }

    public static void setInt(Context context, String key, int value) {
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putInt(key, value)
                .apply();
    }

    /**
     * Returns 0 for a missing key. getBoolean and getInt instead take the caller's default.
     */
    public static long getLong(Context context, String key) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getLong(key, 0);
    }

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(key, defValue);
    }
}
