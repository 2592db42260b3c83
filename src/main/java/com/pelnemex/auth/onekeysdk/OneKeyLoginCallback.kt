/*
 * Defines the callback contract for one-key login steps and the error codes the SDK wrapper passes
 * to onFailure; CODE_CANCEL marks a user cancel.
 */
package com.pelnemex.auth.onekeysdk

interface OneKeyLoginCallback<T> {
    /**
     * 成功回调
     */
    fun onSuccess(result: T)

    /**
     * 失败回调
     */
    fun onFailure(errorCode: Int, errorMsg: String)

    companion object {
        // 初始化失败
        const val CODE_INIT_ERROR = 1001

        // 预取号失败
        const val CODE_PREPARE_ERROR = 1002

        // 唤起授权失败
        const val CODE_PERMISSION_ERROR = 1003

        // 取消登录
        const val CODE_CANCEL = 1011

    }
}
