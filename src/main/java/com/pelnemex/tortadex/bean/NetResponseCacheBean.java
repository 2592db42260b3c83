/*
 * Pairs a request id with its response text and an update time in milliseconds. It also offers
 * helpers that convert text between a String and bytes.
 */
package com.pelnemex.tortadex.bean;

import java.io.UnsupportedEncodingException;

public class NetResponseCacheBean {

    private String requestId;
    private String responseData;
    private long updateMillis;

    public NetResponseCacheBean(String requestId, String responseData, long updateMillis) {
        this.requestId = requestId;
        this.responseData = responseData;
        this.updateMillis = updateMillis;
    }


    public String bytesToString(byte[] datas) {

        //这里要指定变为字符串的编码格式,中文乱码几乎都是因解析编码格式不一致引起的
        try {
            // Decodes explicitly as UTF-8. Java requires every runtime to support UTF-8, so the
            // null return in the catch does not occur in practice.
            return new String(datas, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            return null;
        }

    }

    public byte[] stringToBytes(String result) {
        // Encodes with the platform default charset and throws NullPointerException for a null
        // result.
        return result.getBytes();
    }

    public NetResponseCacheBean() {

    }

    public String getRequestId() {
        return requestId;
    }

    public String getResponseData() {
        return responseData;
    }

    public long getUpdateMillis() {
        return updateMillis;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public void setUpdateMillis(long updateMillis) {
        this.updateMillis = updateMillis;
    }
}
