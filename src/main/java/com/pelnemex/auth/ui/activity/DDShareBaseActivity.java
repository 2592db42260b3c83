/*
 * Entry activity for the DingTalk share SDK: it hands each incoming intent to the SDK, which calls
 * back onResp. Type 1 replies just close the screen. Authorization replies (type 100) with code 0
 * exchange the auth code through DingTalkAuthLogin and report to the AuthCallback listener, and
 * other codes become cancel or fail. Any other reply goes to the overridable doShare hook, and the
 * activity finishes after each reply.
 */
package com.pelnemex.auth.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.pelnemex.auth.callback.AuthCallback;
import com.pelnemex.auth.thirdlogin.DingTalkAuthLogin;
import com.pelnemex.auth.thirdlogin.WXAuthLogin;
import com.pelnemex.auth.util.Constant;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DDShareBaseActivity extends Activity implements IDDAPIEventHandler {
    String TAG = "DDShareBaseActivity";
    // IDDAPIEventHandler接口的实现，接受钉钉SDK的请求以及分享的状态，用于分享
    private IDDShareApi mIDDShareApi;

    private WXAuthLogin authLogin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Errors from creating the API or from handling the launch intent are caught and only
            // printed.
            mIDDShareApi = DDShareApiFactory.createDDShareApi(this, Constant.DINGTALK_APP_ID, false);
            mIDDShareApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent current before the SDK parses it.
        setIntent(intent);
        mIDDShareApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        final AuthCallback.IAuthListener listener = AuthCallback.getInstance().getAuthListener();
        // Type 1 is tested before the listener check, so these replies close the screen even when
        // no listener is registered.
        if(baseResp.getType() == 1){
            //分享成功的消息返回，继续请求分享不在本页面处理
            finish();
            return;
        }
        if (listener == null) {
            finish();
            return;
        }

            int errCode = baseResp.mErrCode;

        String info = baseResp.mErrStr;

        // 100: authorization response
        if (baseResp.getType() == 100 && baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp authResp = (SendAuth.Resp)baseResp;
            // For example, errCode 0 starts the code exchange, -2 reports cancel, -1 reports
            // nothing, and 5 is sent to onFail as "5".
            switch (errCode) {
                case 0:
                    listener.onStart();
                    String code = authResp.code;
                    authLogin = new DingTalkAuthLogin(code);
                    // The exchange runs asynchronously; its callbacks report under the platform
                    // name the login object returns, not the DINGTALK constant used for cancel and
                    // fail.
                    authLogin.loginAuth(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("LoginLogic", "onError:" + e.getMessage());
                            listener.onFail(authLogin.getPlatform(), e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("LoginLogic", "onResponse:" + response);
                            listener.onSuccess(authLogin.getPlatform(), response);

                        }
                    });

                    break;

            case -1:
                    break;
            case -2:
                listener.onCancel(Constant.LoginMethod.DINGTALK);
                    break;
            default:
                listener.onFail(Constant.LoginMethod.DINGTALK, String.valueOf(errCode));
                    break;
            }
        } else {
            doShare(baseResp);
        }

        finish();
    }

    /**
     * Empty by default; subclasses override it to handle replies that are not authorization
     * replies, such as share results.
     */
    protected void doShare(BaseResp baseResp) {

    }



}
