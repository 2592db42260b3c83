/*
 * Mutable holder, filled through setters, for a successful upload's request id, response headers
 * and HTTP status code.
 */
package com.pelnemex.wxbehavior.api;

import java.util.Map;

/**
 * 上传成功的结果
 */
public class WxBehaviorPostLogResult {
    private String requestId;
    private Map<String, String> responseHeader;
    private int statusCode;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseHeader(Map<String, String> responseHeader) {
        this.responseHeader = responseHeader;
    }

    /**
     * Stays 0 until this setter is called.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
