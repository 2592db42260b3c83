/*
 * Builds a GET request to the banners endpoint with the language and the shared cloud parameters,
 * and sends it through OkHttpUtils. The reply's data.list objects are turned into NetPictureBean
 * items. A network error, a status other than "1" or an unparsable reply ends in onFailure.
 */
package com.pelnemex.tortadex.ui.model;

import android.text.TextUtils;

import com.pelnemex.tortadex.bean.NetPictureBean;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.tortadex.lib_base.util.LocaleUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The banner pictures of the home template page, from the content API (GET /banners:
 * {"status": "1", "data": {"list": [{"url", "link_url", "click_type", ...}]}}).
 */
public class BannerRepository {
    /**
     * Eagerly created singleton; it holds no per-request state, so separate fetches share nothing.
     */
    private static final BannerRepository instance = new BannerRepository();

    public interface BannerFetchCallback {
        void onSuccess(List<NetPictureBean> banners);

        void onFailure();
    }

    private BannerRepository() {
    }

    public static BannerRepository getInstance() {
        return instance;
    }

    /**
     * The callback must be non-null, because every path calls it without a check.
     */
    public void fetchBanners(final BannerFetchCallback callback) {
        GetBuilder builder = OkHttpUtils.get().url(CloudConfig.getTortaDexUrl("/banners"));
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        // The bearer header is added only when the API token is non-empty; otherwise the request
        // goes out without an Authorization header.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAs_api_token())) {
            builder.addHeader("Authorization", "Bearer " + userInfo.getAs_api_token());
        }
        builder.addParams("language", LocaleUtil.getLocalType());
        CloudConfig.addOtherParams(builder);
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // optString turns a numeric status 1 into "1", so both the string and the
                    // number forms pass; a missing status reads as "" and fails.
                    if (!"1".equals(json.optString("status"))) {
                        callback.onFailure();
                        return;
                    }
                    List<NetPictureBean> banners = new ArrayList<>();
                    JSONObject data = json.optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("list");
                    // A reply with status "1" but no data or list still succeeds, with an empty
                    // list; entries that are not objects are skipped.
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject item = list.optJSONObject(i);
                            if (item != null) {
                                banners.add(new NetPictureBean(item));
                            }
                        }
                    }
                    callback.onSuccess(banners);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailure();
                }
            }
        });
    }
}
