// Stand-in for Aliyun Log Service Android SDK (com.aliyun.openservices:aliyun-log-android-sdk), not served by the registry: only the members this project calls.
package com.aliyun.sls.android.sdk.core.auth;

/** Long-term access key id and secret. */
public class PlainTextAKSKCredentialProvider extends CredentialProvider {
    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
        super(accessKeyId, accessKeySecret, null);
    }
}
