/*
 * Adapts OneKeyLoginCallback for callers: success runs WXOneKeyLoginManager.doLogin then doSuc.
 * Failure ignores the error code and message, opens AccountLoginActivity, then runs doFail.
 */
package com.pelnemex.onekeyjni.onekeysdk

import android.app.Activity

import com.pelnemex.account.ui.activity.AccountLoginActivity

class StartLoginCallback(
    private val act: Activity,
    private val doSuc: () -> Unit,
    private val doFail: () -> Unit
) : OneKeyLoginCallback {

    override fun onSuccess(result: String) {
        WXOneKeyLoginManager.doLogin(act)
        doSuc()
    }

    override fun onFailure(errorCode: Int, errorMsg: String?) {
        AccountLoginActivity.start(act, "", "")
        doFail()
    }
}
