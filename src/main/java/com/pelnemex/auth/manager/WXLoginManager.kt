/*
 * Runs a third-party login in two phases. doLogin first checks that the activity is still alive
 * and online, then hands off to the subclass's doPlatformLogin. startAuthLogin then lets the
 * subclass fill in and check the request object and posts it. Each outcome goes to the listener
 * held by AuthCallback and is tagged with getLoginMethod().
 */
package com.pelnemex.auth.manager

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.pelnemex.account.R
import com.pelnemex.auth.callback.AuthCallback
import com.pelnemex.auth.thirdlogin.WXAuthLogin
import com.pelnemex.common.network.NetWorkUtil
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call

/**
 * T is the request object that subclasses fill in through setAndCheckAuthLoginParam before it is
 * posted.
 */
abstract class WXLoginManager<T : WXAuthLogin<String>>(private val authLogin: T) {

    fun doLogin(activity: Activity) {
        // A finishing activity stops the login silently, and no listener callback fires.
        if (activity.isFinishing) {
            return
        }
        // When offline, the user only sees a toast and the listener is never notified.
        if (!NetWorkUtil.isNetConnect(activity)) {
            Toast.makeText(
                activity,
                activity.getString(R.string.account_not_net),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        doPlatformLogin(activity)
    }

    abstract fun doPlatformLogin(activity: Activity)

    fun startAuthLogin() {
        // With no listener registered, nothing is sent at all; this captured listener is the one
        // that later receives onSuccess.
        val listener = AuthCallback.getInstance().authListener ?: return
        listener.onStart()
        // onStart has already fired, so a failed check is reported through onFail with "-2" rather
        // than being dropped.
        if (!setAndCheckAuthLoginParam(authLogin)) {
            doOnAccountIsNullCallback()
            return
        }
        authLogin.loginAuth(object : StringCallback() {
            override fun onError(call: Call, e: Exception?, id: Int) {
                // A missing exception message is reported as an empty string.
                doOnFailureCallback(e?.message ?: "")
            }

            override fun onResponse(response: String, id: Int) {
                listener.onSuccess(getLoginMethod(), response)
            }

        })
    }

    abstract fun setAndCheckAuthLoginParam(authLogin: T): Boolean

    abstract fun getLoginMethod(): String

    /**
     * The listener is looked up again at call time; if none is registered, the failure is dropped.
     */
    fun doOnFailureCallback(response: String?) {
        AuthCallback.getInstance().authListener?.onFail(
            getLoginMethod(),
            response ?: ""
        )
    }

    fun doOnCancelCallback() {
        AuthCallback.getInstance().authListener?.onCancel(
            getLoginMethod()
        )
    }

    fun doOnAccountIsNullCallback() {
        doOnFailureCallback("-2")
    }

    abstract fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
