package com.pelnemex.tortadex.ui.util;

import com.zhy.http.okhttp.callback.Callback;

/**
 * Content-API requests of the video download page: the download options of a finished video, its
 * preview URL, paying for a definition in coins and the download URL of a paid definition. Sent
 * like ProductApi's requests (content-API base URL, client parameters, language, Bearer token).
 */
public class ServerApi {

    /**
     * The download options: data.download_info[] of {output_type, is_paid, mv_coin_price,
     * original_mv_coin_price}.
     */
    public static void getDownloadInfos(String productId, Callback callback) {
        ProductApi.get("/tasks/" + productId + "/download-info").build().execute(callback);
    }

    /**
     * The preview video: data.video_url.
     */
    public static void getVideoUrl(String productId, Callback callback) {
        ProductApi.get("/tasks/" + productId + "/video-url").build().execute(callback);
    }

    /**
     * Pays for the definition with coins. Status "-125": not enough coins; "-100": free-task
     * limit reached.
     */
    public static void payForDownload(String productId, String definition, Callback callback) {
        ProductApi.post("/tasks/" + productId + "/pay")
                .addParams("output_type", definition)
                .build().execute(callback);
    }

    /**
     * The download URL of a paid definition: data.url.
     */
    public static void requestMvDownload(String productId, String definition, Callback callback) {
        ProductApi.get("/tasks/" + productId + "/download")
                .addParams("output_type", definition)
                .build().execute(callback);
    }

    /**
     * The task of the product (the same answer as ProductApi.requestWorks).
     */
    public static void getTaskInfo(String taskId, Callback callback) {
        ProductApi.requestWorks(taskId, callback);
    }
}
