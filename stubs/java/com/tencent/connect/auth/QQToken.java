// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk), not served by the registry: only the members this project calls.
package com.tencent.connect.auth;

/** The app id with the user's access token, its expiry and openid, as the Tencent instance holds them. */
public class QQToken {
    private final String appId;
    private String accessToken;
    private long expiresAtMillis;
    private String openId;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** @param expiresInSeconds seconds from now, as text */
    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        long seconds;
        try {
            seconds = Long.parseLong(expiresInSeconds);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        this.expiresAtMillis = System.currentTimeMillis() + seconds * 1000L;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && System.currentTimeMillis() < expiresAtMillis;
    }
}
