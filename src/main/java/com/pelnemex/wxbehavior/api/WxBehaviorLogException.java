/*
 * Checked exception for a failed log upload. It carries an error code and error message alongside
 * the usual message and cause.
 */
package com.pelnemex.wxbehavior.api;

/**
 * 上传失败：服务端错误码和错误信息，或客户端错误
 */
public class WxBehaviorLogException extends Exception {
    private final String errorCode;
    private final String errorMessage;

    /**
     * message goes to Exception; errorMessage is kept separately and may differ from it.
     */
    public WxBehaviorLogException(String errorCode, String errorMessage, Throwable cause, String message) {
        super(message, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
