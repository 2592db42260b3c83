// Stand-in for Aliyun OSS Android SDK (com.aliyun.dpa:oss-android-sdk), not served by the registry: only the members this project calls.
package com.alibaba.sdk.android.oss.common.auth;

import com.alibaba.sdk.android.oss.ClientException;

/** Gives the client the keys it signs each request with. */
public interface OSSCredentialProvider {
    OSSFederationToken getFederationToken() throws ClientException;
}
