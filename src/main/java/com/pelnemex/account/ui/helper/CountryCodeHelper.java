/*
 * Keeps the last chosen dialing code and country in process-wide static fields, seeded by
 * initDefaultPhoneCode from the device's local country and the country_code2 string array.
 * getCountryModelList parses that array into CountryModel entries; initDefaultPhoneCode takes the
 * first entry whose abbreviation matches and otherwise falls back to the China model with +86.
 */
package com.pelnemex.account.ui.helper;

import android.content.Context;

import com.pelnemex.account.AccountApplication;
import com.pelnemex.account.R;
import com.pelnemex.account.utils.AccountLocalUtilsKt;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeHelper {

    public static final String DEFAULT_PHONE_CODE = "+86";

    private static String mLastPhoneCode = DEFAULT_PHONE_CODE;
    private static CountryModel mLastCountry;

    /** The default country until one was set (initDefaultPhoneCode has not run in this process). */
    public static CountryModel getLastCountry() {
        return mLastCountry != null ? mLastCountry : CountryModel.getDefaultModel();
    }

    /**
     * Neither setter touches the other field, so country and phone code are updated independently.
     */
    public static void setLastCountry(CountryModel mLastCountry) {
        CountryCodeHelper.mLastCountry = mLastCountry;
    }

    public static String getLastPhoneCode() {
        return mLastPhoneCode;
    }

    public static void setLastPhoneCode(String mLastPhoneCode) {
        CountryCodeHelper.mLastPhoneCode = mLastPhoneCode;
    }

    /**
     * 默认手机区号列表初始化
     */
    public static void initDefaultPhoneCode(Context context) {
        // The country code is read through the application context, while the entry list comes
        // from the context passed in.
        String countryCode = AccountLocalUtilsKt.getLocalCountryCode(AccountApplication.getContext());

        List<CountryModel> list = getCountryModelList(context);
        for (CountryModel model : list) {
            // Entries without an '@' part have a null abbreviation and never match.
            if (model.countryAbbr != null && model.countryAbbr.equals(countryCode)) {
                mLastPhoneCode = model.phoneCode;
                mLastCountry = model;
                return;
            }
        }
        mLastPhoneCode = DEFAULT_PHONE_CODE;
        mLastCountry = CountryModel.getDefaultModel();
    }



    /**
     * 获取区号列表
     */
    public static List<CountryModel> getCountryModelList(Context context) {
        String[] countryEntries = context.getResources().getStringArray(R.array.country_code2);
        List<CountryModel> countryModels = new ArrayList<>();
        // Each entry must contain a '+'; without one plusIndex is -1 and substring throws.
        for (String s : countryEntries) {
            // 中国	+86@CN
            int atIndex = s.indexOf("@");
            int plusIndex = s.indexOf("+");

            CountryModel model = new CountryModel();
            model.countryName = s.substring(0, plusIndex).trim();
            // Text after '@' is the abbreviation; with no '@' the tail from '+' is the code and
            // countryAbbr stays null. Example: "中国\t+86@CN" gives name "中国", code "+86",
            // abbreviation "CN".
            if (atIndex > 0) {
                model.phoneCode = s.substring(plusIndex, atIndex).trim();
                model.countryAbbr = s.substring(atIndex + 1).trim();
            } else {
                model.phoneCode = s.substring(plusIndex).trim();
            }
            countryModels.add(model);
        }
        return countryModels;
    }

    public static class CountryModel {
        /**
         * 国家缩写
         */
        public String countryAbbr;
        /**
         * 国家名
         */
        public String countryName;
        /**
         * 电话区号
         */
        public String phoneCode;

        /**
         * Builds a fresh instance on each call, so changing its fields does not affect later
         * defaults.
         */
        public static CountryModel getDefaultModel() {
            CountryModel model = new CountryModel();
            model.countryAbbr = "CN";
            model.phoneCode = "+86";
            model.countryName = "China";
            return model;
        }
    }
}
