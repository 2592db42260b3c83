/*
 * Sends behaviour events through the WxBehaviorLog singleton, either as a bare event name or with
 * a map of string fields. A Log's content is flattened into that map. Request failures go out as
 * the event "requestFailed", with the request name under "__request__".
 */
package com.pelnemex.tortadex.logrecord;

import com.aliyun.sls.android.sdk.model.Log;
import com.pelnemex.wxbehavior.WxBehaviorLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 行为日志记录：事件名加可选的日志内容，经 {@link WxBehaviorLog} 上传到日志服务
 */
public class LogRecorder {

    private static final String ACTION_REQUEST_FAILED = "requestFailed";
    private static final String KEY_REQUEST = "__request__";

    private LogRecorder() {
    }

    private static class Instance {
        public static final LogRecorder INSTANCE = new LogRecorder();
    }

    public static LogRecorder getInstance() {
        return Instance.INSTANCE;
    }

    public void record(String event) {
        WxBehaviorLog.getInstance().uploadLogRecord(event);
    }

    /**
     * 带内容的事件，log 中的每个字段随事件一起上传
     */
    public void record(String event, Log log) {
        WxBehaviorLog.getInstance().uploadLogRecord(event, toContentMap(log));
    }

    /**
     * 日志上传开关
     */
    public void setEnabled(boolean enabled) {
        // The uploader takes a block flag, so enabling clears it and disabling sets it.
        WxBehaviorLog.getInstance().setStaticBlock(!enabled);
    }

    /**
     * 接口请求失败，request 为请求名(如 "LoadTaskInfo")
     */
    public static void recordError(String request) {
        Map<String, String> content = new HashMap<>();
        content.put(KEY_REQUEST, request);
        WxBehaviorLog.getInstance().uploadLogRecord(ACTION_REQUEST_FAILED, content);
    }

    /**
     * A null log gives a null map. Each value becomes text through String.valueOf, so an Integer 3
     * becomes "3" and a null value becomes "null".
     */
    private static Map<String, String> toContentMap(Log log) {
        if (log == null) {
            return null;
        }
        Map<String, String> content = new HashMap<>();
        for (Map.Entry<String, Object> entry : log.GetContent().entrySet()) {
            content.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return content;
    }
}
