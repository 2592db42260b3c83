/*
 * Fetches the user's current region: getLocalRegion builds a LocalRegionApi and passes it liveData
 * and state, with no check against overlapping calls.
 */
package com.pelnemex.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelnemex.account.api.LocalRegionApi
import com.pelnemex.account.bean.LocalRegionInfo
import com.pelnemex.mvvmframework.model.State

class AccountHostViewModel() : ViewModel() {
    val liveData = MutableLiveData<LocalRegionInfo>()
    val state = MutableLiveData<State>()

    /**
     * 获取用户当前地区
     */
    fun getLocalRegion() {
        val api = LocalRegionApi()
        api.getUserLocalInfo(liveData, state)
    }
}
