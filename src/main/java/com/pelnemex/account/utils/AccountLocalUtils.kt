/*
 * Caches region info as JSON in shared preferences and answers region questions from it, falling
 * back to the device environment or locale when nothing is cached. cacheData stamps the time,
 * writes the JSON, then re-initialises the default phone code. isPhoneGetCaptcha instead goes by
 * the last chosen phone code.
 */
package com.pelnemex.account.utils

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.bean.LocalRegionInfo
import com.pelnemex.account.ui.helper.CountryCodeHelper
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.common.SpUtils
import java.util.Locale

const val LOCAL_CN = "CN"

const val SP_DATA_KEY = "cache_local_data_key"

fun cacheData(context: Context, regionInfo: LocalRegionInfo) {
    regionInfo.cacheTime = System.currentTimeMillis()
    SpUtils.putString(context, SP_DATA_KEY, JSONObject.toJSONString(regionInfo))

    CountryCodeHelper.initDefaultPhoneCode(AccountApplication.getContext())
}

fun getCacheData(context: Context): LocalRegionInfo? {
    val data = SpUtils.getString(context, SP_DATA_KEY)
    if (data.isNullOrEmpty()) {
        return null
    }

    return JSON.parseObject(data, LocalRegionInfo::class.java)
}

/**
 * 是否是中国大陆
 */
fun isLocalCN(context: Context): Boolean {
    // The debug switch overrides both the cache and the environment check.
    if (TestConfig.debugModel) {
        return TestConfig.cnModel
    }

    val cacheData = getCacheData(context) ?: return LocalEnvUtil.isCN()
    return cacheData.iso_code == LOCAL_CN
}

/**
 * 手机号码是否可以获取验证码
 */
fun String.isPhoneGetCaptcha(): Boolean {
    val isChineseRegion = isChineseRegion()
    // Example: with +86, 11 characters pass and 10 fail; with any other code, 6 or more characters
    // pass.
    return (isChineseRegion && length == 11) || (!isChineseRegion && length >= 6 )
}


fun isChineseRegion(): Boolean {
    return CountryCodeHelper.getLastPhoneCode() == "+86"
}

/**
 * 获取地理位置国家代码
 */
fun getLocalCountryCode(context: Context): String {
    // No cache falls back to the default locale's country, which can be an empty string.
    val cacheData = getCacheData(context) ?: return Locale.getDefault().country
    return cacheData.iso_code
}
