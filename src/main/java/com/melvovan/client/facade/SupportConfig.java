package com.melvovan.client.facade;

import com.pelnemex.common.business.api.AppConfig;

public class SupportConfig {

    private static final String BASE_URL_OVERSEA = "https://gw.vendor.example/base/support";
    private static final String BASE_URL_OVERSEA_TEST = "https://devgw.vendor.example/base/support";

    private static final String BASE_URL_MAINLAND = "https://awin.vendor.example/base/support";
    private static final String BASE_URL_MAINLAND_TEST = "https://devaw.vendor.example/base/support";

    public static final String VERSION_NAME = "AndroidCommLib 1.0.0";
    public static boolean isDebug = false;

    public static String getSupportUrl(String url) {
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
        return getSupportUrl("/client/updates/" + proId);
    }

    public static String getFeedbackUrl() {
        return getSupportUrl("/client/feedback");
    }

    public static String getCollectionUrl() {
        return getSupportUrl("/client/collections");
    }
}
