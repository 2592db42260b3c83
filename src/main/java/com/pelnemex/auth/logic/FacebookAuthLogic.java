/*
 * Sends a Facebook sign-in request to the account service as a form POST, joining the caller's
 * access token with the app's brand id, app id and device language; the outcome reaches the caller
 * through the supplied callback.
 */
package com.pelnemex.auth.logic;

import com.pelnemex.account.AccountApplication;
import com.pelnemex.account.logic.AccountConfig;
import com.pelnemex.auth.util.Constant;
import com.pelnemex.common.LocalEnvUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

public class FacebookAuthLogic {
    /**
     * Facebook登录
     */
    public static void loginByFacebookAuth(String account, String accessToken, Callback callback) {
        String url = AccountConfig.getAccountUrl("/api/login");
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        postFormBuilder.addParams("access_token", accessToken);
        // AccountApplication must already hold its id bean before this runs; the brand and app ids
        // are read afresh on every call.
        postFormBuilder.addParams("brand_id", AccountApplication.getInstance().getAccountIdBean().getBrandId());
        postFormBuilder.addParams("app_id", AccountApplication.getInstance().getAccountIdBean().getAppId());
        postFormBuilder.addParams("type", "11");
        postFormBuilder.addParams("language", LocalEnvUtil.getLanguage());
        postFormBuilder.addParams("provider", "facebook");
        postFormBuilder.addParams("account", Constant.FACEBOOK_ACCOUNT);
        // The method returns nothing itself, so success or failure is reported only through
        // callback.
        postFormBuilder.build().execute(callback);
    }
}
