// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by the registry: only the members this project calls.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage;
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage;
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD;

/**
 * The SDK's protocol with the DingTalk app is not available here: installation is checked through
 * PackageManager. With DingTalk installed, a sign-in request (SendAuth.Req) is answered the way the
 * DingTalk app answers it: the app's DDShareActivity (<package>.ddshare.DDShareActivity) is started with
 * the response (type 100 with the auth code "dingtalk:<DingTalk account>", which the passport stand-in
 * accepts), and handleIntent hands that response to the handler. A share request is handed to the
 * installed DingTalk app as an ACTION_SEND intent for its package, carrying the message's fields (title,
 * content, url or text, thumbnail, app id) as extras; without DingTalk nothing is sent.
 */
public final class DDShareApiFactory {
    private static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";
    /** The DingTalk account signed in on this device (the subject of the auth codes it issues). */
    public static String signedInAccount = "dd-user-1";
    private static final String EXTRA_TYPE = "_dd_resp_type";
    private static final String EXTRA_ERR_CODE = "_dd_resp_errcode";
    private static final String EXTRA_CODE = "_dd_resp_code";
    /** Response type of a shared message. */
    private static final int TYPE_SHARE = 1;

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
            int type = intent == null ? 0 : intent.getIntExtra(EXTRA_TYPE, 0);
            BaseResp resp;
            if (type == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(EXTRA_CODE);
                resp = auth;
            } else if (type == TYPE_SHARE) {
                resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return TYPE_SHARE;
                    }
                };
            } else {
                return false;
            }
            resp.mErrCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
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
            if (!isDDAppInstalled() || !(req instanceof SendMessageToDD.Req)
                    || ((SendMessageToDD.Req) req).mMediaMessage == null) {
                Log.w("DDShareApi", "DingTalk is not installed or the request has no message (appId=" + appId + ")");
                return false;
            }
            DDMediaMessage message = ((SendMessageToDD.Req) req).mMediaMessage;
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setPackage(DINGTALK_PACKAGE)
                    .setType("text/plain")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra("appId", appId)
                    .putExtra("mTitle", message.mTitle)
                    .putExtra("mContent", message.mContent)
                    .putExtra("mThumbData", message.mThumbData);
            if (message.mMediaObject instanceof DDWebpageMessage) {
                intent.putExtra("mUrl", ((DDWebpageMessage) message.mMediaObject).mUrl);
            } else if (message.mMediaObject instanceof DDTextMessage) {
                intent.putExtra("mText", ((DDTextMessage) message.mMediaObject).mText);
            }
            context.startActivity(intent);
            return true;
        }
    }
}
