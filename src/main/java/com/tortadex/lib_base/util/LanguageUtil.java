/*
 * Picks the language code for payment queries from the default locale: a listed language code
 * wins, then a listed country code, and anything else falls back to "en". For example, de_AT gives
 * "de", zh_HK gives "hk" and ko_KR gives "en".
 */
package com.tortadex.lib_base.util;

import com.pelnemex.common.StringUtil;

import java.util.Locale;

/**
 * 获取支付支持语种
 */

public class LanguageUtil {
    private static final String[] PAY_LANGUAGE = {"cn", "en", "pt", "de", "es", "fr", "hk", "tw", "ja"};

    public static String getQueryLanguage() {
        String language = Locale.getDefault().getLanguage().toLowerCase();
        String country = Locale.getDefault().getCountry().toLowerCase();
        if (StringUtil.hasContains(language, PAY_LANGUAGE)) {
            return language;
        } else if (StringUtil.hasContains(country, PAY_LANGUAGE)) {
            return country;
        } else if (language.equals("zh")) {
            if (country.equals("cn")) {
                return "cn";
            } else if (country.equals("tw")) {
                return "tw";
            }
        }
        return "en";
    }
}
