// Stand-in for Aliyun Log Service Android SDK (com.aliyun.openservices:aliyun-log-android-sdk), not served by the registry: only the members this project calls.
package com.aliyun.sls.android.sdk.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The logs sent in one post. */
public class LogGroup {
    private final List<Log> logs = new ArrayList<>();
    private final String topic = "";
    private final String source = "";

    public void PutLog(Log log) {
        if (log != null) {
            logs.add(log);
        }
    }

    /**
     * The group in the Log Service JSON form:
     * {"__topic__":"","__source__":"","__logs__":[{"__time__":"1700000000","key":"value",...}]}.
     */
    public String LogGroupToJsonString() {
        try {
            JSONArray array = new JSONArray();
            for (Log log : logs) {
                JSONObject entry = new JSONObject();
                entry.put("__time__", String.valueOf(log.time));
                for (Map.Entry<String, String> content : log.contents.entrySet()) {
                    entry.put(content.getKey(), content.getValue());
                }
                array.put(entry);
            }
            JSONObject group = new JSONObject();
            group.put("__topic__", topic);
            group.put("__source__", source);
            group.put("__logs__", array);
            return group.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
