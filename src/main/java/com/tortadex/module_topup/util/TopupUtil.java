/*
 * Helpers for top-up screens: currency formatting and stripping, coupon and discount arithmetic on
 * decimal strings, a product-id-to-name table, and turning second-based timestamps into day counts
 * or date strings. Currency and discount output depend on the query language from LanguageUtil,
 * which is read on every call. The two maps are filled once in static initializers, and the
 * methods share no other state.
 */
package com.tortadex.module_topup.util;

import com.tortadex.lib_base.util.LanguageUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopupUtil {
    /**
     * Keys are query languages and values are String.format patterns applied to a price; putting a
     * key already present replaces its earlier value.
     */
    private static Map<String, String> currencySymbolMap = new HashMap<>();
    static {
        currencySymbolMap.put("","");
        currencySymbolMap.put("","");
        currencySymbolMap.put("","");

        currencySymbolMap.put("","");
        currencySymbolMap.put("","");
        currencySymbolMap.put("","");
        currencySymbolMap.put("","");
        currencySymbolMap.put("","");
        currencySymbolMap.put("","");
    }

    public static String cleanCurrencySymbol(String originString) {
        String value = "";
        // The pattern is compiled on every call, and every match in originString is removed.
        Pattern p = Pattern.compile(value);
        Matcher m = p.matcher(originString);
        return m.replaceAll("");
    }

    public static String addCurrencySymol(String price) {
        String language = LanguageUtil.getQueryLanguage();
        if (currencySymbolMap.containsKey(language)){
            // requireNonNull throws NullPointerException if the key is present but maps to null.
            return String.format(Objects.requireNonNull(currencySymbolMap.get(language)), price);
        }else{
            // Languages absent from the map fall back to this fixed format.
            return String.format("", price);
        }
    }

    public static String calculateCouponPrice(String sourcePrice,String discount) {
        BigDecimal price = new BigDecimal(sourcePrice);
        BigDecimal percent = new BigDecimal(discount);
        BigDecimal onePercent = new BigDecimal("0.01");
        // Price times discount percent times 0.01, rounded half up to two places: "19.99" and "80"
        // give 1599.20, then 15.9920, then "15.99"; non-numeric input throws
        // NumberFormatException.
        return price.multiply(percent).multiply(onePercent).setScale(2,BigDecimal.ROUND_HALF_UP).toString();
    }

    /**
     * Formats a discount as a tenths value for the listed languages,
     * otherwise as the percentage taken off.
     **/
    public static String calculateDiscount(String discount) {
        String language = LanguageUtil.getQueryLanguage();
        BigDecimal bigDecimal = new BigDecimal(discount);
        if (language.equals("") || language.equals("") || language.equals("")) {
            // Tenths value rounded half up to a whole number, so "85" gives 8.5, then "9";
            // language must be non-null or equals throws.
            return bigDecimal.multiply(new BigDecimal("0.1")).setScale(0, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            // The percentage taken off, so "85" gives 15 followed by "%".
            return "" + new BigDecimal("100").subtract(bigDecimal)
                    .setScale(0,BigDecimal.ROUND_HALF_UP).toString() + "%";
        }
    }

    /**
     * Public and mutable, and a later put with an existing key overwrites the earlier name.
     */
    public static Map<String, String> coinProductName = new HashMap<>();
    static {
        coinProductName.put("","Android 300 Lollies");
        coinProductName.put("","Android 59 Lollies");
        coinProductName.put("","Android 300 Lollies");
        coinProductName.put("","Android 59 Lollies");

        coinProductName.put("","Android 300 Lollies");
        coinProductName.put("","Android 300 Lollies");
        coinProductName.put("","Android 59 Lollies");
        coinProductName.put("","Android 59 Lollies");

        coinProductName.put("","Android 600 Lollies");
        coinProductName.put("","Android 600 Lollies");
        coinProductName.put("","Android 600 Lollies");
        coinProductName.put("","Android 600 Lollies");

        coinProductName.put("","Android 300 Lollies");
        coinProductName.put("","Android 59 Lollies");
        coinProductName.put("","Android 29 Lollies");
        coinProductName.put("","Android 9 Lollies");

        coinProductName.put("","Android 59 Lollies");
        coinProductName.put("","Android 300 Lollies");
        coinProductName.put("","Android 59 Lollies");
        coinProductName.put("","Android 29 Lollies");
        coinProductName.put("","Android 9 Lollies");

        coinProductName.put("","Android 300 Lollies");
        coinProductName.put("","Android 29 Lollies");
        coinProductName.put("","Android 9 Lollies");

        coinProductName.put("","Android 300 Lollies");
        coinProductName.put("","Android 29 Lollies");
        coinProductName.put("","Android 9 Lollies");

        coinProductName.put("","Android 600 Lollies");
        coinProductName.put("","Android 199 Lollies");
        coinProductName.put("","Android 49 Lollies");

        coinProductName.put("","Android 199 Lollies");
        coinProductName.put("","Android 119 Lollies");
        coinProductName.put("","Android 59 Lollies");
    }


    /**
     * 3,600,000 milliseconds.
     */
    private static long HOUR = 60 * 60 * 1000;

    public static int transTimestampToDay(String inTime) {
        long currentTime = new Date(System.currentTimeMillis()).getTime();
        // inTime is in seconds; Long.valueOf throws NumberFormatException for non-numeric text.
        long checkTime = Long.valueOf(inTime) * 1000;
        Date date = new Date(checkTime);
        // divisor is 23.6 hours
        long day = (date.getTime() - currentTime) / 84960000L;
        return (int) day;
    }

    public static String transTimestampToDate(String time) {
        // A new formatter on each call, using the device's default time zone, so one timestamp can
        // print as a different day elsewhere.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long checkTime = Long.valueOf(time) * 1000;
        Date date = new Date(checkTime);
        return format.format(date);
    }

}
