/*
 * Builds each activity's view binding by reflection from the binding type given as its generic
 * argument, then runs the subclass hooks in a fixed order. onCreate calls initVariables (when an
 * intent is present), then super.onCreate, then setStatusBar, then inflates and sets the binding,
 * then initViewModel, initView and initData. onNewIntent repeats only the intent, view and data
 * hooks. The status bar helpers are open flags that subclasses override to change setStatusBar.
 */
package com.pelnemex.mvvmframework

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.pelnemex.mvvmframework.util.StatusBarUtil
import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

abstract class BaseViewBindingActivity<T : ViewBinding> : BaseActivity() {
    protected lateinit var viewBinding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent != null) {
            initVariables(intent)
        }
        super.onCreate(savedInstanceState)
        setStatusBar()

        //设定使用ViewBinding
        //根据反射创建实例，使用ViewBinding
        var type = javaClass.genericSuperclass
        var parameterizedType: ParameterizedType? = type as? ParameterizedType
        // Walks up the superclass chain until a parameterized supertype is found: for Foo : Bar()
        // with Bar : BaseViewBindingActivity<XBinding>, it passes Bar and stops at
        // BaseViewBindingActivity<XBinding>.
        while (parameterizedType == null) {
            type = (type as Class<*>).genericSuperclass
            parameterizedType = type as? ParameterizedType
        }
        val actualTypeArguments = parameterizedType.actualTypeArguments

        val t: T? = try {
            // The first type argument is taken as the binding class, and its static
            // inflate(LayoutInflater) is called through AsmPrivacyHookHelper.invoke with a null
            // receiver.
            val cls: Class<*>? = actualTypeArguments.getOrNull(0) as Class<*>?
            val method: Method? = cls?.getDeclaredMethod("inflate", LayoutInflater::class.java)
            val result: Any? = if (method != null) {
                AsmPrivacyHookHelper.invoke(method, null, arrayOf<Any?>(layoutInflater))
            } else {
                null
            }
            val binding = result as T
            setContentView(binding.root)
            binding
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            null
        }

        // Any caught reflection failure gives null, so the activity finishes, viewBinding stays
        // uninitialized and no init hook runs.
        if (t == null) {
            finish()
            return
        }

        viewBinding = t

        initViewModel()

        initView()
        initData()
    }

    /**
     * initViewModel is not rerun here, and the existing viewBinding is kept.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            initVariables(intent)
        }
        initView()
        initData()
    }

    open fun setStatusBar() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, isFitSystem())

        if (isStatusBarTranslucent()) StatusBarUtil.setTranslucentStatus(this)

        // When the dark theme cannot be applied, the bar falls back to black with alpha 0x55.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, isStatusBarDark())) {
            StatusBarUtil.setStatusBarColor(this, 0x55000000)
        }

        // Runs last, so a subclass can override the settings made above.
        initStatusBar()
    }

    //判断是否修改状态栏颜色，默认否
    open fun initStatusBar() {}

    //是否全面屏适配，默认否
    open fun isFitSystem(): Boolean {
        return false
    }

    //是否透明状态栏，默认否
    open fun isStatusBarTranslucent(): Boolean {
        return false
    }

    //是否使用浅色状态栏，默认启用
    open fun isStatusBarDark(): Boolean {
        return true
    }

    ///初始化ViewModel，用于监听数据变化并协调更新View
    abstract fun initViewModel()

    ///初始化View
    abstract fun initView()

    ///初始化data
    abstract fun initData()
}
