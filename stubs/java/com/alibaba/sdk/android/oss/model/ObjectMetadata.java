// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** HTTP headers sent with the object (e.g. Content-Disposition, Content-Type). */
public class ObjectMetadata {
    private final Map<String, Object> metadata = new LinkedHashMap<>();

    public void setHeader(String key, Object value) {
        metadata.put(key, value);
    }

    /** The headers as set, in the order they were set. */
    public Map<String, Object> getRawMetadata() {
        return metadata;
    }
}
