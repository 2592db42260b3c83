// Stand-in for Aliyun Log Service Android SDK (com.aliyun.openservices:aliyun-log-android-sdk), not served by the registry: only the members this project calls.
package com.aliyun.sls.android.sdk.result;

import java.util.Map;

/** The server's answer to a successful post. */
public class PostLogResult {
    private int statusCode;
    private String requestId;
    private Map<String, String> responseHeader;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public Map<String, String> getResponseHeader() {
        return responseHeader;
    }

    public void setResponseHeader(Map<String, String> responseHeader) {
        this.responseHeader = responseHeader;
    }
}
