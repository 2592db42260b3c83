package com.tortadex.lib_base.util;

import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * Price list of the VIP products sold in mainland China (own shop).
 */
public class BoughtProductUtil {

    /**
     * GET /coins/products-new for platform Pelnemex-CN and buy_type buy_vip; the reply
     * ({"status", "data": {"coin_product": [...]}}) goes to callback.
     */
    public static void loadVIPProductInfo(StringCallback callback) {
        String url = CloudConfig.getTortaDexUrl("/coins/products-new");
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.addParams("language", VipManager.getQueryLanguage())
                .addParams("platform", "Pelnemex-CN")
                .addParams("buy_type", "buy_vip")
                .addParams("wxtt", "A");
        CloudConfig.addOtherParams(getBuilder);
        getBuilder.build().execute(callback);
    }
}
