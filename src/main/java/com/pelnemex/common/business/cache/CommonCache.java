/*
 * Stores two strings, the app type and the self attribution id, in one private SharedPreferences
 * file and reads them back. Every public method goes through putString or getString. Both of these
 * skip storage when the context is null, and a read then gives an empty string, exactly as for a
 * key that was never saved.
 */
package com.pelnemex.common.business.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persists the app type (channel) and the self attribution id across starts.
 */
public class CommonCache {

    private static final String SP_NAME = "common_business_cache";
    private static final String KEY_APP_TYPE = "app_type";
    private static final String KEY_SELF_ATTRIBUTION_ID = "self_attribution_id";

    public static void saveAppType(Context context, String appType) {
        putString(context, KEY_APP_TYPE, appType);
    }

    public static String getAppType(Context context) {
        return getString(context, KEY_APP_TYPE);
    }

    public static void saveSelfAttributionId(Context context, String attributionId) {
        putString(context, KEY_SELF_ATTRIBUTION_ID, attributionId);
    }

    public static String getSelfAttributionId(Context context) {
        return getString(context, KEY_SELF_ATTRIBUTION_ID);
    }

    private static void putString(Context context, String key, String value) {
        if (context == null) {
            return;
        }
        // apply() updates the in-memory copy at once, so a later read in the same process sees the
        // value, while the disk write happens in the background; a null value removes the key.
        getSp(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        if (context == null) {
            return "";
        }
        return getSp(context).getString(key, "");
    }

    private static SharedPreferences getSp(Context context) {
        // Saves and reads resolve the same file by SP_NAME through the application context, so
        // values are shared across every caller in the app.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
