// Stand-in for the Umeng SDK (com.umeng.umsdk:common / share-core), not served by the registry: only the members this project calls.
package com.umeng.socialize;

import android.util.Log;

/** Platform keys are only logged; no share platform is available to receive them. */
public final class PlatformConfig {
    private static final String TAG = "PlatformConfig";

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        Log.i(TAG, "setWeixin: " + appId);
    }

    public static void setWXFileProvider(String authority) {
        Log.i(TAG, "setWXFileProvider: " + authority);
    }

    public static void setQQZone(String appId, String appKey) {
        Log.i(TAG, "setQQZone: " + appId);
    }

    public static void setQQFileProvider(String authority) {
        Log.i(TAG, "setQQFileProvider: " + authority);
    }

    public static void setDing(String appKey) {
        Log.i(TAG, "setDing: " + appKey);
    }

    public static void setTwitter(String consumerKey, String consumerSecret) {
        Log.i(TAG, "setTwitter: " + consumerKey);
    }
}
