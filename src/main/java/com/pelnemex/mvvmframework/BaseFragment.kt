/*
 * Base fragment with the same ViewModel lookup and loading dialog handling as the activity base,
 * plus a one-shot initData hook. initVariables receives the fragment arguments after
 * super.onCreate. initData runs on the first onResume after each view creation, because
 * onDestroyView clears the flag. The loading dialog is guarded by the host activity's state rather
 * than the fragment's.
 */
package com.pelnemex.mvvmframework

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import com.pelnemex.mvvmframework.dialog.BaseCancelDialogInterface
import com.pelnemex.mvvmframework.dialog.BaseProgressDialogInterface
import com.pelnemex.mvvmframework.dialog.LoadingDialog
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel

/**
 * Fragment基类
 * 提供基本的loading功能
 *    - LoadingDialog 加载框
 */
abstract class BaseFragment : Fragment() {
    /**
     * loadingDialog Dialog
     */
    private var loadingDialog: BaseProgressDialogInterface? = null

    /**
     * True once initData has run for the current view; cleared in onDestroyView.
     */
    private var hasCalledInitData = false

    /**
     * 获取ViewModel
     */
    protected fun <T : BaseViewModel> vm(owner: ViewModelStoreOwner, vmClass: Class<T>): T? {
        // Null when MVVMApplication holds no factory. Pass the activity as owner to share a
        // ViewModel with it, or this fragment to scope it here.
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


    /**
     * 生命周期 - onCreate()
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVariables(arguments)
    }

    /**
     * init data
     * 视图创建后只在第一次onResume时调用一次initData()
     */
    override fun onResume() {
        super.onResume()
        // Example: resume, pause, resume calls initData once; after the view is destroyed and
        // recreated, the next resume calls it again.
        if (!hasCalledInitData) {
            hasCalledInitData = true
            initData()
        }
    }

    /**
     * 视图销毁后重置状态，重新创建视图时会再次调用initData()
     */
    override fun onDestroyView() {
        super.onDestroyView()
        hasCalledInitData = false
    }

    protected abstract fun initData()

    /**
     * 读取fragment的arguments参数
     */
    open fun initVariables(bundle: Bundle?) {
    }

    fun openKeyBord(mEditText: EditText, mContext: Context) {
        Log.d("TAG1", "openKeyBord")
        // 显示软件盘，InputMethodManager.HIDE_IMPLICIT_ONLY隐藏输入法
        val imm = mContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Making the field focusable again undoes closeKeyBord, which clears both flags, so the
        // field can take focus before the keyboard is requested.
        mEditText.isFocusable = true
        mEditText.isFocusableInTouchMode = true
        mEditText.requestFocus()
        // The toggle below is a fallback used only when showSoftInput returns false.
        mEditText.findFocus()
        /**第一个参数是 EditText 对象**/
        if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT)) {
            /**第二个参数是 显隐标识**/
            imm.toggleSoftInput(
                InputMethodManager.SHOW_IMPLICIT,
                InputMethodManager.HIDE_IMPLICIT_ONLY
            )
        }

    }

    fun closeKeyBord(mEditText: EditText, mContext: Context) {
        Log.d("TAG1", "closeKeyBord")
        // Clearing focusability stops the field from regaining focus on touch until openKeyBord
        // restores it.
        mEditText.isFocusable = false
        mEditText.isFocusableInTouchMode = false
        val imm = mContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags of 0 hide the keyboard whichever way it was shown.
        imm.hideSoftInputFromWindow(mEditText.windowToken, 0)
    }

    /**
     * 显示加载框
     * * @param notice
     * * @param cancelable
     */
    open fun showLoadingDialog(notice: String?, cancelable: Boolean, showCancel: Boolean = false) {
        // A fragment with no activity drops the call silently.
        val lifecycleActivity = activity ?: return
        if (lifecycleActivity.isFinishing || lifecycleActivity.isDestroyed) {
            return
        }
        // A dialog already on screen is kept, so repeated calls during one load show a single
        // dialog.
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
        val lifecycleActivity = activity ?: return
        if (lifecycleActivity.isFinishing || lifecycleActivity.isDestroyed) {
            return
        }
        this.loadingDialog?.dismissDialog()
    }

    open fun initLoadingDialog(
        notice: String?,
        cancelable: Boolean,
        showCancel: Boolean
    ): BaseProgressDialogInterface {
        // Reached from showLoadingDialog only after activity was non-null, so context is the
        // attached host there.
        val loadingDialog = LoadingDialog(context)
        loadingDialog.setParams(notice ?: "", true, showCancel)
        loadingDialog.setListener(object : BaseCancelDialogInterface.CancelListener {
            override fun onCancel() {
                onCancelDialog()
            }
        })
        return loadingDialog
    }

    open fun onCancelDialog() {

    }

    /**
     * Does nothing when no dialog has been created yet.
     */
    protected fun changeLoadingDialogProgress(progress: Float) {
        this.loadingDialog?.setProgress(progress)
    }
}
