/*
 * Starts a DingTalk login by checking, in order, the network, that DingTalk is installed, and that
 * it supports the share API, then sending a login auth request. Each failed check shows its own
 * toast and returns without sending anything. The method returns right after sending, and the
 * result arrives later outside this class.
 */
package com.pelnemex.auth.logic;

import android.app.Activity;
import android.widget.Toast;

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory;
import com.android.dingtalk.share.ddsharemodule.IDDShareApi;
import com.android.dingtalk.share.ddsharemodule.message.SendAuth;
import com.pelnemex.account.R;
import com.pelnemex.auth.util.AuthUtil;
import com.pelnemex.auth.util.Constant;
import com.pelnemex.common.network.NetWorkUtil;

/**
 * DingTalk counterpart of WechatAuthLogic: asks the DingTalk app for an auth code. The answer comes
 * back to DDShareActivity (DDShareBaseActivity), which posts it to /api/login.
 */
public class DingTalkAuthLogic {
    private static final String TAG = "DingTalkAuthLogic";

    public static void getDingTalkAuthCode(final Activity activity) {
        // Checked before the SDK object is created, so an offline device gets only the network
        // toast.
        if (!NetWorkUtil.isNetConnect(activity)) {
            Toast.makeText(activity, activity.getString(R.string.account_not_net), Toast.LENGTH_SHORT).show();
            return;
        }
        IDDShareApi iddShareApi = DDShareApiFactory.createDDShareApi(activity, Constant.DINGTALK_APP_ID, false);
        // Both AuthUtil's package check and the SDK's own check must pass; if either fails, the
        // same not-installed toast is shown.
        if (!AuthUtil.isDingTalkInstalled(activity) || !iddShareApi.isDDAppInstalled()) {
            Toast.makeText(activity, activity.getString(R.string.account_dingtalk_not_installed), Toast.LENGTH_SHORT).show();
            return;
        }
        // Installed but too old for the API gets a separate message.
        if (!iddShareApi.isDDSupportAPI()) {
            Toast.makeText(activity, activity.getString(R.string.account_dingtalk_not_support), Toast.LENGTH_SHORT).show();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // SNS_LOGIN scope asks DingTalk for a login auth code.
        req.scope = SendAuth.Req.SNS_LOGIN;
        req.state = "dingtalk_login";
        iddShareApi.sendReq(req);
    }
}
