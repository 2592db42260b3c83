/*
 * Backs the password reset screen. The reset methods build a ResetPwdApi and pass it liveData and
 * state. checkPhone and checkEmail validate form input and return one of the companion codes.
 */
package com.pelnemex.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelnemex.account.api.ResetPwdApi
import com.pelnemex.account.bean.BaseUserInfo
import com.pelnemex.account.utils.isPhoneGetCaptcha
import com.pelnemex.common.StringUtil
import com.pelnemex.mvvmframework.model.State

class AccountResetViewModel : ViewModel() {

    companion object {
        const val CHECK_TYPE_SUC = 1
        const val CHECK_TYPE_MAIN_NULL = -1 //"手机或邮箱不能为空"
        const val CHECK_TYPE_MAIN_ILLEGAL = -2 //手机或邮箱不合法
        const val CHECK_TYPE_CAPTCHA_NULL = -3  //验证码为空
        const val CHECK_TYPE_PASSWORD_NULL = -4  //密码为空
        const val CHECK_TYPE_CAPTCHA_ILLEGAL = -5  //验证码格式错误
    }

    val liveData = MutableLiveData<BaseUserInfo>()
    val state = MutableLiveData<State>()

    fun resetPhonePwd(telephone: String, pwd: String, captcha: String, countryCode: Int) {
        val api = ResetPwdApi()
        api.resetPhonePwd(telephone, pwd, captcha, countryCode, liveData, state)
    }

    fun resetEmailPwd(email: String, pwd: String, captcha: String) {
        val api = ResetPwdApi()
        api.resetEmailPwd(email, pwd, captcha, liveData, state)
    }

    /**
     * Checks run in a fixed order and return the first failing code. For example, a valid phone
     * with an empty captcha and an empty password returns -3, not -4. The password is only checked
     * for being non-empty.
     */
    fun checkPhone(phone: String, captcha: String, password: String): Int {
        if (phone.isEmpty()) {
            return CHECK_TYPE_MAIN_NULL
        }
        if (!phone.isPhoneGetCaptcha()) {
            return CHECK_TYPE_MAIN_ILLEGAL
        }
        if (captcha.isEmpty()) {
            return CHECK_TYPE_CAPTCHA_NULL
        }
        if (!StringUtil.isValidCaptcha(captcha)) {
            return CHECK_TYPE_CAPTCHA_ILLEGAL
        }
        if (password.isEmpty()) {
            return CHECK_TYPE_PASSWORD_NULL
        }
        return CHECK_TYPE_SUC
    }

    /**
     * Follows the same order as checkPhone, but tests the address with StringUtil.isEmail instead
     * of isPhoneGetCaptcha.
     */
    fun checkEmail(email: String, captcha: String, password: String): Int {
        if (email.isEmpty()) {
            return CHECK_TYPE_MAIN_NULL
        }
        if (!StringUtil.isEmail(email)) {
            return CHECK_TYPE_MAIN_ILLEGAL
        }
        if (captcha.isEmpty()) {
            return CHECK_TYPE_CAPTCHA_NULL
        }
        if (!StringUtil.isValidCaptcha(captcha)) {
            return CHECK_TYPE_CAPTCHA_ILLEGAL
        }
        if (password.isEmpty()) {
            return CHECK_TYPE_PASSWORD_NULL
        }
        return CHECK_TYPE_SUC
    }

}
