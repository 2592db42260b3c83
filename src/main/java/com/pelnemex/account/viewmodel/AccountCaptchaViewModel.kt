/*
 * Drives the captcha step. The get methods request a phone or email captcha through a CaptchaApi
 * tied to this screen's scene. The check methods turn input into the companion codes. A timer
 * posts a resend countdown to countDown, and onCleared stops it through cancelTimer so it does not
 * outlive the ViewModel.
 */
package com.pelnemex.account.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.common.StringUtil
import com.pelnemex.mvvmframework.model.State
import java.util.Timer
import java.util.TimerTask

class AccountCaptchaViewModel(private val scene: String) : ViewModel() {

    companion object {
        const val CHECK_TYPE_SUC = 1
        const val CHECK_TYPE_MAIN_NULL = -1 //"手机或邮箱不能为空"
        const val CHECK_TYPE_MAIN_ILLEGAL = -2 //手机或邮箱不合法
    }

    private var mTimer: Timer? = null

    val liveData = MutableLiveData<Boolean>()
    val state = MutableLiveData<State>()
    val countDown = MutableLiveData<Int>()
    private val maxCountDownTime = 60

    fun getPhoneCaptcha(telephone: String, countryCode: Int) {
        // Skips the request while state holds Loading from an earlier request.
        if (state.value is State.Loading) {
            return
        }
        val api = CaptchaApi(scene)
        api.getPhoneCaptcha(telephone, countryCode, liveData, state)
    }

    fun getEmailCaptcha(email: String) {
        if (state.value is State.Loading) {
            return
        }
        val api = CaptchaApi(scene)
        api.getEmailCaptcha(email, liveData, state)
    }

    fun checkPhoneLegality(phone: String) :Int {
        if (TextUtils.isEmpty(phone)) {
            return CHECK_TYPE_MAIN_NULL
        }
        if (!StringUtil.isPhone(phone)) {
            return CHECK_TYPE_MAIN_ILLEGAL
        }
        return CHECK_TYPE_SUC
    }

    fun checkEmailLegality(email: String) :Int {
        if (TextUtils.isEmpty(email)) {
            return CHECK_TYPE_MAIN_NULL
        }
        if (!StringUtil.isEmail(email)) {
            return CHECK_TYPE_MAIN_ILLEGAL
        }
        return CHECK_TYPE_SUC
    }

    fun startCountDown() {
        // Only one timer runs at a time. A call while counting is ignored until cancelTimer sets
        // mTimer back to null.
        if (mTimer == null) {
            mTimer = Timer()
            mTimer?.schedule(object : TimerTask() {
                private var secondsLeft : Int = maxCountDownTime
                // The first run fires at once, so observers see 59, then one less each second down
                // to 0. The next run drops to -1, cancels the timer, and still posts -1.
                override fun run() {
                    secondsLeft -= 1
                    if (secondsLeft < 0) {
                        cancelTimer()
                    }
                    countDown.postValue(secondsLeft)
                }
            }, 0, 1000)
        }
    }

    override fun onCleared() {
        super.onCleared()
        cancelTimer()
    }

    fun cancelTimer() {
        mTimer?.cancel()
        mTimer = null
    }


    /**
     * Needed because the ViewModel takes a scene argument. It builds this type whatever modelClass
     * is requested.
     */
    class ViewModeFactory(private val scene: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AccountCaptchaViewModel(scene) as T
        }
    }
}
