/*
 * Runs Twitter login through TwitterAuthClient. doPlatformLogin starts authorization with a
 * callback that stores the session and calls startAuthLogin, and the host must forward activity
 * results to setOnActivityResult for the client to finish the flow. setAndCheckAuthLoginParam then
 * hands the stored session to the TwitterAuthLogin.
 */
package com.pelnemex.auth.manager

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.pelnemex.auth.thirdlogin.TwitterAuthLogin
import com.pelnemex.common.isTrue
import com.pelnemex.common.logger.Logger
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

object TwitterLoginManager : WXLoginManager<TwitterAuthLogin>(TwitterAuthLogin()) {
    private const val TAG = "TwitterLoginManager"

    /**
     * Null when the constructor throws; each use goes through a safe call, so login and result
     * forwarding then do nothing.
     */
    private var twitterAuthClient: TwitterAuthClient? = null
    private var session: TwitterSession? = null

    init {
        try {
            twitterAuthClient = TwitterAuthClient()
        }catch (e:Exception){
            Logger.e(e,"TwitterLoginManager init error 没接入的就twitter不用管")
        }
    }

    override fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // All request codes are forwarded, and the client picks out its own.
            twitterAuthClient?.onActivityResult(requestCode, resultCode, data)
        }catch (e:Exception){
            Logger.e(e,"TwitterLoginManager setOnActivityResult error 没接入的就twitter不用管")
        }
    }

    override fun setAndCheckAuthLoginParam(authLogin: TwitterAuthLogin): Boolean {
        if (session == null) {
            return false
        }
        authLogin.setTwitterSession(session!!)
        return true
    }

    override fun doPlatformLogin(activity: Activity) {
        twitterAuthClient?.authorize(activity, object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>) {
                Log.d(TAG, "登录成功")
                session = result.data
                startAuthLogin()
            }

            override fun failure(e: TwitterException) {
                Log.d(TAG, "登录失败${e.message}")

                // Cancellation is recognised only by the message text: a message containing
                // canceled goes to the cancel callback, while a null message or any other text
                // goes to failure.
                if (e.message?.contains("canceled").isTrue()) {
                    doOnCancelCallback()
                    return
                }
                doOnFailureCallback(e.message)
            }
        })
    }

    override fun getLoginMethod(): String {
        return "twitter"
    }
}
