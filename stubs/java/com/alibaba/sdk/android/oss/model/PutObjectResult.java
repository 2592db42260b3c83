// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss.model;

/** Result of a successful put. */
public class PutObjectResult {
    private String serverCallbackReturnBody;

    /** The app server's reply to the upload callback; null when the request had no callback. */
    public String getServerCallbackReturnBody() {
        return serverCallbackReturnBody;
    }

    public void setServerCallbackReturnBody(String serverCallbackReturnBody) {
        this.serverCallbackReturnBody = serverCallbackReturnBody;
    }

    @Override
    public String toString() {
        return "PutObjectResult{serverCallbackReturnBody=" + serverCallbackReturnBody + "}";
    }
}
