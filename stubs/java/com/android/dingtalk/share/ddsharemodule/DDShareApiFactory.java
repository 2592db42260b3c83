// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by the registry: only the members this project calls.
package com.android.dingtalk.share.ddsharemodule;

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
 * The SDK's own protocol with the DingTalk app is not available here: installation is checked
 * through PackageManager and the API counts as unsupported. A share request is handed to the
 * installed DingTalk app as an ACTION_SEND intent for its package, carrying the message's fields
 * (title, content, url or text, thumbnail, app id) as extras; without DingTalk nothing is sent. No
 * intent carries a DingTalk response.
 */
public final class DDShareApiFactory {
    private static final String DINGTALK_PACKAGE = "com.alibaba.android.rimet";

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
            return false;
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
            return false;
        }

        @Override
        public boolean sendReq(BaseReq req) {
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
