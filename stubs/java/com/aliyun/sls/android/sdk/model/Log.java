// Stand-in for Aliyun Log Service Android SDK (com.aliyun.openservices:aliyun-log-android-sdk), not served by the registry: only the members this project calls.
package com.aliyun.sls.android.sdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** One log entry: its time (seconds, taken at construction) and key/value contents. */
public class Log {
    final Map<String, String> contents = new LinkedHashMap<>();
    final long time = System.currentTimeMillis() / 1000;

    public void PutContent(String key, String value) {
        if (key != null) {
            contents.put(key, value == null ? "" : value);
        }
    }

    public Map<String, Object> GetContent() {
        return new LinkedHashMap<>(contents);
    }
}
