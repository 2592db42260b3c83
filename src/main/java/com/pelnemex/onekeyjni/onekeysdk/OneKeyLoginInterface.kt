package com.pelnemex.onekeyjni.onekeysdk

import android.app.Activity
import android.app.Application
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

/**
 * 一键登录SDK对外接口
 */
interface OneKeyLoginInterface {
    /**
     * 初始化
     */
    fun initSDK(application: Application, callback: OneKeyLoginCallback?)

    /**
     * 闪验预取号
     */
    fun loginPrepare(callback: OneKeyLoginCallback?)

    /**
     * 开始登录
     */
    fun startLogin(
        activity: Activity,
        finishActivityWhenEnd: Boolean,
        shanYanUIConfig: ShanYanUIConfig,
        callback: OneKeyLoginCallback?
    )

    /**
     * Closes only the SDK's auth page.
     */
    fun finishActivity()
}
