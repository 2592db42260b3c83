/*
 * Implements the one-key login backend on the ShanYan OneKeyLoginManager singleton, mapping its
 * numeric result codes onto OneKeyLoginCallback success or failure. initSDK reads the app id from
 * manifest meta-data and initialises the SDK. Both init and getPhoneInfo treat only code 1022 as
 * success. startLogin applies the UI config, then opens the auth page with two listeners: one for
 * opening the page and one for the login result. JSON parse errors inside those listeners are
 * logged and swallowed, so the callback is not called in that case.
 */
package com.pelnemex.auth.onekeysdk

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import com.pelnemex.common.logger.Logger
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig
import org.json.JSONObject

// 闪验服务
class QuickCheckSDK : OneKeyLoginInterface<String> {

    /**
     * 开始登录
     */
    override fun startLogin(
        activity: Activity, finishActivityWhenEnd: Boolean,
        shanYanUIConfig: ShanYanUIConfig,
        callback: OneKeyLoginCallback<String>?
    ) {
        // Applied before openLoginAuth below, so the page that call opens uses this config.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(shanYanUIConfig)

        // Only failures to open the page are reported here; for example, a code other than 1000
        // with msg {"innerDesc":"x"} gives onFailure(1003, "x"). The login result comes through
        // the second listener.
        val openLoginAuthListener = OpenLoginAuthListener { code, msg ->
            if (code != 1000) {
                try {
                    val json = JSONObject(msg)
                    val innerMsg = json.optString("innerDesc")
                    callback?.onFailure(OneKeyLoginCallback.CODE_PERMISSION_ERROR, innerMsg)
                } catch (e: Exception) {
                    Logger.e(e, "QuickCheckSDK,startLogin 1st callback")
                }
            }
        }

        // On code 1000 the raw msg string goes to onSuccess, where WXOneKeyLoginManager reads its
        // "token" field.
        val oneKeyLoginListener: OneKeyLoginListener = OneKeyLoginListener { code, msg ->
            try {
                if (code == 1000) {
                    callback?.onSuccess(msg)

                    // Cleanup runs after onSuccess, so an exception thrown by the callback skips
                    // it and is only logged below.
                    OneKeyLoginManager.getInstance().finishAuthActivity()
                    OneKeyLoginManager.getInstance().removeAllListener()
                    if (finishActivityWhenEnd) {
                        activity.finish()
                    }
                } else {
                    val json = JSONObject(msg)
                    val innerMsg = json.optString("innerDesc")
                    // SDK code 1011 maps to CODE_CANCEL (also 1011); every other non-1000 code
                    // maps to CODE_PERMISSION_ERROR.
                    if (code == 1011) {
                        callback?.onFailure(OneKeyLoginCallback.CODE_CANCEL, innerMsg)
                    } else {
                        callback?.onFailure(OneKeyLoginCallback.CODE_PERMISSION_ERROR, innerMsg)
                    }
                }
            } catch (e: Exception) {
                Logger.e(e, "QuickCheckSDK,startLogin 2nd callback")
            }
        }

        OneKeyLoginManager.getInstance().openLoginAuth(
            true,
            openLoginAuthListener,
            oneKeyLoginListener
        )
    }

    /**
     * 预取号
     */
    override fun loginPrepare(callback: OneKeyLoginCallback<String>?) {
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            Logger.d(TAG, "sdk getPhoneInfo： code==$code  result==$result")
            // Any code other than 1022 becomes CODE_PREPARE_ERROR, with the SDK's result string as
            // the message.
            if (code != 1022) {
                callback?.onFailure(OneKeyLoginCallback.CODE_PREPARE_ERROR, result)
            } else {
                callback?.onSuccess(result)
            }
        }
    }

    /**
     * 从Manifest的meta-data读取appId并初始化闪验SDK
     */
    override fun initSDK(application: Application, callback: OneKeyLoginCallback<String>?) {
        try {
            val info = application.packageManager.getApplicationInfo(
                application.packageName,
                PackageManager.GET_META_DATA
            )

            val appKey = info.metaData.getString("oneKeyLoginAppId")

            OneKeyLoginManager.getInstance().init(
                application,
                appKey
            ) { code, result ->
                Logger.d(TAG, "sdk 初始化： code==$code   result==$result")
                if (code != 1022) {
                    callback?.onFailure(OneKeyLoginCallback.CODE_INIT_ERROR, result)
                } else {
                    callback?.onSuccess(result)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(e, "init QuickCheckSDK error")
            callback?.onFailure(
                OneKeyLoginCallback.CODE_INIT_ERROR,
                "NameNotFoundException：检查Manifest是否有对应配置"
            )
        }
    }

    companion object {
        private const val TAG = "QuickCheckSDK"
    }

    /**
     * Closes the auth page but, unlike the success path, does not remove the SDK listeners.
     */
    override fun finishActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }
}
