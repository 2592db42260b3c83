package com.pelnemex.common.business.cache;

import android.text.TextUtils;

/**
 * Server address overrides. Each URL is empty unless a setting gives one; callers then use the
 * hosts written in their own code.
 * <p>
 * Settings (JVM system properties):
 * <ul>
 * <li>{@code pelnemex.server.url}: one base URL (e.g. http://127.0.0.1:8080) for all servers; each
 * server's path is appended (passport /base/passport/v1, payment /base/payment, ip /ip);</li>
 * <li>{@code pelnemex.passport.url}, {@code pelnemex.payment.url}, {@code pelnemex.ip.url}: the full
 * URL of one server, taking precedence over the base URL.</li>
 * </ul>
 */
public class CommonTestConfig {

    public static final String KEY_SERVER_URL = "pelnemex.server.url";
    public static final String KEY_PASSPORT_URL = "pelnemex.passport.url";
    public static final String KEY_PAYMENT_URL = "pelnemex.payment.url";
    public static final String KEY_IP_URL = "pelnemex.ip.url";

    private static final UrlPrefix URL_PREFIX = new UrlPrefix();

    public static UrlPrefix urlPrefix() {
        return URL_PREFIX;
    }

    public static class UrlPrefix {

        public String getPassportUrl() {
            return getUrl(KEY_PASSPORT_URL, "/base/passport/v1");
        }

        public String getPaymentUrl() {
            return getUrl(KEY_PAYMENT_URL, "/base/payment");
        }

        public String getIpUrl() {
            return getUrl(KEY_IP_URL, "/ip");
        }

        private String getUrl(String key, String path) {
            String url = System.getProperty(key);
            if (!TextUtils.isEmpty(url)) {
                return trimSlash(url);
            }
            String base = System.getProperty(KEY_SERVER_URL);
            if (!TextUtils.isEmpty(base)) {
                return trimSlash(base) + path;
            }
            return "";
        }

        private String trimSlash(String url) {
            return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
        }
    }
}
