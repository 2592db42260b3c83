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

    /**
     * A template with its project: data is the theme, data.project_file its project (scenes and
     * attrs).
     */
    public static void getTemplateProject(int themeId, Callback callback) {
        ProductApi.get("/themes/" + themeId).build().execute(callback);
    }

    /**
     * Updates a task. Values left as they are: -999 for the numbers, null for the others.
     */
    public static void updateTask(String taskId, int status, String title, int completeSendEmail, String taskCompleteToEmail,
                                  String resolution, org.json.JSONObject projectFile, String extra, String pageVersion, Callback callback) {
        com.zhy.http.okhttp.builder.PostFormBuilder builder = ProductApi.post("/tasks/" + taskId + "/update");
        if (status != -999) {
            builder.addParams("status", String.valueOf(status));
        }
        if (title != null) {
            builder.addParams("title", title);
        }
        if (completeSendEmail != -999) {
            builder.addParams("complete_send_email", String.valueOf(completeSendEmail));
        }
        if (taskCompleteToEmail != null) {
            builder.addParams("task_complete_to_email", taskCompleteToEmail);
        }
        if (resolution != null) {
            builder.addParams("resolution", resolution);
        }
        if (projectFile != null) {
            builder.addParams("project_file", projectFile.toString());
        }
        if (extra != null) {
            builder.addParams("extra", extra);
        }
        if (pageVersion != null) {
            builder.addParams("page_version", pageVersion);
        }
        builder.build().execute(callback);
    }

    /**
     * Deletes uploaded materials of a task by their resource ids (sent as a JSON array in
     * resource_ids). Status "1": deleted.
     */
    public static void deleteMaterials(String[] resourceIds, String taskId, Callback callback) {
        ProductApi.post("/tasks/" + taskId + "/resources/delete")
                .addParams("resource_ids", new org.json.JSONArray(java.util.Arrays.asList(resourceIds)).toString())
                .build().execute(callback);
    }

    /**
     * Refreshes a task on the server from its saved project; data is the task.
     */
    public static void refreshTask(String taskId, Callback callback) {
        ProductApi.post("/tasks/" + taskId + "/refresh").build().execute(callback);
    }
}
