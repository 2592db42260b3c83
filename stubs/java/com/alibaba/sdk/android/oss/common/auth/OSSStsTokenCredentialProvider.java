// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss.common.auth;

/** Fixed STS credentials handed over by the app's own server. */
public class OSSStsTokenCredentialProvider implements OSSCredentialProvider {
    private final OSSFederationToken token;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.token = new OSSFederationToken(accessKeyId, secretKeyId, securityToken);
    }

    @Override
    public OSSFederationToken getFederationToken() {
        return token;
    }
}
