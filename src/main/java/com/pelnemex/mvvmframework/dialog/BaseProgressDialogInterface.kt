package com.pelnemex.mvvmframework.dialog

/**
 * Description: 进度框接口
 */
interface BaseProgressDialogInterface : BaseCancelDialogInterface {
    /**
     * 设置进度
     */
    fun setProgress(progress: Float)
}
