/*
 * Entry activity for the WeChat SDK: it hands each launch or new intent to IWXAPI, which calls
 * onResp. onResp first offers the reply to the inspectResp hook, and only when that returns false
 * does doSDKLogin treat it as an authorization reply. It then exchanges the code through
 * WechatAuthLogin and reports to the AuthCallback listener.
 */
package com.pelnemex.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelnemex.auth.callback.AuthCallback;
import com.pelnemex.auth.thirdlogin.WXAuthLogin;
import com.pelnemex.auth.thirdlogin.WechatAuthLogin;
import com.pelnemex.auth.util.Constant;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler {
    String TAG = "WXEntryBaseActivity";
    private IWXAPI iwxapi;

    private WXAuthLogin authLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(this, Constant.WECHAT_APP_ID, false);
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent the SDK is about to parse.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.i(TAG, baseReq.toString());
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A subclass returns true from inspectResp to claim a reply; that skips the login path and
        // leaves closing the activity to the subclass.
        if(inspectResp(baseResp)){
            return;
        }
        doSDKLogin(baseResp);
    }

    protected void doSDKLogin(BaseResp baseResp) {
        final AuthCallback.IAuthListener listener = AuthCallback.getInstance().getAuthListener();
        // With no listener there is nothing to report, so the screen just closes.
        if (listener == null) {
            finish();
            return;
        }

        //调用wxapi.sendReq发起登录请求后，返回BaseResp。errCode通过BaseResp拿到。
        int errCode;

            errCode = baseResp.errCode;

            // User cancel goes to onCancel, OK starts the code exchange, and any other code, e.g.
            // -4, is passed to onFail as the string "-4".
            switch (errCode) {
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    listener.onCancel(Constant.LoginMethod.WECHAT);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    listener.onStart();
                    SendAuth.Resp sendAuthResp = (SendAuth.Resp) baseResp;
                    String code = sendAuthResp.code;
                    authLogin = new WechatAuthLogin(code);
                    // The exchange is asynchronous; success or failure reaches the listener later,
                    // tagged with the login object's platform name.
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
                    break;
                default:
                    listener.onFail(Constant.LoginMethod.WECHAT, String.valueOf(baseResp.errCode));
                    finish();
                    break;
            }
            finish();
    }

    /**
     * By default nothing is claimed, so every reply falls through to doSDKLogin.
     */
    protected boolean inspectResp(BaseResp baseResp) {
        return false;
    }
}
