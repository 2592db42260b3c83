package com.pelnemex.common;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Digits only, with an optional leading "+", 6 to 15 digits (local or international number).
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?\\d{6,15}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Verification codes are 4 to 8 letters or digits.
     */
    private static final Pattern CAPTCHA = Pattern.compile("^[A-Za-z0-9]{4,8}$");

    public static boolean isPhone(String text) {
        return !TextUtils.isEmpty(text) && PHONE.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    public static boolean isValidCaptcha(String text) {
        return !TextUtils.isEmpty(text) && CAPTCHA.matcher(text.trim()).matches();
    }

    /**
     * @return true when the array holds a string equal to text
     */
    public static boolean hasContains(String text, String[] array) {
        if (text == null || array == null) {
            return false;
        }
        for (String item : array) {
            if (text.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
