/*
 * Builds GET requests to the /coins/products endpoint for two fixed platforms, Google Play and
 * PayPal, each sending language, a platform label and common parameters. Each platform has a
 * callback overload that only sends the request. It also has a no-argument overload that parses
 * the reply and, when status is "1", passes the coin_product array to GoogleCoinProductManager or
 * PayPalCoinProductManager respectively. Only the Google Play request can also carry a coupon code
 * together with the logged-in user's identity token.
 */
package com.tortadex.lib_base.util;

import com.pelnemex.common.logger.Logger;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverseaCoinProductUtil {
    /**
     * Holds the class's simple name as a tag.
     */
    private static String TAG = OverseaCoinProductUtil.class.getSimpleName();


    public static void loadGoogleCoinProductInfo(String couponCode, Callback callback) {
        String url = CloudConfig.getTortaDexUrl("/coins/products");

        GetBuilder requestBuilder = OkHttpUtils.get()
                .url(url);

        requestBuilder.addParams("language", VipManager.getQueryLanguage())
                .addParams("platform", "GooglePlay");

        // 添加兑换码参数
        if (couponCode != null) {
            if (LoginManager.getInstance().isLogon()) {
                // The holiday parameter takes the fixed value Coupon here, sent alongside the code
                // and the identity token read from the current user info.
                requestBuilder.addParams("holiday", "Coupon");
                requestBuilder.addParams("coupon_code", couponCode);
                requestBuilder.addParams("identity_token",LoginManager.getInstance().getUserInfo().getIdentity_token());
            }
        }

        requestBuilder.addParams("wxtt", "A");
        // 添加其他通用参数
        CloudConfig.addOtherParams(requestBuilder);

        requestBuilder.build().execute(callback);
    }


    /**
     * 加载oversea google coin商品信息
     */
    public static void loadGoogleCoinProductInfo(String couponCode) {
        loadGoogleCoinProductInfo(couponCode, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.e(e,"loadGoogleCoinProductInfo");
            }

            @Override
            public void onResponse(String s, int i) {
                // A null body is ignored. Any exception while parsing the JSON or storing the
                // products is caught and only printed, so it does not propagate out of the
                // callback.
                if (s == null) return;
                try {
                    JSONObject jObject = new JSONObject(s);
                    String status = jObject.optString("status");
                    if ("1".equals(status)) {
                        JSONObject data = jObject.optJSONObject("data");
                        // coin_product may be null when the key is absent, and the value is passed
                        // to the manager as is.
                        JSONArray coin_product = data.optJSONArray("coin_product");
                        GoogleCoinProductManager.getInstance().saveCoinProductInfo(coin_product);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /////////////////  paypal


    public static void loadPaypalCoinProductInfo(Callback callback) {
        String url = CloudConfig.getTortaDexUrl("/coins/products");

        GetBuilder requestBuilder = OkHttpUtils.get()
                .url(url);

        // Unlike the Google Play request, the PayPal one takes no coupon and sends no holiday
        // parameter.
        requestBuilder.addParams("language", VipManager.getQueryLanguage())
                .addParams("platform", "PayPal");

        requestBuilder.addParams("wxtt", "A");
        // 添加其他通用参数
        CloudConfig.addOtherParams(requestBuilder);

        requestBuilder.build().execute(callback);
    }


    /**
     * 加载oversea paypal coin商品信息
     */
    public static void loadPaypalCoinProductInfo() {
        loadPaypalCoinProductInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.e(e,"loadPaypalCoinProductInfo");
            }

            @Override
            public void onResponse(String s, int i) {
                if (s == null) return;
                try {
                    JSONObject jObject = new JSONObject(s);
                    String status = jObject.optString("status");
                    // Only the string status "1" leads to storing; any other value, or a missing
                    // one, is dropped without logging.
                    if ("1".equals(status)) {
                        JSONObject data = jObject.optJSONObject("data");
                        JSONArray coin_product = data.optJSONArray("coin_product");
                        PayPalCoinProductManager.getInstance().saveCoinProductInfo(coin_product);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
