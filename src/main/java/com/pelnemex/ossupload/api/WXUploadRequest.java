/*
 * Holds the WXUploadToken an upload needs; the constructor and setter store the given token as is,
 * and the getter returns it.
 */
package com.pelnemex.ossupload.api;

import com.pelnemex.ossupload.bean.WXUploadToken;

/**
 * 上传封装
 */
public class WXUploadRequest {

    private WXUploadToken WXUploadToken;

    public WXUploadRequest(WXUploadToken WXUploadToken) {
        this.WXUploadToken = WXUploadToken;
    }

    public WXUploadToken getWXUploadToken() {
        return WXUploadToken;
    }

    public void setWXUploadToken(WXUploadToken WXUploadToken) {
        this.WXUploadToken = WXUploadToken;
    }
}
