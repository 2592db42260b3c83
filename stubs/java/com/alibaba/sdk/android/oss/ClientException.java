// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss;

/** A failure on the client side: file unreadable, network error, or the task was cancelled. */
public class ClientException extends Exception {
    private final Boolean canceled;

    public ClientException(String message, Throwable cause, Boolean isCancelledException) {
        super(message, cause);
        this.canceled = isCancelledException != null && isCancelledException;
    }

    /** True when the failure is a cancellation through {@code OSSAsyncTask.cancel()}. */
    public Boolean isCanceledException() {
        return canceled;
    }
}
