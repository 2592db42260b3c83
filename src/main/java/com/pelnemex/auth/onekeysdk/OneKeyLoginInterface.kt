/*
 * Defines the backend contract for one-key login: initSDK sets up the SDK, loginPrepare
 * pre-fetches number info, startLogin opens the auth page with a UI config, and finishActivity
 * closes it.
 */
package com.pelnemex.auth.onekeysdk

import android.app.Activity
import android.app.Application
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

/**
 * 一键登录SDK对外接口
 */
interface OneKeyLoginInterface<T> {
    /**
     * 初始化
     */
    fun initSDK(application: Application, callback: OneKeyLoginCallback<T>?)

    /**
     * 闪验预取号
     */
    fun loginPrepare(callback: OneKeyLoginCallback<T>?)

    /**
     * 开始登录
     */
    fun startLogin(
        activity: Activity,
        finishActivityWhenEnd: Boolean,
        shanYanUIConfig: ShanYanUIConfig,
        callback: OneKeyLoginCallback<T>?
    )

    fun finishActivity()
}
