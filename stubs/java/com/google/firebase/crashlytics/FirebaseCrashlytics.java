// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), not served by the registry: only the members this project calls.
package com.google.firebase.crashlytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Crash-report SDK stand-in: nothing is sent anywhere; custom keys are kept in memory for the
 * life of the process, as the real SDK keeps them for the next report.
 */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private final Map<String, String> customKeys = new ConcurrentHashMap<>();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCustomKey(String key, String value) {
        if (key != null) {
            customKeys.put(key, value == null ? "" : value);
        }
    }
}
