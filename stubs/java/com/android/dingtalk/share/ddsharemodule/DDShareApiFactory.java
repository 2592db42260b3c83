// Stand-in for the DingTalk share SDK (com.android.dingtalk.share.ddsharemodule), not served by the registry: only the members this project calls.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

/**
 * The SDK's protocol with the DingTalk app is not available here: installation is checked through
 * PackageManager, but the API counts as unsupported, requests are not sent and no intent carries a
 * DingTalk response.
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
            Log.w("DDShareApi", "DingTalk share is not available in this build (appId=" + appId + ")");
            return false;
        }
    }
}
