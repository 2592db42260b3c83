package com.tortadex.lib_base.account.config;

import android.text.TextUtils;

import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.business.cache.CommonTestConfig;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.util.LocaleUtil;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.FormBody;

/**
 * Content-API (TortaDex) addresses and the parameters every request to it carries.
 * The base URL is a setting (JVM system property) that wins over the hosts below, in the test and
 * the production environment alike: {@value #KEY_CLOUD_URL} is the full URL of the content API;
 * without it, {@link CommonTestConfig#KEY_SERVER_URL} (e.g. http://127.0.0.1:8080) + "/tortadex".
 */
public class CloudConfig {

    public static final String KEY_CLOUD_URL = "pelnemex.cloud.url";

    // 生产地址
    public static final String TORTADEX_API_BASE_URL_OVERSEA = "https://api.videomaker.example";
    public static final String TORTADEX_API_BASE_URL_MAINLAND = "https://api.videomaker-cn.example";
    // 测试地址
    public static final String TORTADEX_API_BASE_URL_TEST_OVERSEA = "https://dev-api.videomaker.example";
    public static final String TORTADEX_API_BASE_URL_TEST_MAINLAND = "https://dev-api.videomaker-cn.example";

    private static boolean isDebugEnvironment = false;

    /**
     * Set by the Flutter side (syncIsDebug): true selects the test servers.
     */
    public static void setDebugEnvironment(boolean isDebug) {
        isDebugEnvironment = isDebug;
    }

    private static String getBaseUrl() {
        String override = System.getProperty(KEY_CLOUD_URL);
        if (TextUtils.isEmpty(override)) {
            String base = System.getProperty(CommonTestConfig.KEY_SERVER_URL);
            if (!TextUtils.isEmpty(base)) {
                override = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + "/tortadex";
            }
        }
        if (!TextUtils.isEmpty(override)) {
            return override.endsWith("/") ? override.substring(0, override.length() - 1) : override;
        }
        boolean isCN = LocalEnvUtil.isCN();
        if (isDebugEnvironment) {
            return isCN ? TORTADEX_API_BASE_URL_TEST_MAINLAND : TORTADEX_API_BASE_URL_TEST_OVERSEA;
        }
        return isCN ? TORTADEX_API_BASE_URL_MAINLAND : TORTADEX_API_BASE_URL_OVERSEA;
    }

    /**
     * Base URL joined with path as given, so path starts with "/", e.g. "/upload-auth".
     */
    public static String getTortaDexUrl(String path) {
        return getBaseUrl() + path;
    }

    /**
     * A/B-test service; it lives on the same content-API host.
     */
    public static String getAbUrl(String path) {
        return getBaseUrl() + path;
    }

    private static String getVersion() {
        String version = GlobalApplication.getVersionName();
        return version == null ? "" : version;
    }

    /**
     * Client parameters sent with every content-API request.
     */
    public static void addOtherParams(GetBuilder builder) {
        builder.addParams("os", "android");
        builder.addParams("app_version", getVersion());
    }

    public static void addOtherParams(PostFormBuilder builder) {
        builder.addParams("os", "android");
        builder.addParams("app_version", getVersion());
    }

    public static void addOtherParams(FormBody.Builder builder) {
        builder.add("os", "android");
        builder.add("app_version", getVersion());
    }

    /**
     * For requests that send no Authorization header: the client parameters plus the language.
     */
    public static void addOtherParams2(GetBuilder builder) {
        addOtherParams(builder);
        builder.addParams("language", LocaleUtil.getLocalType());
    }

    /**
     * For requests made on behalf of the logged-in user (upload authorisation): the client
     * parameters plus the user's content-API token as Authorization header.
     */
    public static void addOtherParams3(GetBuilder builder) {
        addOtherParams(builder);
        UserInfo userInfo = LoginManager.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getAs_api_token())) {
            builder.addHeader("Authorization", "Bearer " + userInfo.getAs_api_token());
        }
    }
}
