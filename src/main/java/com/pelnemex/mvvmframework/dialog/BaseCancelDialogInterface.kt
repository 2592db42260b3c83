/*
 * Declares what a cancelable dialog offers: show, dismiss and a showing check, two cancel
 * switches, and one nullable CancelListener that getListener reads and setListener replaces.
 */
package com.pelnemex.mvvmframework.dialog

/**
 * Description: 可取消的对话框接口
 */
interface BaseCancelDialogInterface {
    /**
     * 取消监听
     */
    fun getListener(): CancelListener?

    fun setListener(listener: CancelListener?)

    /**
     * 是否可通过返回键取消
     */
    fun setDialogCancelable(cancelable: Boolean)

    /**
     * 是否可点击外部取消
     */
    fun setDialogCanceledOnTouchOutside(canceled: Boolean)

    fun showDialog()

    fun dismissDialog()

    fun isShowingDialog(): Boolean

    /**
     * 用户取消对话框时回调
     */
    interface CancelListener {
        fun onCancel()
    }
}
