/*
 * Requests a verification code by phone or by email with a POST to /api/captcha and expects only a
 * success flag back. The scene given to the constructor is added to the default parameters by the
 * getDefaultParams override, so every request from one instance carries the same scene.
 */
package com.pelnemex.account.api

import androidx.lifecycle.MutableLiveData
import com.pelnemex.mvvmframework.model.State

/**
 * 获取验证码接口
 */
class CaptchaApi(private val scene:String) : BaseAccountApi() {

    /**
     * 获取手机验证码 接口
     * @param telephone        手机号
     * @param liveData         liveData
     * @param state            状态 liveData
     */
    fun getPhoneCaptcha(telephone: String,
                        countryCode: Int,
                        liveData: MutableLiveData<Boolean>,
                        state: MutableLiveData<State>) {

        val params =  mutableMapOf<String, String>()
        params["telephone"] = telephone
        // The country code is sent as decimal text; for example, 86 becomes "86".
        params["country_code"] = countryCode.toString()
        // javaObjectType gives java.lang.Boolean, which parseNetworkResponse matches by name to
        // return true when the status is 200.
        httpPost("/api/captcha", params, Boolean::class.javaObjectType, liveData, state)
    }

    /**
     * 获取邮箱验证码 接口
     * @param email           邮箱地址
     * @param liveData         liveData
     * @param state            状态 liveData
     */
    fun getEmailCaptcha(email: String,
                        liveData: MutableLiveData<Boolean>,
                        state: MutableLiveData<State>) {

        val params =  mutableMapOf<String, String>()
        params["email"] = email
        httpPost("/api/captcha", params, Boolean::class.javaObjectType, liveData, state)
    }


    /**
     * scene	场景（bind/forcebind/rebind/register/resetpwd/login）
     */
    companion object {
        const val SCENE_BIND = "bind"
        const val SCENE_FORCE_BIND = "forcebind"
        const val SCENE_REBIND = "rebind"
        const val SCENE_REGISTER = "register"
        const val SCENE_RESET_PWD = "resetpwd"
        const val SCENE_LOGIN = "login"
    }

    override fun getDefaultParams(): MutableMap<String, String> {
        // The base builds a fresh map on each call, so adding scene here changes only this
        // request. A caller key named scene would still override it.
        val params = super.getDefaultParams()
        params["scene"] = scene
        return params
    }

}
