/*
 * Starts WeChat authorization and turns its reply into a login: getWechatAuthCode checks the
 * network and the client before sending an auth request, and onResp takes the SDK's reply,
 * exchanges the returned code through WechatAuthLogin and reports to the listener held by
 * AuthCallback. Both methods are static and keep no state between calls.
 */
package com.pelnemex.auth.logic;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.pelnemex.account.R;
import com.pelnemex.auth.callback.AuthCallback;
import com.pelnemex.auth.thirdlogin.WechatAuthLogin;
import com.pelnemex.auth.util.AuthUtil;
import com.pelnemex.auth.util.Constant;
import com.pelnemex.common.network.NetWorkUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WechatAuthLogic {
    private static final String TAG = "WechatAuthLogic";

    public static void getWechatAuthCode(final Activity activity) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, Constant.WECHAT_APP_ID, false);
        iwxapi.registerApp(Constant.WECHAT_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        // The request is sent only when a connection exists and the client is installed; otherwise
        // a short toast is shown and nothing reaches the SDK.
        if (!NetWorkUtil.isNetConnect(activity)) {
            Toast.makeText(activity, activity.getString(R.string.account_not_net), Toast.LENGTH_SHORT).show();
            return;
        }
        if(!AuthUtil.isWeChatInstalled(activity)){
            Toast.makeText(activity, "未检测到微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        iwxapi.sendReq(req);

    }

    public static void onResp(Activity activity, BaseResp resp) {
        AuthCallback.IAuthListener listener = AuthCallback.getInstance().getAuthListener();
        // Without a registered listener the reply is dropped and the activity is left open.
        if (listener == null) {
            return;
        }
        // Any code other than OK, cancellation included, is reported as a failure with the number
        // as text, e.g. -4 becomes "-4".
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            listener.onFail(Constant.LoginMethod.WECHAT, String.valueOf(resp.errCode));
            activity.finish();
            return;
        }

        listener.onStart();
        final SendAuth.Resp sendAuthResp = (SendAuth.Resp) resp;
        final String code = sendAuthResp.code;
        final WechatAuthLogin authLogin = new WechatAuthLogin(code);
        // The exchange is asynchronous, so onSuccess or onFail reaches the listener later from the
        // HTTP callback.
        authLogin.loginAuth(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                listener.onFail(authLogin.getPlatform(), e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "wechat login success");
                listener.onSuccess(authLogin.getPlatform(), response);
            }
        });
        activity.finish();
    }
}
