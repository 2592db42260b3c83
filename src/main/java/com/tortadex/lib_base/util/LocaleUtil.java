/*
 * Derives locale codes for server queries from the device default locale. getQueryLanguage checks
 * the language code and then the country code against PAY_LANGUAGE, handles Chinese and finally
 * falls back to "en". getLocalType prefers the LanguageMap mapping of the language-country string,
 * using getQueryLanguage only when that mapping is null or empty.
 */
package com.tortadex.lib_base.util;

import com.pelnemex.common.LanguageMap;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.StringUtil;

import java.util.Locale;

/**
 * 获取支付支持语种
 */

public class LocaleUtil {
    private static final String[] PAY_LANGUAGE = {"cs", "de","da", "es", "fi", "fr", "hu","it", "ja", "nl", "no","pl", "pt", "sv","tr", "tw"};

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

    public static String getCountry(){
        return   Locale.getDefault().getCountry().toLowerCase();
    }

    public static String getLocalLanguageCountry() {
        // Joins the codes with an underscore without lowercasing them, e.g. "pt_BR".
        return    Locale.getDefault().getLanguage()+"_"+  Locale.getDefault().getCountry();
    }


    public static String getLocalType(){
        String androidLanguageCountry= LocalEnvUtil.getLocalLanguageCountry();
        String localType= LanguageMap.androidLCToServerLC(androidLanguageCountry);
        if (localType==null ||localType.isEmpty())
            localType= LocaleUtil.getQueryLanguage();

        return localType;

    }
}
