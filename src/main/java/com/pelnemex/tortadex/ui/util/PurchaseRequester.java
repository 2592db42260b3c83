package com.pelnemex.tortadex.ui.util;

import com.tortadex.lib_base.account.bean.UserInfo;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Buys a service (extra priority makes, video or task limit) with the user's coins on the content
 * API. The answer's status is "1" when paid, "-125" when the coins do not cover the price.
 */
public class PurchaseRequester {

    /** Buys the tier of the given type (its count) of a service kind such as "priority_make_num". */
    public static void requestPurchase(UserInfo userInfo, String serviceType, String tier, StringCallback callback) {
        post(userInfo, serviceType, tier).build().execute(callback);
    }

    /** Raises a limit kind (e.g. "video_limit_num") by count. */
    public static void updateVideoLimit(UserInfo userInfo, String serviceType, String count, StringCallback callback) {
        post(userInfo, serviceType, count).build().execute(callback);
    }

    private static PostFormBuilder post(UserInfo userInfo, String serviceType, String count) {
        PostFormBuilder builder = ProductApi.post("/services/buy");
        if (userInfo != null && userInfo.getAs_api_token() != null) {
            builder.addHeader("Authorization", "Bearer " + userInfo.getAs_api_token());
        }
        builder.addParams("service_type", serviceType);
        builder.addParams("num", count);
        return builder;
    }
}
