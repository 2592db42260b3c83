/*
 * Stores boolean settings in the private SharedPreferences file named SAVE_DRAFT. Writes use
 * apply, so they are saved to disk in the background.
 */
package com.tortadex.lib_base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingSpUtil {

    public static final String SAVE_DRAFT = "SAVE_DRAFT";

    public static void putValue(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SAVE_DRAFT, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static boolean getValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(SAVE_DRAFT, Context.MODE_PRIVATE);
        // The default is true, so a key reads as enabled until putValue stores false.
        return preferences.getBoolean(key, true);
    }
}
