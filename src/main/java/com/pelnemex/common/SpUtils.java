/*
 * Reads and writes booleans and strings in one private preferences file, always opened through the
 * application context so any Context will do; writes use apply, so they show at once in memory and
 * reach disk in the background.
 */
package com.pelnemex.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences of the common library (one file).
 */
public class SpUtils {

    private static final String SP_NAME = "common_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    /**
     * @return the stored string, or null when none is stored
     */
    public static String getString(Context context, String key) {
        // The null default lets callers tell a missing key from a stored empty string.
        return getSp(context).getString(key, null);
    }
}
