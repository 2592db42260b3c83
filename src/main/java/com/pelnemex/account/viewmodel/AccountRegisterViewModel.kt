/*
 * Holds register screen state. viewState selects the email or phone form, and each register method
 * builds a RegisterApi and passes it liveData and state.
 */
package com.pelnemex.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelnemex.account.api.RegisterApi
import com.pelnemex.account.bean.BaseUserInfo
import com.pelnemex.mvvmframework.model.State

class AccountRegisterViewModel : ViewModel() {
    companion object {
        /**
         * Values for viewState.
         */
        const val STATE_EMAIL = 0
        const val STATE_PHONE = 1

        const val FUNC_REGISTER = 1000
    }

    val viewState = MutableLiveData<Int>()
    val liveData = MutableLiveData<BaseUserInfo>()
    val state = MutableLiveData<State>()
    val funcLiveData = MutableLiveData<Int>()
    val btnEnable = MutableLiveData<Boolean>()

    /**
     * Starts on the email form. Because postValue delivers later on the main thread,
     * viewState.value can still be null right after construction.
     */
    init {
        viewState.postValue(STATE_EMAIL)
    }

    fun registerByPhonePwd(telephone: String, pwd: String, countryCode: Int) {
        val api = RegisterApi()
        api.registerByPhonePwd(telephone, pwd, countryCode, liveData, state)
    }

    fun registerByEmailCaptcha(email: String, pwd: String, captcha: String, region: String?) {
        val api = RegisterApi()
        api.registerByEmailCaptcha(email, pwd, captcha, region, liveData, state)
    }

    fun registerByEmailPwd(email: String, pwd: String, region: String?) {
        val api = RegisterApi()
        api.registerByEmailPwd(email, pwd, region, liveData, state)
    }
}
