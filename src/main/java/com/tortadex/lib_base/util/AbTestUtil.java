/*
 * Fetches this device's A/B test group from a remote endpoint and caches it in shared preferences
 * under "key_ab_type". The group is read back later from that cache. The one-argument load parses
 * the server's JSON reply and stores the group.
 */
package com.tortadex.lib_base.util;

import android.content.Context;

import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.logger.Logger;
import com.tortadex.lib_base.account.config.CloudConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import me.goldze.mvvmhabit.utils.SPUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

//AB测试
public class AbTestUtil {
    private static String TAG = "CommonConfigUtil";


    /**
     * Reads only the cached value, so it returns "A" until a load has stored a type.
     */
    public static String getType() {
        return SPUtils.getInstance().getString("key_ab_type", "A");
    }


    /**
     * The request carries the product, platform and device id, and the reply goes to the caller's
     * callback.
     */
    public static void loadAbTypeInfo(Context context,Callback callback) {
        String url = CloudConfig.getAbUrl("/users/type");
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.addParams("product_id", "111");
        getBuilder.addParams("platform", "android");
        getBuilder.addParams("device_id", DeviceUtil.getNewDeviceId(context));
        getBuilder.build().execute(callback);
    }


    public static void loadAbTypeInfo(Context context) {
        loadAbTypeInfo(context, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.e(e, "loadRiskInfo");
            }

            @Override
            public void onResponse(String s, int i) {


                // The cache changes only when status is "1" and a data object exists. A data
                // object without "type" stores an empty string, because optString returns "" for a
                // missing key.
                if (s == null) return;
                try {
                    JSONObject mainObj = new JSONObject(s);
                    String status = mainObj.optString("status");
                    JSONObject jsonObject = mainObj.optJSONObject("data");
                    if ("1".equals(status) && jsonObject != null) {
                        String type = jsonObject.optString("type");
                        SPUtils.getInstance().put("key_ab_type", type);
                    }

                } catch (Exception e) {
                    // Bad JSON, like a request error, leaves the previously cached type unchanged.
                    e.printStackTrace();
                }
            }
        });
    }


}
