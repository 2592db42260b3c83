// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by the registry: only the members this project calls.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

/**
 * The SDK's protocol with the DingTalk app is not available here: installation is checked through
 * PackageManager. Share requests are not sent. A sign-in request (SendAuth.Req) is answered the way
 * the DingTalk app answers it: the app's DDShareActivity (<package>.ddshare.DDShareActivity) is
 * started with the auth response, whose code "dingtalk:<DingTalk account>" the passport stand-in
 * accepts; handleIntent hands that response to the handler.
 */
public final class DDShareApiFactory {
    private static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";
    /** The DingTalk account signed in on this device (the subject of the auth codes it issues). */
    public static String signedInAccount = "dd-user-1";
    private static final String EXTRA_TYPE = "_dd_resp_type";
    private static final String EXTRA_ERR_CODE = "_dd_resp_errcode";
    private static final String EXTRA_CODE = "_dd_resp_code";

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IDDShareApi {
        private final Context context;
        private final String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != SendAuth.TYPE) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.mErrCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            handler.onResp(resp);
            return true;
        }

        @Override
        public boolean isDDAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(DINGTALK_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean isDDSupportAPI() {
            return isDDAppInstalled();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req instanceof SendAuth.Req && isDDAppInstalled()) {
                // the DingTalk app signs its account in and returns to the caller's DDShareActivity
                Intent back = new Intent();
                back.setClassName(context.getPackageName(), context.getPackageName() + ".ddshare.DDShareActivity");
                back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                back.putExtra(EXTRA_TYPE, SendAuth.TYPE);
                back.putExtra(EXTRA_ERR_CODE, 0);
                back.putExtra(EXTRA_CODE, "dingtalk:" + signedInAccount);
                context.startActivity(back);
                return true;
            }
            Log.w("DDShareApi", "DingTalk share is not available in this build (appId=" + appId + ")");
            return false;
        }
    }
}
