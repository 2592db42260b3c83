package com.pelnemex.tortadex.ui.util;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

/**
 * Requests to a full URL (e.g. the address read from a scanned QR code).
 */
public class RequestUtil {

    public static void get(String url, Callback callback) {
        OkHttpUtils.get().url(url).build().execute(callback);
    }
}
