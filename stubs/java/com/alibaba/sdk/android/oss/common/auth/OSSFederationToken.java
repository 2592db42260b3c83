// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss.common.auth;

/** Temporary (STS) access key id, secret and security token. */
public class OSSFederationToken {
    private final String tempAk;
    private final String tempSk;
    private final String securityToken;

    public OSSFederationToken(String tempAk, String tempSk, String securityToken) {
        this.tempAk = tempAk;
        this.tempSk = tempSk;
        this.securityToken = securityToken;
    }

    public String getTempAK() {
        return tempAk;
    }

    public String getTempSK() {
        return tempSk;
    }

    public String getSecurityToken() {
        return securityToken;
    }
}
