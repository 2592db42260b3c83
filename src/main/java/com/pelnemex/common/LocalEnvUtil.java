package com.pelnemex.common;

import java.util.Locale;

/**
 * The device's locale: language, region and the Chinese-locale checks.
 */
public class LocalEnvUtil {

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    /**
     * @return language and region as Android writes them, e.g. "en_US", "zh_CN"
     */
    public static String getLocalLanguageCountry() {
        return getLanguage() + "_" + getCountry();
    }

    /**
     * Simplified Chinese of mainland China (zh_CN).
     */
    public static boolean isCN() {
        return "zh".equalsIgnoreCase(getLanguage()) && "CN".equalsIgnoreCase(getCountry());
    }

    /**
     * Chinese of Taiwan (zh_TW).
     */
    public static boolean isTW() {
        return "zh".equalsIgnoreCase(getLanguage()) && "TW".equalsIgnoreCase(getCountry());
    }
}
