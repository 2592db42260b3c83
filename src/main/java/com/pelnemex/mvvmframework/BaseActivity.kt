/*
 * Base activity that resolves ViewModels through the factory held by MVVMApplication and manages
 * one loading dialog. Subclasses receive the launching Intent in initVariables before
 * super.onCreate. They may override initLoadingDialog to supply another
 * BaseProgressDialogInterface. The dialog reference is replaced on each fresh show and dismissed
 * in onDestroy. Keyboard helpers open and close the soft input through InputMethodManager.
 */
package com.pelnemex.mvvmframework

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.pelnemex.mvvmframework.dialog.BaseCancelDialogInterface
import com.pelnemex.mvvmframework.dialog.BaseProgressDialogInterface
import com.pelnemex.mvvmframework.dialog.LoadingDialog
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel

/**
 * Activity基类
 * 提供基本的loading功能
 *    - LoadingDialog 加载框
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Last dialog created by showLoadingDialog. It is replaced only when no dialog is showing, and
     * it is dismissed when the activity is destroyed.
     */
    private var loadingDialog: BaseProgressDialogInterface? = null


    /**
     * Returns null when MVVMApplication has no factory set. Otherwise the owner's ViewModelStore
     * keeps one instance per class, so repeated calls with the same owner get the same ViewModel.
     */
    fun <T : BaseViewModel> vm(
        owner: ViewModelStoreOwner,
        vmClass: Class<T>
    ): T? {
        return vmFactory()?.let {
            ViewModelProvider(owner, it).get(vmClass)
        }
    }

    /**
     * 返回当前的ViewModelFactory
     * 返回MVVMApplication的ViewModelFactory
     */
    protected fun vmFactory(): ViewModelProvider.Factory? {
        return MVVMApplication.viewModelFactory
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so overrides must not touch views or anything the superclass
        // restores.
        if (intent != null) {
            initVariables(intent)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        this.loadingDialog?.dismissDialog()
    }


    open fun initVariables(intent: Intent) {
    }

    fun openKeyBord(mEditText: EditText, mContext: Context) {
        // 显示软件盘，InputMethodManager.HIDE_IMPLICIT_ONLY隐藏输入法
        Log.d("TAG", "openKeyBord")
        val imm =
            mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // 第一个参数是 EditText 对象
        imm.showSoftInput(mEditText, InputMethodManager.RESULT_SHOWN)
        // 第二个参数是 显隐标识
        imm.toggleSoftInput(
            InputMethodManager.RESULT_SHOWN,
            InputMethodManager.HIDE_IMPLICIT_ONLY
        )
    }


    /**
     * 关闭虚拟键盘
     *
     * @param activity
     */
    fun closeKeyBord(activity: Activity) {
        Log.d("TAG", "closeKeyBord")
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    /**
     * 显示加载框 * * @param notice * @param cancelable
     */
    open fun showLoadingDialog(notice: String?, cancelable: Boolean, showCancel: Boolean = false) {
        if (isFinishing() || isDestroyed()) {
            return
        }
        // A dialog already on screen is left as it is, so nested calls don't stack dialogs, and
        // the first notice and cancelable setting stay.
        if (this.loadingDialog?.isShowingDialog() == true) {
            return
        }
        this.loadingDialog = initLoadingDialog(notice, cancelable, showCancel)
        this.loadingDialog?.setDialogCancelable(cancelable)
        this.loadingDialog?.showDialog()
    }

    /**
     * 隐藏加载框
     */
    open fun hideLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            return
        }
        this.loadingDialog?.dismissDialog()
    }

    open fun initLoadingDialog(
        notice: String?,
        cancelable: Boolean,
        showCancel: Boolean
    ): BaseProgressDialogInterface {
        val loadingDialog = LoadingDialog(this@BaseActivity)
        // The second argument is always true here, and cancelable is applied separately by
        // showLoadingDialog through setDialogCancelable.
        loadingDialog.setParams(notice ?: "", true, showCancel)
        loadingDialog.setListener(object : BaseCancelDialogInterface.CancelListener {
            override fun onCancel() {
                onCancelDialog()
            }
        })
        return loadingDialog
    }

    /**
     * Empty by default; the dialog's cancel listener calls it so subclasses can react when the
     * user cancels loading.
     */
    open fun onCancelDialog() {

    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    protected fun changeLoadingDialogProgress(progress: Float) {
        this.loadingDialog?.setProgress(progress)
    }
}
