/*
 * Wraps the register requests. Each method fills a LinkedHashMap of fields, records which
 * registration method it is in the type field, and posts the map with BaseUserInfo as the result
 * class. getDefaultParams adds that type to the parent's default parameters, so the type sent
 * comes from this shared field rather than from each method's own map.
 */
package com.pelnemex.account.api

import androidx.lifecycle.MutableLiveData
import com.pelnemex.account.bean.BaseUserInfo
import com.pelnemex.mvvmframework.model.State

class RegisterApi : BaseAccountApi() {

    /**
     * Holds the last registration method requested on this instance. Each register call overwrites
     * it, so the latest call's value is what getDefaultParams reports.
     */
    private var type = TYPE_PHONE_PWD

    /**
     * MARK: 使用手机号密码注册
     */
    fun registerByPhonePwd(
        telephone: String,
        pwd: String,
        countryCode: Int,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = LinkedHashMap<String, String>()
        params["telephone"] = telephone
        params["password"] = pwd
        params["country_code"] = countryCode.toString()
        type = TYPE_PHONE_PWD
        httpPost(
            "/api/register", params, BaseUserInfo::class.java, liveData, state
        )
    }

    /**
     * MARK: 使用邮箱验证码注册
     */
    fun registerByEmailCaptcha(
        email: String, pwd: String,
        captcha: String, region: String?,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = LinkedHashMap<String, String>()
        params["email"] = email
        params["password"] = pwd
        params["captcha"] = captcha
        // region is added only when it is non-null; an empty string is still sent.
        region?.let { params["region"] = it }
        type = TYPE_EMAIL_CAPTCHA
        httpPost(
            "/api/register", params, BaseUserInfo::class.java, liveData, state
        )
    }

    /**
     * MARK: 使用邮箱密码注册
     */
    fun registerByEmailPwd(
        email: String, pwd: String,
        region: String?,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = LinkedHashMap<String, String>()
        params["email"] = email
        params["password"] = pwd
        region?.let { params["region"] = it }
        // This path posts to /api/login rather than /api/register and marks the request with
        // register set to 1.
        params["register"] = "1"
        type = TYPE_EMAIL_PWD
        httpPost(
            "/api/login", params, BaseUserInfo::class.java, liveData, state
        )
    }

    override fun getDefaultParams(): MutableMap<String, String> {
        val defaultParams = super.getDefaultParams()
        defaultParams["type"] = type.toString()
        return defaultParams
    }

    companion object {
        // 1 手机密码
        const val TYPE_PHONE_PWD = 1

        // 3 邮箱验证码
        const val TYPE_EMAIL_CAPTCHA = 3

        // 4 邮箱密码
        const val TYPE_EMAIL_PWD = 4
    }
}
