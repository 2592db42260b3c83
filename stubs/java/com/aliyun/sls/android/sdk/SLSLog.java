// Stand-in for Aliyun Log Service Android SDK (com.aliyun.openservices:aliyun-log-android-sdk), not served by the registry: only the members this project calls.
package com.aliyun.sls.android.sdk;

/** Switch for the client's request logging (android.util.Log, tag "SLS"). */
public class SLSLog {
    private static volatile boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    static boolean isEnableLog() {
        return enabled;
    }
}
