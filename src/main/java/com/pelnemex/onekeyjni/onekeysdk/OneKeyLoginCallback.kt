package com.pelnemex.onekeyjni.onekeysdk

/**
 * Result of a one-key step (init, prepare, login). errorCode is 1001 (init), 1002 (prepare),
 * 1003 (auth page) or 1011 (cancelled), as QuickCheckSDK reports them. An interface, because
 * callers outside this module build it with java.lang.reflect.Proxy.
 */
interface OneKeyLoginCallback {
    /**
     * 成功回调
     */
    fun onSuccess(result: String)

    /**
     * 失败回调
     */
    fun onFailure(errorCode: Int, errorMsg: String?)
}
