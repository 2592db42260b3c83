/*
 * Builds and sends product-list requests to the backend's /coins/products-new endpoint for Google
 * Play or PayPal, using either a caller's callback or built-in callbacks that store the reply.
 * Each built-in callback reads a JSON object whose status is "1", takes its data object and the
 * coin_product array inside it, and passes that array to the matching product manager. The manager
 * parses and caches the list and notifies its observers. Requests run asynchronously through
 * OkHttpUtils, and failures are only logged.
 */
package com.tortadex.module_topup.util;

import android.util.Log;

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

public class OverseaVIPProductUtil {
    private static String TAG = "OverseaVIPProductUtil";
    /**
     * Values sent as buy_type; they select coin or VIP products.
     */
    private final static String COIN_PRODUCT_TYPE = "buy_mv_coin";
    private final static String VIP_PRODUCT_TYPE = "buy_vip";
    
    /**
     * Coupon parameters are added only when a code is given and a user is logged in, because they
     * include that user's identity token.
     */
    public static void loadGoogleProductInfo (String product_type, String coupon_code, Callback callback) {
        String apiurl = CloudConfig.getTortaDexUrl("/coins/products-new");
        GetBuilder getBuilder = OkHttpUtils.get().url(apiurl);
        getBuilder.addParams("language", VipManager.getQueryLanguage());
        getBuilder.addParams("platform", "GooglePlay");
        getBuilder.addParams("buy_type", product_type);
        if (coupon_code != null && LoginManager.getInstance().isLogon()) {
            getBuilder.addParams("holiday", "Coupon");
            getBuilder.addParams("coupon_code", coupon_code);
            getBuilder.addParams("identity_token", LoginManager.getInstance().getUserInfo().getIdentity_token());
        }
        getBuilder.addParams("wxtt", "A");
        // CloudConfig adds its shared parameters after the product-specific ones.
        CloudConfig.addOtherParams(getBuilder);
        getBuilder.build()
                .execute(callback);
    }

    public static void loadGoogleCoinProductInfo (String coupon_code, Callback callback) {
        loadGoogleProductInfo(COIN_PRODUCT_TYPE, coupon_code, callback);
    }

    public static void loadGoogleVIPProductInfo (String coupon_code, Callback callback) {
        loadGoogleProductInfo(VIP_PRODUCT_TYPE, coupon_code, callback);
    }

    /**
     * Coin load with no result returned: the reply is stored in GoogleCoinProductManager, which
     * notifies its observers. Errors and unsuccessful replies leave the cached list untouched.
     */
    public static void loadGoogleCoinProductInfo (String coupon_code) {
        loadGoogleCoinProductInfo(coupon_code, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, "loadGoogleCoinProductInfo");
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status "1" counts as success, and any other status is ignored without a
                    // log. A parse error or a missing data object raises inside the try, is
                    // printed, and nothing is saved.
                    if ("1".equals(jsonObject.optString("status"))) {
                        JSONObject dataJbj = jsonObject.optJSONObject("data");
                        JSONArray coinProductInfo = dataJbj.optJSONArray("coin_product");
                        GoogleCoinProductManager.getInstance().saveCoinProductInfo(coinProductInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * VIP counterpart that also logs the raw reply. The VIP products are read from the same
     * coin_product key and stored in GoogleVIPProductManager.
     */
    public static void loadGoogleVIPProductInfo (String coupon_code) {
        loadGoogleVIPProductInfo(coupon_code, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, "loadGoogleVIPProductInfo");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d(TAG, "Google onResponse:" + response);
                if (response == null) return;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.optString("status"))) {
                        JSONObject dataJbj = jsonObject.optJSONObject("data");
                        JSONArray coinProductInfo = dataJbj.optJSONArray("coin_product");
                        GoogleVIPProductManager.getInstance().saveVIPProductInfo(coinProductInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * PayPal request with the same endpoint and shared parameters, but without coupon handling.
     */
    public static void loadPaypalProductInfo (String product_type, Callback callback) {
        String apiurl = CloudConfig.getTortaDexUrl("/coins/products-new");
        GetBuilder getBuilder = OkHttpUtils.get().url(apiurl);
        getBuilder.addParams("language", VipManager.getQueryLanguage());
        getBuilder.addParams("platform", "PayPal");
        getBuilder.addParams("buy_type", product_type);
        getBuilder.addParams("wxtt", "A");
        CloudConfig.addOtherParams(getBuilder);
        getBuilder.build()
                .execute(callback);
    }

    public static void loadPaypalVIPProdutInfo (Callback callback) {
        loadPaypalProductInfo(VIP_PRODUCT_TYPE,callback);
    }

    /**
     * Loads PayPal VIP products into PaypalVIPProductManager. Here the null check sits inside the
     * try, which gives the same outcome as the Google callbacks.
     */
    public static void loadPaypalVIPProductInfo () {
        loadPaypalVIPProdutInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, "loadPaypalVIPProductInfo");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    Log.d(TAG, "paypal onResponse:" + response);
                    if (response == null) return;
                    JSONObject jsonObject = new JSONObject(response);
                    if ("1".equals(jsonObject.optString("status"))) {
                        JSONObject dataJbj = jsonObject.optJSONObject("data");
                        JSONArray coinProductInfo = dataJbj.optJSONArray("coin_product");
                        PaypalVIPProductManager.getInstance().saveVIPProductInfo(coinProductInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

}
