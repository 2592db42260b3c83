package com.tortadex.lib_base.account.config;

import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * Loads the VIP state and the licence of a logged-in user from the content API.
 */
public class VipUtil {
    private static final String TAG = "VipUtil";

    /**
     * GET /users/vip with the user's content-API token. On status "1" the "data" object (which
     * holds "vip") is handed to VipManager, which caches it and notifies its observers. Without a
     * user or token nothing is requested.
     */
    public static void loadVipInfo(UserInfo userInfo) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getAs_api_token())) {
            return;
        }
        String url = CloudConfig.getTortaDexUrl("/users/vip");
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.addHeader("Authorization", "Bearer " + userInfo.getAs_api_token());
        CloudConfig.addOtherParams(getBuilder);
        getBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, TAG + " loadVipInfo onError");
            }

            @Override
            public void onResponse(String response, int id) {
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.optString("status");
                    JSONObject dataObj = jObj.optJSONObject("data");
                    if ("1".equals(status) && null != dataObj) {
                        VipManager.getInstance().saveVipInfo(dataObj.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * GET /users/license with the account centre's identity token; the reply ({"status", "data":
     * {"license_info", "user_info"}}) goes to callback. Without a user or token nothing is
     * requested.
     */
    public static void loadLicenseInfo(UserInfo userInfo, StringCallback callback) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getIdentity_token())) {
            return;
        }
        String url = CloudConfig.getTortaDexUrl("/users/license");
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.addParams("identity_token", userInfo.getIdentity_token());
        CloudConfig.addOtherParams(getBuilder);
        getBuilder.build().execute(callback);
    }
}
