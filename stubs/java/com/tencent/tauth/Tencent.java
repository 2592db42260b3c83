// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk), not served by the registry: only the members this project calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import java.util.Map;

/**
 * QQ sign-in and share need the QQ app and QQ's server, which are not available here: login and
 * share end with the listener's onError and open nothing. The token set by the caller is kept, so
 * the session is valid only for a token the caller itself supplied.
 */
public class Tencent {
    private static final String TAG = "Tencent";
    private static final int ERROR_UNAVAILABLE = -1;

    private final QQToken qqToken;

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context, String fileProviderAuthority) {
        Log.i(TAG, "createInstance (stand-in): appId=" + appId);
        return new Tencent(appId);
    }

    /** No QQ activity was started by this stand-in, so there is never a result to deliver. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public int login(Activity activity, IUiListener listener, Map<String, Object> params) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ open SDK is not available",
                    "QQ sign-in is not available in this build"));
        }
        return ERROR_UNAVAILABLE;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ open SDK is not available",
                    "QQ share is not available in this build"));
        }
    }

    public boolean isSessionValid() {
        return qqToken.isSessionValid();
    }

    public String getAccessToken() {
        return qqToken.getAccessToken();
    }

    public String getOpenId() {
        return qqToken.getOpenId();
    }

    public QQToken getQQToken() {
        return qqToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        qqToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        qqToken.setOpenId(openId);
    }
}
