// Stand-in for the Umeng SDK (com.umeng.umsdk:common / share-core), not served by the registry: only the members this project calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Umeng's service cannot be reached here: set-up only records the call in the log. */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    private UMConfigure() {
    }

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit (stand-in, no analytics sent): appKey=" + appKey + ", channel=" + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init (stand-in, no analytics sent): appKey=" + appKey + ", channel=" + channel
                + ", deviceType=" + deviceType);
    }
}
