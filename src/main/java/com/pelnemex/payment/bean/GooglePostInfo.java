package com.pelnemex.payment.bean;

/**
 * Outcome of a Google Play upload: HTTP status, raw body or error text, and the parsed result.
 */
public class GooglePostInfo {
    private int errorCode;
    private String errorMsg;
    private TransactionResult result;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public TransactionResult getResult() {
        return result;
    }

    public void setResult(TransactionResult result) {
        this.result = result;
    }
}
