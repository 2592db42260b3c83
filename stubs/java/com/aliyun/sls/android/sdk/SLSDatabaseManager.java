// Stand-in for Aliyun Log Service Android SDK (com.aliyun.openservices:aliyun-log-android-sdk), not served by the registry: only the members this project calls.
package com.aliyun.sls.android.sdk;

import android.content.Context;

/**
 * Holder of the local log cache. This project posts with caching off
 * ({@code ClientConfiguration.setCachable(false)}), so setupDB only records the application
 * context; nothing is stored locally.
 */
public class SLSDatabaseManager {
    private static final SLSDatabaseManager INSTANCE = new SLSDatabaseManager();
    private volatile Context context;

    public static SLSDatabaseManager getInstance() {
        return INSTANCE;
    }

    public void setupDB(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }
}
