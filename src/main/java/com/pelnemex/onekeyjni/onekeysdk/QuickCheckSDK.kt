/*
 * Implements OneKeyLoginInterface on top of OneKeyLoginManager and maps SDK result codes to this
 * module's error codes. initSDK reads the app id from manifest meta-data and reports through the
 * callback (1001 on failure). loginPrepare pre-fetches the phone number info (1002 on failure).
 * startLogin applies the UI config, opens the auth page and reports its outcome (1003 or 1011 on
 * failure). Only an SDK code of 1022 counts as success for init and prepare, and only 1000 counts
 * as success for the auth page and login.
 */
package com.pelnemex.onekeyjni.onekeysdk

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager

import com.pelnemex.common.logger.Logger
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

import org.json.JSONObject

class QuickCheckSDK : OneKeyLoginInterface {
    companion object {
        private const val TAG = "QuickCheckSDK"
    }

    override fun startLogin(
        activity: Activity,
        finishActivityWhenEnd: Boolean,
        shanYanUIConfig: ShanYanUIConfig,
        callback: OneKeyLoginCallback?
    ) {
        // The theme must be set before openLoginAuth so that the page opens with this config.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(shanYanUIConfig)
        OneKeyLoginManager.getInstance().openLoginAuth(
            true,
            object : OpenLoginAuthListener {
                // Reports only the outcome of opening the auth page: any code other than 1000 goes
                // to onFailure(1003) with the JSON "innerDesc" ("" if the key is absent). A result
                // that fails to parse is only logged.
                override fun getOpenLoginAuthStatus(code: Int, result: String?) {
                    if (code != 1000) {
                        try {
                            val jsonObject = JSONObject(result)
                            val innerDesc = jsonObject.optString("innerDesc")
                            callback?.onFailure(1003, innerDesc)
                        } catch (e: Exception) {
                            Logger.e(e, "QuickCheckSDK,startLogin 1st callback")
                        }
                    }
                }
            }) { code, result ->
            try {
                // On success the token result goes to the callback before the auth page is closed
                // and all SDK listeners are removed. The caller's activity is finished only when
                // finishActivityWhenEnd is set.
                if (code == 1000) {
                    callback?.onSuccess(result)
                    OneKeyLoginManager.getInstance().finishAuthActivity()
                    OneKeyLoginManager.getInstance().removeAllListener()
                    if (finishActivityWhenEnd) {
                        activity.finish()
                    }
                } else {
                    val jsonObject = JSONObject(result)
                    val innerDesc = jsonObject.optString("innerDesc")
                    // Code 1011 is passed through unchanged and every other failure becomes 1003.
                    // A parse error in either branch is logged, and the callback is not called.
                    when (code) {
                        1011 -> {
                            callback?.onFailure(1011, innerDesc)
                        }
                        else -> {
                            callback?.onFailure(1003, innerDesc)
                        }
                    }
                }
            } catch (e: Exception) {
                Logger.e(e, "QuickCheckSDK,startLogin 2nd callback")
            }
        }
    }

    override fun loginPrepare(callback: OneKeyLoginCallback?) {
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            Logger.d(
                TAG, "sdk getPhoneInfo：" +
                        " code==$code " +
                        " result==$result"
            )
            // Any code other than 1022 is reported as 1002 with the raw SDK result string.
            if (1022 != code) {
                callback?.onFailure(1002, result)
            } else {
                callback?.onSuccess(result)
            }
        }
    }

    override fun initSDK(application: Application, callback: OneKeyLoginCallback?) {
        try {
            // A manifest with no meta-data bundle at all is turned into NameNotFoundException.
            // That exception is caught below and reported as 1001.
            val appId = (application.packageManager.getApplicationInfo(
                application.packageName,
                PackageManager.GET_META_DATA
            ).metaData ?: throw PackageManager.NameNotFoundException("oneKeyLoginAppId"))
                .getString("oneKeyLoginAppId")
            OneKeyLoginManager.getInstance().init(application, appId) { code, result ->
                Logger.d(
                    TAG, "sdk 初始化：" +
                            " code==$code " +
                            "  result==$result"
                )
                // Init uses the same 1022 success code as loginPrepare, but reports failure as
                // 1001.
                if (1022 != code) {
                    callback?.onFailure(1001, result)
                } else {
                    callback?.onSuccess(result)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            Logger.e(e, "init QuickCheckSDK error")
            callback?.onFailure(
                1001,
                "NameNotFoundException：检查Manifest是否有对应配置"
            )
        }
    }

    /**
     * Closes only the SDK auth page; the caller's activity is not touched.
     */
    override fun finishActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }
}
