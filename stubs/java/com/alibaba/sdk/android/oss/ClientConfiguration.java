// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss;

/** Network settings of an {@link OSSClient}; timeouts are in milliseconds. */
public class ClientConfiguration {
    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 15 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
        this.maxConcurrentRequest = maxConcurrentRequest;
    }

    /** How many times a request that failed on the network is sent again. */
    public void setMaxErrorRetry(int maxErrorRetry) {
        this.maxErrorRetry = maxErrorRetry;
    }

    int getConnectionTimeout() {
        return connectionTimeout;
    }

    int getSocketTimeout() {
        return socketTimeout;
    }

    int getMaxConcurrentRequest() {
        return maxConcurrentRequest;
    }

    int getMaxErrorRetry() {
        return maxErrorRetry;
    }
}
