/*
 * Fetches region info for the current device with a GET to /api/iso-code and decodes the reply as
 * LocalRegionInfo.
 */
package com.pelnemex.account.api

import androidx.lifecycle.MutableLiveData
import com.pelnemex.account.bean.LocalRegionInfo
import com.pelnemex.mvvmframework.model.State

/**
 * 获取本地地区信息
 */
class LocalRegionApi : BaseAccountApi() {

    /**
     * @param liveData         liveData
     * @param state            状态 liveData
     */
    fun getUserLocalInfo(liveData: MutableLiveData<LocalRegionInfo>,
                         state: MutableLiveData<State>) {
        // Passing null sends only the default parameters.
        httpGet("/api/iso-code", null, LocalRegionInfo::class.java, liveData, state)
    }

}
