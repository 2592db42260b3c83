/*
 * Maps the current query language key from LanguageUtil to a currency code, and returns USD for
 * any key that is not in the table.
 */
package com.melvovan.wx_native_purchase;

import com.tortadex.lib_base.util.LanguageUtil;

import java.util.HashMap;
import java.util.Map;

public class CurrencyUtil {

    private static Map<String, String> currencyMap = new HashMap<>();

    static {
        currencyMap.put("cn", "CNY");

        currencyMap.put("en", "USD");
        currencyMap.put("pt", "EUR");
        currencyMap.put("de", "EUR");
        currencyMap.put("es", "EUR");
        currencyMap.put("fr", "EUR");

        currencyMap.put("hk", "USD");
        currencyMap.put("tw", "TWD");
        currencyMap.put("ja", "JPY");
    }

    /**
     * For example, "ja" gives "JPY", while a key with no entry, such as "ko", gives the default
     * "USD".
     */
    public static String getCurrencyByLanguage() {
        String nowCountry = LanguageUtil.getQueryLanguage();

        if (currencyMap.containsKey(nowCountry)) {
            return currencyMap.get(nowCountry);
        }

        return "USD";
    }
}
