/*
 * Immutable pair of access key id and secret for key-based authentication. Both are stored exactly
 * as given, null included.
 */
package com.pelnemex.wxbehavior.config;

/**
 * 明文 AccessKey 鉴权配置
 */
public class AKSKConfig {

    private final String accessKeyId;
    private final String accessKeySecret;

    public AKSKConfig(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }
}
