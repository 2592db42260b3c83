// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk), not served by the registry: only the members this project calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import java.util.Map;

/**
 * QQ sign-in needs the QQ app and QQ's server, which are not available here: login ends with the
 * listener's onError and opens nothing. A share is handed to the installed QQ app as an ACTION_VIEW
 * intent for its package, {@code mqqapi://share/to_fri?<the share bundle's values>}; without QQ it
 * ends with onError. No QQ activity answers, so no share result is delivered. The token set by the caller is kept, so
 * the session is valid only for a token the caller itself supplied.
 */
public class Tencent {
    private static final String TAG = "Tencent";
    private static final int ERROR_UNAVAILABLE = -1;
    private static final int ERROR_NOT_INSTALLED = -6;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private final QQToken qqToken;
    private final String appId;

    private Tencent(String appId) {
        this.qqToken = new QQToken(appId);
        this.appId = appId;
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
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", "share needs the QQ app"));
            }
            return;
        }
        Uri.Builder uri = new Uri.Builder().scheme("mqqapi").authority("share").path("/to_fri")
                .appendQueryParameter("appid", appId);
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                uri.appendQueryParameter(key, String.valueOf(value));
            }
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(QQ_PACKAGE));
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
