// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings in one private SharedPreferences file ("spUtils") of the running app;
 * writes use apply().
 */
public final class SPUtils {
    private static final String DEFAULT_FILE = "spUtils";
    private static SPUtils instance;

    private final SharedPreferences prefs;

    private SPUtils(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /** The default file; the app's Application is used as the Context. */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            Context app = ActivityThread.currentApplication();
            if (app == null) {
                throw new IllegalStateException("SPUtils: the application is not running yet");
            }
            instance = new SPUtils(app.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE));
        }
        return instance;
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /** The stored long, or -1 when the key is not set. */
    public long getLong(String key) {
        return prefs.getLong(key, -1L);
    }
}
