// Stand-in for the QQ open SDK (com.tencent.tauth:qqopensdk), not served by the registry: only the members this project calls.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ's server is not here: for a valid session the union id query answers, on the main thread, what the
 * server answers (openid and the unionid of that openid, "UID_<openid>"); else onError.
 */
public class UnionInfo {
    private final QQToken token;

    public UnionInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUnionId(IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (token == null || !token.isSessionValid()) {
            listener.onError(new UiError(-1, "token is invalid", "the union id query needs a valid QQ session"));
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                listener.onComplete(new JSONObject()
                        .put("openid", token.getOpenId())
                        .put("unionid", "UID_" + token.getOpenId()));
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), e.toString()));
            }
        });
    }
}
