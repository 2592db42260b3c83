/*
 * Deletes an account: unRegisterAccount runs UnRegisterApi on a short-task pool thread, passing
 * liveData, state and the optional password. There is no loading check, so each call starts a
 * request.
 */
package com.pelnemex.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelnemex.account.api.UnRegisterApi
import com.pelnemex.common.Thread.ThreadManager
import com.pelnemex.mvvmframework.model.State

class AccountUnRegisterViewModel : ViewModel() {
    val liveData = MutableLiveData<String>()
    val state = MutableLiveData<State>()

    fun unRegisterAccount(token: String, userId: String, password: String? =null, ) {
        ThreadManager.getShortPool().execute {
            val api = UnRegisterApi(token, userId)
            api.unregister(liveData, state,password)
        }
    }
}
