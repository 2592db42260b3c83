/*
 * Fetches lists of products to buy from the products-new endpoint for two payment platforms.
 * loadGoogleProductInfo and loadPaypalProductInfo build the GET request, and the coin and VIP
 * helpers fix buy_type. The one-argument and no-argument variants supply a StringCallback that
 * parses the reply and stores its data array in a product manager singleton. Every request is sent
 * with execute(callback), so results arrive only through the callback, never as a return value.
 */
package com.tortadex.lib_base.util;

import android.util.Log;

import com.pelnemex.common.logger.Logger;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class OverseaVIPProductUtil {
    private static String TAG = "OverseaVIPProductUtil";
    /**
     * Sent as buy_type; these two constants select the coin list or the VIP list.
     */
    private static final String COIN_PRODUCT_TYPE = "buy_mv_coin";
    private static final String VIP_PRODUCT_TYPE = "buy_vip";

    /**
     * 查询商品信息(海外google)
     *
     * @param type       商品类型，金币或vip
     * @param couponCode
     * @param callback
     */
    public static void loadGoogleProductInfo(String type, String couponCode, Callback callback) {
        // The host comes from CloudConfig; only the path is fixed here.
        String url = CloudConfig.getTortaDexUrl("/coins/products-new");
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(url);

        getBuilder.addParams("language", VipManager.getQueryLanguage())
                .addParams("platform", "GooglePlay")
                .addParams("buy_type", type);

        // Coupon fields are added only when a code is given and the user is logged in. For
        // example, a code with a logged-out user sends the plain query with no holiday,
        // coupon_code or identity_token fields. An empty string still counts as a given code.
        if (couponCode != null && LoginManager.getInstance().isLogon()) {
            getBuilder.addParams("holiday", "Coupon")
                    .addParams("coupon_code", couponCode)
                    .addParams("identity_token",
                            LoginManager.getInstance().getUserInfo().getIdentity_token());
        }

        // The fixed fields go in first; CloudConfig.addOtherParams then appends its shared fields
        // to the same builder before build().
        getBuilder.addParams("wxtt", "A");
        CloudConfig.addOtherParams(getBuilder);

        // build() takes the parameters gathered so far; execute hands the call to the HTTP
        // library, which reports through callback.onError or onResponse.
        RequestCall requestCall = getBuilder.build();
        requestCall.execute(callback);
    }

    public static void loadGoogleCoinProductInfo(String couponCode, Callback callback) {
        loadGoogleProductInfo(COIN_PRODUCT_TYPE, couponCode, callback);
    }

    public static void loadGoogleVIPProductInfo(String couponCode, Callback callback) {
        loadGoogleProductInfo(VIP_PRODUCT_TYPE, couponCode, callback);
    }

    /**
     * 获取Google商品信息
     *
     * @param couponCode
     */
    public static void loadGoogleCoinProductInfo(String couponCode) {
        // The default handler saves only the coin_product array and only when status is "1";
        // errors are just logged.
        loadGoogleCoinProductInfo(couponCode, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, "loadGoogleCoinProductInfo");
            }

            @Override
            public void onResponse(String response, int id) {
                // 查询google商品信息
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // status is compared as text: a JSON number 1 also matches because optString
                    // turns it into "1", while a missing status gives an empty string and nothing
                    // is saved.
                    if ("1".equals(status)) {
                        // optJSONObject returns null when data is missing, so the chained call
                        // throws NullPointerException; the catch below swallows it and the manager
                        // is left unchanged.
                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("coin_product");
                        GoogleCoinProductManager.getInstance().saveCoinProductInfo(jsonArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void loadGoogleVIPProductInfo(String couponCode) {
        loadGoogleVIPProductInfo(couponCode, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, "loadGoogleVIPProductInfo");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "Google onResponse:" + response);
                // 查询google商品信息
                if (response == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if ("1".equals(status)) {
                        // The VIP reply is read from the same coin_product key and goes to the
                        // Google VIP manager.
                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("coin_product");
                        GoogleVIPProductManager.getInstance().saveVIPProductInfo(jsonArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 查询商品信息(海外paypal)
     *
     * @param type
     * @param callback
     */
    public static void loadPaypalProductInfo(String type, Callback callback) {
        // Same endpoint and fields as the Google query, with platform PayPal and no coupon branch.
        String url = CloudConfig.getTortaDexUrl("/coins/products-new");
        GetBuilder getBuilder = OkHttpUtils.get()
                .url(url);
        getBuilder.addParams("language", VipManager.getQueryLanguage())
                .addParams("platform", "PayPal")
                .addParams("buy_type", type)
                .addParams("wxtt", "A");
        CloudConfig.addOtherParams(getBuilder);
        RequestCall requestCall = getBuilder.build();
        requestCall.execute(callback);
    }

    public static void loadPaypalVIPProdutInfo(Callback callback) {
        loadPaypalProductInfo(VIP_PRODUCT_TYPE, callback);
    }

    /**
     * 获取PayPal商品信息
     */
    public static void loadPaypalVIPProductInfo() {
        // Unlike the Google variants, the log call and the null check sit inside the try, so any
        // failure from logging through parsing is swallowed.
        loadPaypalVIPProdutInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, "loadPaypalVIPProductInfo");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.d(TAG, "paypal onResponse:" + response);
                    // 查询paypal商品信息
                    if (response == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    if ("1".equals(status)) {
                        JSONArray jsonArray = jsonObject.optJSONObject("data").optJSONArray("coin_product");
                        // Saving also notifies the observers of PaypalVIPProductManager.
                        PaypalVIPProductManager.getInstance().saveVIPProductInfo(jsonArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
