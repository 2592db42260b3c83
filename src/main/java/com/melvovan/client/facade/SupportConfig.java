/*
 * Builds endpoint URLs by prefixing a path with a base chosen in priority order. The first choice
 * is an override from JVM system properties. Otherwise one of four fixed hosts is used, picked by
 * isDebug and by whether AppConfig reports a mainland distribution. getUpdateUrl, getFeedbackUrl
 * and getCollectionUrl only supply the path.
 */
package com.melvovan.client.facade;

import android.text.TextUtils;

import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.cache.CommonTestConfig;

public class SupportConfig {

    private static final String BASE_URL_OVERSEA = "https://gw.vendor.example/base/support";
    private static final String BASE_URL_OVERSEA_TEST = "https://devgw.vendor.example/base/support";

    private static final String BASE_URL_MAINLAND = "https://awin.vendor.example/base/support";
    private static final String BASE_URL_MAINLAND_TEST = "https://devaw.vendor.example/base/support";

    public static final String VERSION_NAME = "AndroidCommLib 1.0.0";
    /**
     * Public and mutable, and read on every getSupportUrl call, so setting it sends all later URLs
     * to the test hosts.
     */
    public static boolean isDebug = false;

    /**
     * Setting (JVM system property) with the full URL of the support server (updates, feedback,
     * statistics); without it, {@link CommonTestConfig#KEY_SERVER_URL} + "/base/support". Either
     * one wins over the hosts below.
     */
    public static final String KEY_SUPPORT_URL = "pelnemex.support.url";

    private static String getOverrideUrl() {
        String url = System.getProperty(KEY_SUPPORT_URL);
        if (TextUtils.isEmpty(url)) {
            String base = System.getProperty(CommonTestConfig.KEY_SERVER_URL);
            if (TextUtils.isEmpty(base)) {
                return "";
            }
            // A trailing slash on the base is dropped before the suffix is added, so "X/" and "X"
            // both give "X/base/support".
            url = (base.endsWith("/") ? base.substring(0, base.length() - 1) : base) + "/base/support";
        }
        // Trims one trailing slash so paths, which all start with "/", do not double it; an empty
        // result means no override.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String getSupportUrl(String url) {
        String override = getOverrideUrl();
        if (!TextUtils.isEmpty(override)) {
            return override + url;
        }
        if (isDebug) {
            if (AppConfig.distribution().isMainland()) {
                return BASE_URL_MAINLAND_TEST + url;
            } else {
                return BASE_URL_OVERSEA_TEST + url;
            }
        } else {
            if (AppConfig.distribution().isMainland()) {
                return BASE_URL_MAINLAND + url;
            } else {
                return BASE_URL_OVERSEA + url;
            }
        }
    }

    public static String getUpdateUrl(String proId) {
        // proId is appended unchecked, so a null id yields a path ending in "null".
        return getSupportUrl("/client/updates/" + proId);
    }

    public static String getFeedbackUrl() {
        return getSupportUrl("/client/feedback");
    }

    public static String getCollectionUrl() {
        return getSupportUrl("/client/collections");
    }
}
