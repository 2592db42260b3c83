/*
 * Fetches the device's public IP once from a JSON endpoint and adds it as a "wx-real-ip" header to
 * later requests that pass through addIpHeaderInterceptor. initOkHttp starts loadWxRealIpHeader.
 * Its asynchronous callback stores the "ip" field in the static mInternetIp, and the interceptor
 * reads that field on each request. Until the callback stores a non-empty value, requests pass
 * through unchanged, so anything sent before the lookup finishes carries no header.
 */
package com.zhy.http.okhttp.custom;

import android.text.TextUtils;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Response;

import org.json.JSONObject;

public class OkHttpCustomUtil {
    private static final String TAG = "OkHttpCustomUtil";

    public static final String INTERNET_URL = "https://cdn.example/base/support/ip";
    private static String mInternetIp;

    public static final Interceptor addIpHeaderInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            // Read once into a local so the empty check and the header both use the same value.
            String ip = mInternetIp;
            if (TextUtils.isEmpty(ip)) {
                return chain.proceed(chain.request());
            }
            return chain.proceed(
                    chain.request()
                            .newBuilder()
                            .addHeader("wx-real-ip", ip)
                            .build());
        }
    };


    public static void initOkHttp() {
        //设置用户什么IP head保存
        loadWxRealIpHeader();
    }


    /**
     * 设置用户IP信息
     */
    public static void loadWxRealIpHeader() {
        OkHttpUtils
                .get()
                .url(INTERNET_URL)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject resJSON = new JSONObject(response);
                            // optString returns "" for a missing key, which setInternetIp ignores,
                            // so a reply without "ip" leaves any earlier value in place.
                            String ip = resJSON.optString("ip");
                            //保存IP
                            setInternetIp(ip);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Lookup failures are ignored, so the header stays absent or keeps whatever
                    // value was stored earlier.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * 保存IP到发送接口的head
     *
     * @param ip ip
     */
    private static void setInternetIp(String ip) {
        // Null or empty values are dropped so a bad reply never clears an IP already stored.
        if (TextUtils.isEmpty(ip)) {
            return;
        }
        mInternetIp = ip;
        Log.d(TAG, "setInternetIp ip=" + mInternetIp);
    }
}
