/*
 * Lazily created singleton over a private SharedPreferences file. saveRecord reads a product's
 * list, returns if the definition is already there, and otherwise appends it.
 */
package com.tortadex.module_main.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which definitions of which product the user has asked to have rendered for
 * download (product id → comma-separated definitions).
 */
public class DownloadRecordManager {

    private static final String PREFS_NAME = "download_record";
    private static volatile DownloadRecordManager instance;

    private final SharedPreferences preferences;

    private DownloadRecordManager(Context context) {
        // Uses the application context, so the singleton holds no activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static DownloadRecordManager getInstance(Context context) {
        // Double-checked locking; volatile makes the assigned instance visible to other threads,
        // and the context matters only on the first call.
        if (instance == null) {
            synchronized (DownloadRecordManager.class) {
                if (instance == null) {
                    instance = new DownloadRecordManager(context);
                }
            }
        }
        return instance;
    }

    public void saveRecord(String productId, String definition) {
        String saved = preferences.getString(productId, "");
        for (String item : saved.split(",")) {
            if (item.equals(definition)) {
                return;
            }
        }
        // Example: a saved "a" plus "b" stores "a,b", and saving "a" again changes nothing; apply
        // writes to disk in the background.
        preferences.edit().putString(productId, saved.isEmpty() ? definition : saved + "," + definition).apply();
    }
}
