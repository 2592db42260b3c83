package com.pelnemex.ossupload.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.cache.CommonTestConfig;
import com.pelnemex.ossupload.bean.WXUploadToken;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;
import org.json.JSONException;

import java.io.IOException;

import okhttp3.Response;

/**
 * 上传凭证接口
 * <p>
 * The server address is a setting (JVM system properties, as in {@link CommonTestConfig}):
 * {@value #KEY_UPLOAD_URL} gives the full URL, else {@code pelnemex.server.url} + "/base/upload";
 * without either, the host below for the app's distribution is used.
 */
public class WXUploadLogic {

    public static final String KEY_UPLOAD_URL = "pelnemex.upload.url";

    private static final String UPLOAD_ENDPOINT_OVERSEA = "https://oversea.upload.example/base/upload";
    private static final String UPLOAD_ENDPOINT_MAINLAND = "https://mainland.upload.example/base/upload";

    private static String getUploadUrl(String part) {
        String url = System.getProperty(KEY_UPLOAD_URL);
        if (TextUtils.isEmpty(url)) {
            String base = System.getProperty(CommonTestConfig.KEY_SERVER_URL);
            if (!TextUtils.isEmpty(base)) {
                url = base + "/base/upload";
            } else {
                url = AppConfig.distribution().isMainland() ? UPLOAD_ENDPOINT_MAINLAND : UPLOAD_ENDPOINT_OVERSEA;
            }
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url + part;
    }

    /**
     * 获取上传凭证(阻塞请求，需在子线程调用)
     * GET /oss/token?task_id= with the user's API token as Bearer Authorization; the reply is
     * {"status":"1","data":{"oss":{...},"callback":{...}}}.
     *
     * @param apiToken 用户 API token
     * @param taskId   上传所属任务 id
     * @throws IOException   网络错误、HTTP 错误或 status 不为 "1"
     * @throws JSONException 返回内容不是预期的 JSON
     */
    public static WXUploadToken getOssParam(String apiToken, String taskId) throws IOException, JSONException {
        Response response = OkHttpUtils.get()
                .url(getUploadUrl("/oss/token"))
                .addHeader("Authorization", "Bearer " + apiToken)
                .addParams("task_id", taskId == null ? "" : taskId)
                .build()
                .execute();
        String body = response.body() == null ? "" : response.body().string();
        if (!response.isSuccessful()) {
            throw new IOException("getOssParam: HTTP " + response.code() + " " + body);
        }
        JSONObject jsonObject = new JSONObject(body);
        if (!"1".equals(jsonObject.optString("status"))) {
            throw new IOException("getOssParam: " + body);
        }
        JSONObject data = jsonObject.getJSONObject("data");
        return JSON.parseObject(data.toString(), WXUploadToken.class);
    }
}
