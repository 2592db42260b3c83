/*
 * Binds a phone number or an email to a user account. Each request runs on a short-task pool
 * thread, first claims the loading state, then passes liveData and state to a new BindApi built
 * from the token and userId. A request made while another is loading returns without calling the
 * API.
 */
package com.pelnemex.account.viewmodel

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.pelnemex.account.api.BindApi
import com.pelnemex.account.bean.BaseUser
import com.pelnemex.common.Thread.ThreadManager
import com.pelnemex.mvvmframework.model.State
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel
import java.util.concurrent.atomic.AtomicBoolean

class AccountBindViewModel(app: Application) : BaseViewModel(app) {
    val liveData = MutableLiveData<BaseUser>()
    val state = MutableLiveData<State>()
    private val loadingPending = AtomicBoolean(false)
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Runs on a pool thread, where state.value does not yet show the posted Loading.
     * loadingPending covers that gap. It is cleared by a runnable queued on the main looper behind
     * the posted value, so by the time it clears, state.value already reads Loading.
     */
    private fun claimLoading(): Boolean {
        if (state.value is State.Loading || !loadingPending.compareAndSet(false, true)) {
            return false
        }
        state.postValue(State.loading())
        mainHandler.post { loadingPending.set(false) }
        return true
    }

    fun bindPhone(
        userId: String,
        token: String,
        telephone: String,
        countryCode: String,
        captcha: String,
        region: String
    ) {
        ThreadManager.getShortPool().execute {
            if (!claimLoading()) {
                return@execute
            }
            val api = BindApi(token, userId)
            api.bindPhone(telephone, countryCode, captcha, region, liveData, state)
        }
    }

    fun bindEmail(
        userId: String,
        token: String,
        email: String,
        region: String
    ) {
        ThreadManager.getShortPool().execute {
            if (!claimLoading()) {
                return@execute
            }
            val api = BindApi(token, userId)
            api.bindEmail(email, region, liveData, state)
        }
    }
}
