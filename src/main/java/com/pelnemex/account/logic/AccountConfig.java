/*
 * Builds full passport API URLs by putting a base address in front of a path suffix, and formats
 * bearer authorization values. A passport URL set by the shared shell config takes priority.
 * Without one, the base is chosen from four constants by the test-environment flag and the
 * mainland-distribution flag.
 */
package com.pelnemex.account.logic;

import android.text.TextUtils;

import com.pelnemex.account.AccountApplication;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.cache.CommonTestConfig;

/**
 * 账号相关静态变量，接口路径
 */
public class AccountConfig {

    // 开发地址：外网
    public static final String ACCOUNT_API_BASE_URL_TEST_OVERSEA = "https://dev-global.api.example/base/passport/v1";
    // 生产地址：外网
    public static final String ACCOUNT_API_BASE_URL_OVERSEA = "https://global.api.example/base/passport/v1";
    // 开发地址：内网
    public static final String ACCOUNT_API_BASE_URL_TEST_MAINLAND = "https://dev-cn.api.example/base/passport/v1";
    // 生产地址：内网 v1
    public static final String ACCOUNT_API_BASE_URL_MAINLAND = "https://cn.api.example/base/passport/v1";


    /**
     * A non-empty shell URL overrides both flags. Example: with no shell URL, the test environment
     * on and mainland distribution, the suffix "/api/users/7" gives the dev mainland base followed
     * by "/api/users/7". No separator is inserted, so the suffix must carry its own leading slash.
     */
    public static String getAccountUrl(String urlSufix) {
        //如果取到了公共壳下发的账号地址则使用公共壳的
        String accoutUrl = CommonTestConfig.urlPrefix().getPassportUrl();

        if (!TextUtils.isEmpty(accoutUrl)) {
            return accoutUrl + urlSufix;
        }
        if (AccountApplication.getInstance().isbTestEnvironment()) {
            if (AppConfig.distribution().isMainland()) {
                return ACCOUNT_API_BASE_URL_TEST_MAINLAND + urlSufix;
            } else {
                return ACCOUNT_API_BASE_URL_TEST_OVERSEA + urlSufix;
            }
        } else {
            if (AppConfig.distribution().isMainland()) {
                return ACCOUNT_API_BASE_URL_MAINLAND + urlSufix;
            } else {
                return ACCOUNT_API_BASE_URL_OVERSEA + urlSufix;
            }
        }
    }

    /**
     * Puts "Bearer " (with one space) in front of the token, giving the value used in an
     * Authorization header.
     */
    public static String addBearer(String token){
        return "Bearer "+token;
    }
}
