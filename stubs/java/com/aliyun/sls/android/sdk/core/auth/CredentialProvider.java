// Stand-in for Aliyun Log Service Android SDK (com.aliyun.openservices:aliyun-log-android-sdk), not served by the registry: only the members this project calls.
package com.aliyun.sls.android.sdk.core.auth;

/** Keys a {@code LOGClient} signs its posts with. */
public abstract class CredentialProvider {
    private final String accessKeyId;
    private final String accessKeySecret;
    private final String securityToken;

    CredentialProvider(String accessKeyId, String accessKeySecret, String securityToken) {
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

    /** The STS token, or null for plain access keys. */
    public String getSecurityToken() {
        return securityToken;
    }
}
