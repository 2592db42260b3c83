/*
 * Sends password resets as PUT requests to /api/users/password with BaseUserInfo as the result
 * type. The phone variant identifies the user by telephone plus country code, and the email
 * variant by email alone. Both carry the new password and a captcha.
 */
package com.pelnemex.account.api

import androidx.lifecycle.MutableLiveData
import com.pelnemex.account.bean.BaseUserInfo
import com.pelnemex.mvvmframework.model.State

class ResetPwdApi : BaseAccountApi() {

    /**
     * MARK: 重置手机密码
     */
    fun resetPhonePwd(
        telephone: String,
        pwd: String,
        captcha: String,
        countryCode: Int,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = LinkedHashMap<String, String>()
        params["telephone"] = telephone
        params["password"] = pwd
        params["captcha"] = captcha
        // countryCode is an Int and is sent as its decimal string, so 44 becomes "44".
        params["country_code"] = countryCode.toString()
        httpPut(
            "/api/users/password", params, BaseUserInfo::class.java, liveData, state
        )
    }

    /**
     * MARK: 重置邮箱密码
     */
    fun resetEmailPwd(
        email: String,
        pwd: String,
        captcha: String,
        liveData: MutableLiveData<BaseUserInfo>,
        state: MutableLiveData<State>
    ) {
        val params = LinkedHashMap<String, String>()
        params["email"] = email
        params["password"] = pwd
        params["captcha"] = captcha
        httpPut(
            "/api/users/password", params, BaseUserInfo::class.java, liveData, state
        )
    }
}
