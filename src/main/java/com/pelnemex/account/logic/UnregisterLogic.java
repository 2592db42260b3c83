/*
 * Submits an account-deletion request. It sends an HTTP DELETE to the user's passport resource
 * with a form body and a bearer token header, and the outcome is handed to the caller's callback.
 */
package com.pelnemex.account.logic;

import com.pelnemex.account.AccountApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.FormBody;

/**
 * 提交注销申请
 */
public class UnregisterLogic {

    /**
     * The URL is the passport base plus "/api/users/" and the user id. Each form field is added
     * only when its source exists: the password when non-null, the brand and app ids when the
     * application holds an id bean, and the product id when set, so the body can be empty. The
     * Authorization header is always attached. The result reaches the caller only through
     * stringCallback.
     */
    public static void unregister(String userId, String password, String token, Callback stringCallback) {
        String apiUrl = AccountConfig.getAccountUrl("/api/users/" + userId);
        OtherRequestBuilder builder = OkHttpUtils
                .delete()
                .url(apiUrl);
        FormBody.Builder params = new FormBody.Builder();
        if (password != null) {
            params.add("password", password);
        }
        if (AccountApplication.getInstance().getAccountIdBean() != null) {
            params.add("brand_id", AccountApplication.getInstance().getAccountIdBean().getBrandId());
            params.add("app_id", AccountApplication.getInstance().getAccountIdBean().getAppId());
        }
        if (AccountApplication.getInstance().getProId() != null) {
            params.add("product_id", AccountApplication.getInstance().getProId());
        }
        builder.addHeader("Authorization", AccountConfig.addBearer(token));
        builder.requestBody(params.build())
                .build()
                .execute(stringCallback);
    }
}
