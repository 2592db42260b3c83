/*
 * Immutable set of temporary credentials: key id, secret and security token.
 */
package com.pelnemex.wxbehavior.config;

/**
 * STS 临时凭证鉴权配置
 */
public class STSConfig {

    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;

    /**
     * All three are stored exactly as given, null included. Since the fields are final, a new
     * token means building a new STSConfig.
     */
    public STSConfig(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
