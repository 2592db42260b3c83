/*
 * Fetches coin products from the /coins/products endpoint with a GET request that carries
 * language, a region-dependent platform label, an optional shopping-holiday name and common
 * parameters. The callback overload just sends the request. The no-argument overload parses the
 * reply and, if status is "1", saves the coin_product array into CoinProductManager, which is in
 * this same package.
 */
package com.tortadex.module_topup.util;

import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.logger.Logger;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.pelnemex.tortadex.viewmodel.livedata.HolidayInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoinProductUtil {
    /**
     * Holds the class's simple name as a tag.
     */
    private static String TAG = CoinProductUtil.class.getSimpleName();

    public static void loadCoinProductInfo(Callback callback) {
        String url = CloudConfig.getTortaDexUrl("/coins/products");

        GetBuilder requestBuilder = OkHttpUtils.get()
                .url(url);

        // LocalEnvUtil.isCN() alone decides which of the two fixed platform labels is sent.
        String platform = LocalEnvUtil.isCN() ? "Pelnemex-CN" : "Avangate";
        requestBuilder.addParams("language", VipManager.getQueryLanguage())
                .addParams("platform", platform);

        List<HolidayInfo> mHolidayInfos = HolidaysManager.getInstance().getHolidayList();
        // Only the first holiday in the list counts. If its type is "shopping" its name becomes
        // the holiday parameter; a null or empty list, or another type, adds none.
        if (mHolidayInfos != null && mHolidayInfos.size() > 0) {
            if (mHolidayInfos.get(0).getHolidayType().equals("shopping")) {
                requestBuilder.addParams("holiday", mHolidayInfos.get(0).getName());
            }
        }

        requestBuilder.addParams("wxtt", "A");
        // 添加其他通用参数
        CloudConfig.addOtherParams(requestBuilder);

        // All parameters, the common ones included, must be in place before build() makes the
        // request.
        requestBuilder.build().execute(callback);
    }


    /**
     * 加载coin商品信息
     */
    public static void loadCoinProductInfo() {
        loadCoinProductInfo(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.e(e,"loadCoinProductInfo");
            }

            @Override
            public void onResponse(String s, int i) {
                // A null body is ignored, and exceptions from parsing or saving are caught and
                // printed only. A status other than "1", or none, stores nothing.
                if (s == null) return;
                try {
                    JSONObject jObject = new JSONObject(s);
                    String status = jObject.optString("status");
                    if ("1".equals(status)) {
                        JSONObject data = jObject.optJSONObject("data");
                        JSONArray coin_product = data.optJSONArray("coin_product");
                        CoinProductManager.getInstance().saveCoinProductInfo(coin_product);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
