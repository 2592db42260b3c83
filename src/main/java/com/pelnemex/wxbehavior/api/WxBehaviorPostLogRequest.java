/*
 * Plain holder for one upload: project, log store name and the log group as a JSON string. Its
 * fields are public and mutable.
 */
package com.pelnemex.wxbehavior.api;

/**
 * 上传请求的副本：项目、日志库和 JSON 形式的日志组
 */
public class WxBehaviorPostLogRequest {
    public String mProject;
    public String mLogStoreName;
    public String mLogGroupStr;

    public WxBehaviorPostLogRequest(String project, String logStoreName, String logGroupStr) {
        this.mProject = project;
        this.mLogStoreName = logStoreName;
        this.mLogGroupStr = logGroupStr;
    }
}
