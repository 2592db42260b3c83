/*
 * Runs one-key login on top of WXLoginManager, with QuickCheckSDK doing the SDK work. init
 * prepares the SDK and registers LoginObserver on AccountListener, so a later account success
 * closes the authorization page. doShanYanLogin stores a UI config and calls doLogin.
 * doPlatformLogin first registers an AuthCallback listener for the server auth result, then starts
 * the SDK login. A successful SDK login stores the returned token, which setAndCheckAuthLoginParam
 * later hands to the OneKeyAuthLogin object, and the optional LoginStatusListener is told of SDK
 * success or failure.
 */
package com.pelnemex.onekeyjni.onekeysdk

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
import com.pelnemex.auth.manager.WXLoginManager
import com.pelnemex.auth.thirdlogin.OneKeyAuthLogin
import com.pelnemex.common.logger.Logger
import com.tortadex.lib_base.util.ToastUtil
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import org.json.JSONObject

object WXOneKeyLoginManager : WXLoginManager<OneKeyAuthLogin>(OneKeyAuthLogin()) {
    /**
     * 登录 Token
     */
    private var token: String? = null

    /**
     * Set by doShanYanLogin and never cleared, so later logins reuse it. While it is null,
     * doPlatformLogin falls back to getDefaultUIConfig().
     */
    private var uiConfig: ShanYanUIConfig? = null

    fun setFinishActivityWhenEnd(finish: Boolean) {
        finishActivity = finish
    }

    /**
     * Passed as-is to loginSDK.startLogin. It stays false unless setFinishActivityWhenEnd changes
     * it.
     */
    private var finishActivity = false

    /**
     * The single SDK instance through which prepare, init, login start and page closing all pass.
     */
    private val loginSDK: OneKeyLoginInterface = QuickCheckSDK()

    fun loginPrepare(callback: OneKeyLoginCallback? = null) {
        loginSDK.loginPrepare(callback)
    }

    /**
     * Should run before any login, so the observer is in place to hide the authorization page once
     * the account reports an api_token.
     */
    fun init(application: Application, callback: OneKeyLoginCallback? = null) {
        loginSDK.initSDK(application, callback)
        //检测到登录成功后，隐藏授权页面
        AccountListener.getInstance().addObserver(loginObserver)
    }

    override fun setAndCheckAuthLoginParam(authLogin: OneKeyAuthLogin): Boolean {
        val token = this.token
        // A null or empty token refuses the auth login by returning false, so the auth object
        // never gets a blank token.
        if (token.isNullOrEmpty()) {
            return false
        }
        authLogin.setToken(token)
        return true
    }

    override fun getLoginMethod(): String {
        return "oneKeyLogin"
    }

    override fun doPlatformLogin(activity: Activity) {
        // Registered anew on each login attempt. It handles the server-side auth result, separate
        // from the SDK callback below.
        AuthCallback.getInstance().registerAuthListener(object : AuthCallback.IAuthListener {
            override fun onStart() {
            }

            override fun onCancel(loginMethod: String?) {
                AccountCancelListener.getInstance().onDataChange(true, false)
            }

            override fun onSuccess(loginMethod: String, response: String) {
                Log.d(TAG, "all success response：$response + loginMethod:$loginMethod")
                parseResponse(activity, TAG, loginMethod, response)
            }

            override fun onFail(loginMethod: String, response: String) {
                Logger.d(TAG, "Auth login fail: loginMethod=$loginMethod, $response")
                loginFailLog(TAG, loginMethod, "sdk error", response)
                // Once the activity is finishing or destroyed, no toast is shown, but the failure
                // is still logged above.
                if (activity.isFinishing || activity.isDestroyed) {
                    return
                }
                // A response of exactly "-1" is only logged and shows no toast.
                if (response == "-1") {
                    return
                }
                ToastUtil.showSafe(
                    activity,
                    R.string.account_login_fail
                )
            }
        })
        val config = uiConfig ?: getDefaultUIConfig()
        loginSDK.startLogin(activity, finishActivity, config, object : OneKeyLoginCallback {
            override fun onSuccess(result: String) {
                //隐私协议 tips 关闭
                config.privacyCustomToast.cancel()
                // Assigned before startAuthLogin, so setAndCheckAuthLoginParam sees the new token.
                // A result without "token" stores "", which that check rejects.
                token = JSONObject(result).optString("token")
                Log.d(TAG, "startLogin onSuccess")
                startAuthLogin()
                loginStatusListener?.onSuccess()
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
                // Code 1011 takes the cancel path and skips loginStatusListener. Every other code
                // reports failure to both doOnFailureCallback and the listener.
                if (errorCode == 1011) {
                    doOnCancelCallback()
                } else {
                    doOnFailureCallback(errorMsg)
                    loginStatusListener?.onFail(errorCode, errorMsg)
                }
            }
        })
    }

    internal fun finishActivity() {
        loginSDK.finishActivity()
    }

    override fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    private val loginObserver = LoginObserver

    fun setLoginStatusListener(loginStatusListener: LoginStatusListener) {
        this.loginStatusListener = loginStatusListener
    }

    fun getLoginStatusListener() = loginStatusListener

    /**
     * Holds at most one listener. Setting a new one replaces the old, and
     * unRegisterLoginStatusListener resets it to null.
     */
    private var loginStatusListener: LoginStatusListener? = null

    fun unRegisterLoginStatusListener() {
        if (loginStatusListener != null)
            loginStatusListener = null
    }

    interface LoginStatusListener {
        fun onSuccess()
        fun onFail(errorCode: Int, msg: String?)
    }

    /**
     * The config is stored before doLogin so that doPlatformLogin picks it up instead of the
     * default.
     */
    fun doShanYanLogin(activity: Activity, config: ShanYanUIConfig) {
        uiConfig = config
        doLogin(activity)
    }

    private const val TAG = "WXOneKeyLoginManager"
}
