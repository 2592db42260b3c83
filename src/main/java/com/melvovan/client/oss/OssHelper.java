/*
 * Uploads a file to OSS object storage in two steps. getOssConfig fetches temporary STS
 * credentials, the bucket, path and callback settings from a gateway. uploadFileBase uses them to
 * put the file and returns the server callback's JSON reply, and uploadFile pulls the resource URL
 * out of it. The gateway base comes from JVM system properties when set, else BASE_URL. Each step
 * returns null on any exception, so callers check for null.
 */
package com.melvovan.client.oss;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.business.cache.CommonTestConfig;
import com.pelnemex.common.storage.FileUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONObject;

public class OssHelper {

    private static final String BASE_URL = "https://gw.aoscdn.com/base/oss";
    private static String TAG = OssHelper.class.getSimpleName();

    /**
     * Setting (JVM system property) with the full URL of the OSS gateway; without it,
     * {@link CommonTestConfig#KEY_SERVER_URL} + "/base/oss". Either one wins over BASE_URL.
     */
    public static final String KEY_OSS_URL = "pelnemex.oss.url";

    /**
     * Precedence is the OSS setting, then the server setting plus "/base/oss", then BASE_URL. A
     * trailing slash is dropped before url is appended, so server "host/" and url
     * "/upload/authentications" give "host/base/oss/upload/authentications".
     */
    public static String getUrl(String url) {
        String base = System.getProperty(KEY_OSS_URL);
        if (TextUtils.isEmpty(base)) {
            String server = System.getProperty(CommonTestConfig.KEY_SERVER_URL);
            if (!TextUtils.isEmpty(server)) {
                base = (server.endsWith("/") ? server.substring(0, server.length() - 1) : server) + "/base/oss";
            }
        }
        if (!TextUtils.isEmpty(base)) {
            return (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + url;
        }
        return BASE_URL + url;
    }


    /**
     * 获取指定bucket的oss上传凭证
     *
     * @param apiToken
     * @return
     */
    public static OssBean getOssConfig(String apiToken, String bucket) {
        try {
            String url = getUrl("/upload/authentications");
            Map<String, String> maps = getOssConfigParams(bucket);

            GetBuilder getBuilder = OkHttpUtils.get();
            getBuilder.url(url);
            getBuilder.addHeader("Authorization", "Bearer " + apiToken);
            getBuilder.addHeader("Content-Type", "application/json");
            getBuilder.params(maps);

            Response response = getBuilder.build().execute();

            String result = response.body().string();

            // The reply body is mapped onto OssBean with fastjson; any exception on the way yields
            // null.
            OssBean bean = JSON.parseObject(result, OssBean.class);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Map<String, String> getOssConfigParams(String bucket) {
        // Insertion order is kept, so the query parameters go out in this order; bucket is added
        // only when given.
        Map<String, String> maps = new LinkedHashMap<>();
        maps.put("region", "hk");
        maps.put("is_sts", "1");
        maps.put("user_id", "0");
        maps.put("x:from", "render");

        if (!TextUtils.isEmpty(bucket)) {
            maps.put("bucket", bucket);
        }

        return maps;
    }


    public static String uploadFile(Context context, OssBean.DataBean dataBean, File file) {
        try {
            JSONObject data = uploadFileBase(context, dataBean, file);
            if (data != null) {
                JSONObject object = data.optJSONObject("data");
                // Reads data.resource.url from the callback reply; if either object is absent, the
                // exception is caught and null returned.
                data = object.optJSONObject("resource");
                String url = data.optString("url");
                Log.e(TAG, "uploadFile url=" + url);

                return url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject uploadFileBase(Context context, OssBean.DataBean dataBean, File file) {
        try {
            // Access id, secret and security token are the temporary credentials from
            // getOssConfig's data.
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(dataBean.access_id, dataBean.access_secret, dataBean.security_token);

            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次

            // The object key built next joins the resources path prefix, a random UUID and the
            // file's extension, so "app.log" is stored as prefix + UUID + ".log" and repeated
            // uploads of one name do not collide.
            OSS oss = new OSSClient(context, dataBean.endpoint, credentialProvider, conf);

            // 构造上传请求
            PutObjectRequest put = new PutObjectRequest(dataBean.bucket, dataBean.path.resources + UUID.randomUUID().toString() + "." + FileUtil.getExtFromFilename(file.getName()), file.getAbsolutePath());

            // These callback settings make the storage service call the server after the put; that
            // server's reply is the callback body read from putResult below.
            HashMap<String, String> params = new HashMap<>();
            params.put("callbackUrl", dataBean.callback.callbackUrl);
            params.put("callbackBody", dataBean.callback.callbackBody);
            params.put("callbackBodyType", dataBean.callback.callbackBodyType);
            put.setCallbackParam(params);

            PutObjectResult putResult = oss.putObject(put);

            JSONObject json = new JSONObject(putResult.getServerCallbackReturnBody());
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
