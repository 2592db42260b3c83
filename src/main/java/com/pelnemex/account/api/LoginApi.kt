/*
 * Builds form parameters for the two login paths and posts each one to /api/login through the
 * inherited httpPost. httpPost is given String as the result class, along with liveData and state.
 * Both methods fill a LinkedHashMap, so parameters keep their insertion order.
 */
package com.pelnemex.account.api

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.pelnemex.mvvmframework.model.State

class LoginApi : BaseAccountApi() {

    /**
     * MARK: 使用手机验证码登录
     */
    fun loginByPhoneCaptcha(
        countryCode: String, phone: String,
        captcha: String, liveData: MutableLiveData<String>,
        state: MutableLiveData<State>
    ) {
        val params = LinkedHashMap<String, String>()
        params["country_code"] = countryCode
        params["telephone"] = phone
        params["captcha"] = captcha
        params["type"] = "1"
        httpPost(
            "/api/login", params, String::class.java, liveData, state
        )
    }

    /**
     * MARK: 使用账号密码登录
     */
    fun loginByAccountPassword(
        account: String, password: String,
        liveData: MutableLiveData<String>, state: MutableLiveData<State>
    ) {
        val params = LinkedHashMap<String, String>()
        // An account containing '@' is sent as email with type 4. Anything else, including an
        // empty string, is sent as telephone with type 2.
        if (!TextUtils.isEmpty(account) && account.contains("@")) {
            params["email"] = account
            params["type"] = "4"
        } else {
            params["telephone"] = account
            params["type"] = "2"
        }
        params["password"] = password
        httpPost(
            "/api/login", params, String::class.java, liveData, state
        )
    }
}
