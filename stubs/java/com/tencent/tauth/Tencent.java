// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk), not served by the registry: only the members this project calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * QQ's sign-in screen and server are not here: with the QQ app installed (PackageManager), login signs in
 * the QQ account of this device (signedInOpenId; empty: the user cancels) and hands the listener, on the
 * main thread, what the SDK's callback hands after QQ's authorisation: the JSON with openid, access_token
 * ("qq:<openid>", which the passport stand-in accepts) and expires_in; without QQ it ends with onError
 * (not installed). A share is handed to the installed QQ app as an ACTION_VIEW
 * intent for its package, {@code mqqapi://share/to_fri?<the share bundle's values>}; without QQ it
 * ends with onError. No QQ activity answers, so no share result is delivered. The token set by the caller is kept, so
 * the session is valid only for a token the caller itself supplied.
 */
public class Tencent {
    private static final String TAG = "Tencent";
    private static final int ERROR_UNAVAILABLE = -1;
    private static final int ERROR_NOT_INSTALLED = -6;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** The openid of the QQ account signed in on this device (in the QQ app); empty: none. */
    public static String signedInOpenId = "QQ0PENID0000000000000000000001";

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
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            if (listener != null) {
                listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", "login needs the QQ app"));
            }
            return ERROR_NOT_INSTALLED;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (signedInOpenId == null || signedInOpenId.isEmpty()) {
                    listener.onCancel();
                    return;
                }
                try {
                    listener.onComplete(new JSONObject()
                            .put("ret", 0)
                            .put("openid", signedInOpenId)
                            .put("access_token", "qq:" + signedInOpenId)
                            .put("pay_token", "pay-" + signedInOpenId)
                            .put("expires_in", "7776000")
                            .put("msg", ""));
                } catch (JSONException e) {
                    listener.onError(new UiError(ERROR_UNAVAILABLE, e.getMessage(), e.toString()));
                }
            });
        }
        return 0;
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
