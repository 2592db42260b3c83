// Stand-in for okhttputils (com.zhy:okhttputils, vendor fork), not served by the registry: only the members this project calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;
import com.zhy.http.okhttp.custom.OkHttpCustomUtil;

import okhttp3.OkHttpClient;

/**
 * Entry point: hands out request builders; every request is sent by one shared OkHttp 3 client.
 * The client carries the project's {@link OkHttpCustomUtil#addIpHeaderInterceptor}, which adds the
 * "wx-real-ip" header once OkHttpCustomUtil has loaded an IP (and passes requests through before).
 */
public class OkHttpUtils {

    private static OkHttpClient sClient;

    /** Builds the shared client from the caller's builder (e.g. with its protocol settings). */
    public static synchronized void initClient(OkHttpClient.Builder builder) {
        builder.addInterceptor(OkHttpCustomUtil.addIpHeaderInterceptor);
        sClient = builder.build();
    }

    /** The shared client; used by this stand-in's RequestCall. A default one if initClient was not called. */
    public static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .addInterceptor(OkHttpCustomUtil.addIpHeaderInterceptor)
                    .build();
        }
        return sClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }
}
