package com.pelnemex.onekeyjni.onekeysdk

import android.app.Activity
import android.app.Application
import com.pelnemex.common.logger.Logger

/**
 * Entry point of the one-key module, reached by reflection from AccountStartUtil (initSDK after
 * privacy consent, start for a login try). Keep a public no-arg constructor and a single method
 * named start.
 */
class OneKeyUtil {

    fun initSDK(application: Application) {
        WXOneKeyLoginManager.init(application, object : OneKeyLoginCallback {
            override fun onSuccess(result: String) {
                Logger.d(TAG, "one-key sdk init success")
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
                Logger.d(TAG, "one-key sdk init fail: $errorCode $errorMsg")
            }
        })
    }

    /**
     * Prefetches the number; on success the one-key page opens and doSuc runs, on failure the
     * regular login screen opens and doFail runs (StartLoginCallback).
     */
    fun start(activity: Activity, doSuc: () -> Unit, doFail: () -> Unit) {
        WXOneKeyLoginManager.loginPrepare(StartLoginCallback(activity, doSuc, doFail))
    }

    companion object {
        private const val TAG = "OneKeyUtil"
    }
}
