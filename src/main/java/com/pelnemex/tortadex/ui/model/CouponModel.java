/*
 * Checks for a logged-in user, then sends one GET for a page of coupons through OkHttpUtils. The
 * reply is parsed with Gson into a CouponInfoBean, and its data part is handed to the callback.
 * Every failure path, including having no user, ends in onFailure.
 */
package com.pelnemex.tortadex.ui.model;

import com.google.gson.Gson;
import com.pelnemex.tortadex.bean.CouponInfoBean;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Loads the logged-in user's coupons page by page from the content API (GET /users/coupons with
 * the identity token; enable picks usable or used/expired coupons).
 */
public class CouponModel {
    private static final CouponModel instance = new CouponModel();

    public interface CouponCallback {
        void onSuccess(CouponInfoBean.DataBean bean);

        void onFailure();
    }

    private CouponModel() {
    }

    public static CouponModel getInstance() {
        return instance;
    }

    /**
     * The callback runs on the main thread (OkHttpUtils delivers there). A reply whose status is
     * not "1" counts as a failure.
     */
    public void getCouponList(boolean enable, int page, final CouponCallback callback) {
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // Without a user no request is sent, and onFailure runs at once on the caller's thread,
        // before this method returns.
        if (userInfo == null) {
            callback.onFailure();
            return;
        }
        GetBuilder builder = OkHttpUtils.get().url(CloudConfig.getTortaDexUrl("/users/coupons"));
        // A null identity token is sent as an empty value rather than left out.
        builder.addParams("identity_token", userInfo.getIdentity_token() == null ? "" : userInfo.getIdentity_token());
        builder.addParams("enable", enable ? "1" : "0");
        builder.addParams("page", String.valueOf(page));
        CloudConfig.addOtherParams(builder);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure();
            }

            @Override
            public void onResponse(String response, int id) {
                CouponInfoBean bean = null;
                try {
                    // A malformed reply makes Gson throw; bean then stays null and falls through
                    // to onFailure below.
                    bean = new Gson().fromJson(response, CouponInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean != null && "1".equals(bean.getStatus())) {
                    // getData() can be null when the reply has no data field, even with status
                    // "1"; it is passed on as is.
                    callback.onSuccess(bean.getData());
                } else {
                    callback.onFailure();
                }
            }
        });
    }
}
