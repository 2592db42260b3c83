package com.pelnemex.account.ui.activity

import android.os.Handler
import android.os.Looper
import androidx.viewbinding.ViewBinding
import com.pelnemex.account.ui.dialog.LoadingDialog
import com.pelnemex.mvvmframework.BaseViewBindingActivity
import com.pelnemex.mvvmframework.dialog.BaseProgressDialogInterface

abstract class BaseAccountActivity<T : ViewBinding> : BaseViewBindingActivity<T>() {
    private var runnable: Runnable? = null
    /**
     * Returning true swallows plain messages. Posted Runnables still run, because they bypass this
     * callback.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        true
    }
    override fun initLoadingDialog(
        notice: String?,
        cancelable: Boolean,
        showCancel: Boolean
    ): BaseProgressDialogInterface {
        return LoadingDialog(this).apply {
            // setParams always gets true here, whatever cancelable was passed.
            setParams(notice, true, showCancel)
        }
    }

    //延迟1秒显示加载框，期间隐藏则不显示
    override fun showLoadingDialog(notice: String?, cancelable: Boolean, showCancel: Boolean) {
        // The runnable is rebuilt on each call, so it uses the current notice and flags.
        runnable?.let { handler.removeCallbacks(it) }
        runnable = Runnable {
            super.showLoadingDialog(notice, cancelable, showCancel)
        }
        // Each call queues the new runnable after dropping the previous one.
        runnable?.let { handler.postDelayed(it, 1000) }
    }

    override fun hideLoadingDialog() {
        super.hideLoadingDialog()
        // removeCallbacks drops every queued copy, so no dialog appears after a hide.
        runnable?.let { handler.removeCallbacks(it) }
    }
}
