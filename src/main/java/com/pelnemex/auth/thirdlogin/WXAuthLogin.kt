/*
 * Builds and posts the login request shared by every platform. Subclasses supply the platform
 * parameters, auth type, provider and account, and the common app, product and device fields are
 * added around them. The result reaches the caller's callback.
 */
package com.pelnemex.auth.thirdlogin

import com.pelnemex.account.AccountApplication
import com.pelnemex.account.logic.AccountConfig
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.LocalEnvUtil
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback

/**
 * T is the result type handed to the callback.
 */
abstract class WXAuthLogin<T> {
    fun loginAuth(callback: Callback<T>) {
        val builder = OkHttpUtils.post().url(AccountConfig.getAccountUrl("/api/login"))
        // Platform parameters go in first, and the common fields are added after them.
        builder.params(getParams())
        // The brand and app ids are sent only when both the bean and the field are non-null.
        AccountApplication.getInstance().accountIdBean?.brandId?.let {
            builder.addParams("brand_id", it)
        }
        AccountApplication.getInstance().accountIdBean?.appId?.let {
            builder.addParams("app_id", it)
        }
        if (AccountApplication.getInstance().proId != null) {
            builder.addParams("product_id", AccountApplication.getInstance().proId)
        }
        builder.addParams("type", getAuthType().toString())
        // Chinese platforms send the country, others the language
        builder.addParams(
                "language",
                if (isChinesePlatform()) LocalEnvUtil.getCountry() else LocalEnvUtil.getLanguage()
        )
        builder.addParams(
                "device_hash",
                DeviceUtil.getNewDeviceId(AccountApplication.getContext())
        )
        // A null provider or account leaves that key out entirely.
        getPlatform()?.let {
            builder.addParams("provider", it)
        }
        getAccount()?.let {
            builder.addParams("account", it)
        }
        builder.build()
                .execute(callback)
    }

    /**
     * Non-Chinese platforms override this to false, so their "language" field is the device
     * language rather than the country.
     */
    open fun isChinesePlatform(): Boolean {
        return true
    }

    abstract fun getPlatform(): String?

    abstract fun getAccount(): String?

    abstract fun getParams(): Map<String, String>

    abstract fun getAuthType(): Int
}
