// Stand-in for Aliyun Log Service Android SDK (com.aliyun.openservices:aliyun-log-android-sdk), not served by the registry: only the members this project calls.
package com.aliyun.sls.android.sdk;

/** A failed post: the server's error code and message, or a client-side error. */
public class LogException extends Exception {
    private final String errorCode;
    private final String requestId;

    public LogException(String code, String message, Throwable cause, String requestId) {
        super(message, cause);
        this.errorCode = code;
        this.requestId = requestId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }

    @Override
    public String toString() {
        return "LogException{errorCode=" + errorCode + ", errorMessage=" + getMessage()
                + ", requestId=" + requestId + "}";
    }
}
