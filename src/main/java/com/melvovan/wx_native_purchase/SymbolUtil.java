/*
 * Adds or strips currency signs around a price string. The format is picked from the current query
 * language key, and a leading dollar sign is the default.
 */
package com.melvovan.wx_native_purchase;

import com.tortadex.lib_base.util.LanguageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SymbolUtil {

    private static Map<String, String> currencySymbolMap = new HashMap<>();

    static {
        currencySymbolMap.put("cn", "￥%s");

        currencySymbolMap.put("en", "$%s");
        currencySymbolMap.put("pt", "€%s");
        currencySymbolMap.put("de", "€%s");
        currencySymbolMap.put("es", "€%s");
        currencySymbolMap.put("fr", "€%s");

        currencySymbolMap.put("hk", "$%s");
        currencySymbolMap.put("tw", "NT$%s");
        currencySymbolMap.put("ja", "%s" + "円");
    }

    /**
     * The character class removes each listed character wherever it appears, so "NT$9.99" becomes
     * "9.99" and any lone N or T is stripped as well. s must not be null.
     */
    public static String cleanCurrencySymbol(String s) {
        Pattern pattern = Pattern.compile("[￥€NT$円]");

        Matcher matcher = pattern.matcher(s);
        return matcher.replaceAll("");
    }

    /**
     * Each map value has one %s for the amount. For "9.99", key "tw" gives "NT$9.99", "ja" gives
     * "9.99円", and an unknown key gives "$9.99".
     */
    public static String addCurrencySymbol(String s) {
        String nowCountry = LanguageUtil.getQueryLanguage();

        if (currencySymbolMap.containsKey(nowCountry)) {
            return String.format(currencySymbolMap.get(nowCountry), s);
        }

        return String.format("$%s", s);
    }
}
