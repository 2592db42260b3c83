// Stand-in for the Umeng SDK (com.umeng.umsdk:common / share-core), not served by the registry: only the members this project calls.
package com.umeng.analytics;

import android.util.Log;

/** Analytics are not collected: calls are only logged. */
public final class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "setPageCollectionMode (stand-in, nothing recorded): " + mode);
    }
}
