/*
 * Runs QQ login through the Tencent SDK in two steps. A login, or an already valid SDK session,
 * yields the access token, expiry and openid, and a follow-up union-info request then yields the
 * unionid; startAuthLogin runs only after both. Both steps report through subclasses of
 * BaseUIListener. The SDK instance is created at construction only when the manifest metadata
 * holds a qqAppId. The chainable setters change options that doPlatformLogin reads, so they must
 * be called before it.
 */
package com.pelnemex.auth.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.pelnemex.account.AccountApplication
import com.pelnemex.auth.thirdlogin.QQAuthLogin
import com.pelnemex.common.isTrue
import com.tencent.connect.UnionInfo
import com.tencent.connect.common.Constants
import com.tencent.tauth.DefaultUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

object QQLoginManager : WXLoginManager<QQAuthLogin>(QQAuthLogin()) {
    private const val TAG = "QQLoginManager"
    private lateinit var appId: String

    private var qqToken: String? = null
    private var openId: String? = null
    private var unionId: String? = null

    /**
     * Stays null when qqAppId is missing or createInstance throws; doPlatformLogin then finishes
     * the activity without logging in.
     */
    private var tencent: Tencent? = null

    private var needQRCode = false
    private var showWebDownloadUrl = false
    private var landscape = false

    private val loginListener = object : BaseUIListener() {
        override fun completeData(jsonResponse: JSONObject) {
            try {
                // getString throws if a key is missing, and the catch below turns that into a
                // failure carrying the exception message.
                qqToken = jsonResponse.getString("access_token")
                Log.d(TAG, "onComplete qqToken:${qqToken}")
                val expires: String = jsonResponse.getString("expires_in")
                Log.d(TAG, "onComplete expires:${expires}")

                openId = jsonResponse.getString("openid")
                Log.d(TAG, "onComplete openId:${openId}")

                if (!TextUtils.isEmpty(qqToken) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)
                ) {
                    Log.d(TAG, "登录成功")
                    // The token and openid are pushed into the SDK instance before getUnionInfo,
                    // which builds its request from tencent's qqToken.
                    tencent?.setAccessToken(qqToken, expires)
                    tencent?.setOpenId(openId)

                    getUnionInfo(AccountApplication.getContext())
                } else {
                    doOnFailureCallback("empty access_token, expires_in or openid")
                }
            } catch (e: Exception) {
                doOnFailureCallback(e.message)
            }
        }
    }

    private val unionInfoListener = object : BaseUIListener() {
        override fun completeData(jsonResponse: JSONObject) {
            try {
                // startAuthLogin needs a non-empty unionid here; qqToken and openId were already
                // stored by loginListener.
                unionId = jsonResponse.getString("unionid")
                Log.d(TAG, "onComplete unionid:${unionId}")

                if (!TextUtils.isEmpty(unionId)) {
                    Log.d(TAG, "unionInfo get over!")
                    startAuthLogin()
                } else {
                    doOnFailureCallback("empty unionid")
                }
            } catch (e: Exception) {
                doOnFailureCallback(e.message)
            }
        }
    }


    init {
        // Reads the integer metadata qqAppId; missing metadata and a missing key both give -1,
        // which skips SDK creation.
        var appId = AccountApplication.getContext().packageManager.getApplicationInfo(
            AccountApplication.getContext().packageName, PackageManager.GET_META_DATA
        ).metaData?.getInt("qqAppId", -1) ?: -1

        if (appId != -1) {
            Log.d(TAG, "appId:${appId}")
            initTencentSDK(appId.toString())
        }
    }

    private fun initTencentSDK(appId: String) {
        try {
            this.appId = appId
            Log.d(
                TAG,
                "initTencentSDK packageName:${AccountApplication.getContext().packageName}"
            )
            tencent = Tencent.createInstance(
                appId,
                AccountApplication.getContext(),
                "${AccountApplication.getContext().packageName}.fileprovider"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The value is read only when doPlatformLogin builds its login parameters, so it affects the
     * next login.
     */
    fun setNeedQRCode(need: Boolean): QQLoginManager {
        this.needQRCode = need
        return this
    }

    fun setShowWebDownloadUrl(show: Boolean): QQLoginManager {
        this.showWebDownloadUrl = show
        return this
    }

    fun setLandscape(land: Boolean): QQLoginManager {
        this.landscape = land
        return this
    }

    override fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results with this request code are handed to the SDK, which delivers them to
        // loginListener.
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }
    }

    override fun setAndCheckAuthLoginParam(authLogin: QQAuthLogin): Boolean {
        // The token, the unionid and the openid must all be non-empty; appId comes from
        // construction.
        if (qqToken.isNullOrEmpty()) {
            return false
        }
        if (unionId.isNullOrEmpty()) {
            return false
        }
        if (openId.isNullOrEmpty()) {
            return false
        }
        authLogin.setAllParams(qqToken!!, appId, unionId!!, openId!!)
        return true
    }

    private fun getUnionInfo(context: Context) {
        val unionInfo = UnionInfo(context, tencent?.qqToken)
        unionInfo.getUnionId(unionInfoListener)
    }

    override fun doPlatformLogin(activity: Activity) {
        if (tencent == null) {
            activity.finish()
            return
        }
        // With a still-valid SDK session the login screen is skipped: the cached token and openid
        // are reused, and the flow goes straight to the union-info step.
        if (tencent?.isSessionValid.isTrue()) {
            qqToken = tencent?.accessToken ?: return
            openId = tencent?.openId ?: return
            Log.d(TAG, "sdk 登录成功")
            getUnionInfo(activity)
            return
        }

        // session 无效时调用 SDK 的 login 方法
        val param = HashMap<String, Any?>()
        // The landscape key is added only when set, while the QR-code and download-link flags are
        // always sent with their current setter values.
        if (landscape) {
            param[Constants.KEY_RESTORE_LANDSCAPE] = true
        }

        param[Constants.KEY_SCOPE] = "all"
        param[Constants.KEY_QRCODE] = needQRCode
        param[Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL] = showWebDownloadUrl
        tencent?.login(activity, loginListener, param)
    }

    override fun getLoginMethod(): String {
        return "qq"
    }

    /**
     * Shared result handling for both QQ requests. onComplete expects a JSONObject, reports null
     * or empty ones as an empty account, and passes the rest to completeData, which the subclasses
     * override. Errors and cancels go to the shared failure and cancel callbacks.
     */
    open class BaseUIListener : DefaultUiListener() {
        override fun onComplete(response: Any?) {
            if (response == null) {
                doOnAccountIsNullCallback()
                return
            }
            val jsonResponse = response as JSONObject
            if (jsonResponse.length() == 0) {
                doOnAccountIsNullCallback()
                return
            }
            Log.d(TAG, "onComplete $jsonResponse")
            completeData(jsonResponse)
        }

        open fun completeData(response: JSONObject) {}

        override fun onError(e: UiError?) {
            Log.e(TAG, "onError error:${e?.errorDetail}")
            doOnFailureCallback(e?.errorDetail)
        }

        override fun onCancel() {
            Log.e(TAG, "onCancel")
            doOnCancelCallback()
        }
    }
}
