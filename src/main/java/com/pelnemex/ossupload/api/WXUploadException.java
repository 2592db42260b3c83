/*
 * Gathers the details of one upload failure through setters only. It does not extend Throwable, so
 * it is carried as data rather than thrown. Client and OSS server fields are set independently,
 * and any left unset stay null or false.
 */
package com.pelnemex.ossupload.api;

/**
 * 上传失败信息：客户端错误(信息、是否取消)或 OSS 服务端错误(错误码、请求 id、原始信息、主机 id)
 */
public class WXUploadException {

    private String message;

    private boolean canceled;

    private String errorCode;

    private String requestId;

    private String rawMessage;

    private String hostId;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }
}
