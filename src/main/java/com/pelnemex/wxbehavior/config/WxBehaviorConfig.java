package com.pelnemex.wxbehavior.config;

import android.text.TextUtils;

import com.pelnemex.common.business.cache.CommonTestConfig;

/**
 * 日志服务配置：服务入口(endpoint)、项目(project)和日志库(logStore)
 * <p>
 * The endpoint is a setting as well (JVM system properties, as in {@link CommonTestConfig}):
 * {@value #KEY_LOG_URL} gives the full log-service URL, else {@code pelnemex.server.url} + "/log";
 * without either, the endpoint passed in is used.
 */
public class WxBehaviorConfig {

    public static final String KEY_LOG_URL = "pelnemex.log.url";

    private final String endpoint;
    private final String project;
    private final String logStore;

    public WxBehaviorConfig(String endpoint, String project, String logStore) {
        this.endpoint = endpoint;
        this.project = project;
        this.logStore = logStore;
    }

    public String getEndpoint() {
        String url = System.getProperty(KEY_LOG_URL);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        String base = System.getProperty(CommonTestConfig.KEY_SERVER_URL);
        if (!TextUtils.isEmpty(base)) {
            return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + "/log";
        }
        return endpoint;
    }

    public String getProject() {
        return project;
    }

    public String getLogStore() {
        return logStore;
    }
}
