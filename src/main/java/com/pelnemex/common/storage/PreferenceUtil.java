/*
 * Reads and writes string and long values in named private SharedPreferences files through one
 * lazily built instance. getInstance builds it from CommonApplication.getContext() on the first
 * call, so that context must exist by then. Each accessor then looks up its file through sp and
 * touches one key.
 */
package com.pelnemex.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.common.CommonApplication;

/**
 * SharedPreferences by file name and key, on the application context.
 */
public final class PreferenceUtil {

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built object.
     */
    private static volatile PreferenceUtil sInstance;

    private final Context context;

    private PreferenceUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PreferenceUtil getInstance() {
        if (sInstance == null) {
            synchronized (PreferenceUtil.class) {
                if (sInstance == null) {
                    sInstance = new PreferenceUtil(CommonApplication.getContext());
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences sp(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public String getString(String file, String key, String defValue) {
        return sp(file).getString(key, defValue);
    }

    /**
     * apply returns at once and writes in the background without reporting an error; a getString
     * right after still sees the new value.
     */
    public void putString(String file, String key, String value) {
        sp(file).edit().putString(key, value).apply();
    }

    public long getLong(String file, String key, long defValue) {
        return sp(file).getLong(key, defValue);
    }

    public void putLong(String file, String key, long value) {
        sp(file).edit().putLong(key, value).apply();
    }
}
