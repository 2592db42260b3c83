/*
 * Runs one-key phone login through a OneKeyLoginInterface backend and hands the resulting token to
 * the inherited auth-login flow. init sets up the SDK and registers loginObserver with
 * AccountListener, so the auth page is closed once an account notification carrying "api_token"
 * arrives. doShanYanLogin stores a UI config and calls the inherited doLogin. doPlatformLogin
 * registers an AuthCallback listener for the activity and opens the login page. On success it
 * stores the token from the SDK's JSON result and calls startAuthLogin. The token, the UI config,
 * the finish flag and the status listener are shared singleton state that persists across logins.
 */
package com.pelnemex.auth.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.util.Log
import com.pelnemex.account.R
import com.pelnemex.account.manager.AccountCancelListener
import com.pelnemex.account.manager.AccountListener
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.parseResponse
import com.pelnemex.auth.callback.AuthCallback
import com.pelnemex.auth.onekeysdk.OneKeyLoginCallback
import com.pelnemex.auth.onekeysdk.OneKeyLoginInterface
import com.pelnemex.auth.onekeysdk.QuickCheckSDK
import com.pelnemex.auth.thirdlogin.OneKeyAuthLogin
import com.pelnemex.auth.util.getDefaultUIConfig
import com.pelnemex.common.logger.Logger
import com.tortadex.lib_base.util.ToastUtil
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import org.json.JSONObject
import java.util.Observable
import java.util.Observer

object WXOneKeyLoginManager :
    WXLoginManager<OneKeyAuthLogin>(OneKeyAuthLogin()) {
    private const val TAG = "WXOneKeyLoginManager"
    /**
     * Passed to startLogin as finishActivityWhenEnd and kept for every later login until
     * setFinishActivityWhenEnd changes it.
     */
    private var finishActivity: Boolean = false

    /**
     * Holds the token from the last successful SDK result; for example {"token":"abc"} gives
     * "abc", and a result without the key gives "".
     */
    private var token: String? = null
    /**
     * Set by doShanYanLogin and never cleared, so later doPlatformLogin calls reuse it; when null,
     * getDefaultUIConfig() is used instead.
     */
    private var uiConfig: ShanYanUIConfig? = null

    /**
     * 验证SDK
     */
    private val loginSDK: OneKeyLoginInterface<String> = QuickCheckSDK()
    fun setFinishActivityWhenEnd(finish: Boolean) {
        finishActivity = finish
    }

    /**
     * 闪验前期预取号
     */
    fun loginPrepare(callback: OneKeyLoginCallback<String>? = null) {
        loginSDK.loginPrepare(callback)
    }

    /**
     * 闪验初始化
     */
    fun init(application: Application, callback: OneKeyLoginCallback<String>? = null) {
        loginSDK.initSDK(application, callback)
        AccountListener.getInstance().addObserver(loginObserver)
    }

    /**
     * Returns false for a null or empty token, such as the "" that optString yields when the
     * result has no "token" key; otherwise it copies the token into authLogin.
     */
    override fun setAndCheckAuthLoginParam(authLogin: OneKeyAuthLogin): Boolean {
        if (token.isNullOrEmpty()) {
            return false
        }
        authLogin.setToken(token!!)
        return true
    }

    private fun registerListener(activity: Activity) {
        // A new listener is registered on each doPlatformLogin call, and it captures that call's
        // activity for parsing the response and showing toasts.
        AuthCallback.getInstance().registerAuthListener(object : AuthCallback.IAuthListener {
            override fun onSuccess(loginMethod: String, response: String) {
                Log.d(TAG, "all success response：$response + loginMethod:$loginMethod")
                parseResponse(activity, TAG, loginMethod, response)
            }

            override fun onFail(loginMethod: String, response: String) {
                Logger.d(TAG, "Auth login fail: loginMethod=$loginMethod, $response")
                loginFailLog(TAG, loginMethod, "sdk error", response)
                // The failure is still logged, but no toast is shown once the activity is
                // finishing or destroyed.
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                // A response of exactly "-1" is logged but gets no toast.
                if (response == "-1") {
                    return
                }
                ToastUtil.showSafe(activity, R.string.account_login_fail)
            }

            override fun onCancel(loginMethod: String) {
                AccountCancelListener.getInstance().onDataChange(true, false)
            }

            override fun onStart() {
            }
        })
    }

    fun doShanYanLogin(activity: Activity, config: ShanYanUIConfig) {
        uiConfig = config
        doLogin(activity)
    }

    override fun doPlatformLogin(activity: Activity) {
        registerListener(activity)
        // The same config object is passed to the SDK and used in the success callback, so its
        // privacy toast can be cancelled there.
        val owner = uiConfig ?: getDefaultUIConfig()
        loginSDK.startLogin(
            activity, finishActivity, owner,
            object : OneKeyLoginCallback<String> {
                override fun onSuccess(result: String) {
                    owner.privacyCustomToast.cancel()
                    // optString returns "" for a missing key; setAndCheckAuthLoginParam then
                    // rejects it.
                    token = JSONObject(result).optString("token")
                    Log.d(TAG, "startLogin onSuccess token:$token")
                    startAuthLogin()
                    // The status listener is told of success only after startAuthLogin has
                    // returned.
                    loginStatusListener?.onSuccess()
                }

                override fun onFailure(errorCode: Int, errorMsg: String) {
                    // A cancel goes only to doOnCancelCallback; loginStatusListener hears only
                    // non-cancel failures.
                    if (errorCode == CODE_CANCEL) {
                        doOnCancelCallback()
                    } else {
                        doOnFailureCallback(errorMsg)
                        loginStatusListener?.onFail(errorCode, errorMsg)
                    }
                }
            }
        )
    }

    /**
     * Also called by loginObserver to close the SDK auth page when an account token arrives.
     */
    internal fun finishActivity() {
        loginSDK.finishActivity()
    }

    private var loginStatusListener: LoginStatusListener? = null

    interface LoginStatusListener {
        fun onSuccess()
        fun onFail(errorCode: Int, message: String)
    }

    fun setLoginStatusListener(loginStatusListener: LoginStatusListener) {
        this.loginStatusListener = loginStatusListener
    }

    fun getLoginStatusListener(): LoginStatusListener? {
        return loginStatusListener
    }

    /**
     * After this, SDK success and failure no longer reach any status listener until a new one is
     * set.
     */
    fun unRegisterLoginStatusListener() {
        if (this.loginStatusListener != null) {
            this.loginStatusListener = null
        }
    }

    /**
     * Ignores notifications from other observables; the payload from AccountListener is parsed as
     * a JSON object string.
     */
    private val loginObserver = object : Observer {
        override fun update(observable: Observable?, o: Any?) {
            if (observable is AccountListener) {
                val resp = o as String
                val json = JSONObject(resp)
                if (json.has("api_token")) {
                    finishActivity()
                }
            }
        }
    }

    override fun getLoginMethod(): String {
        return "oneKeyLogin"
    }


    /**
     * Left empty: nothing in this flow reacts to activity results.
     */
    override fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

}
