/*
 * Decides how to open login for a host activity: start stores the activity weakly with the
 * callback and flags, binds an activity-scoped AccountHostViewModel, then checks the cached
 * region. A fresh cache, or debug mode, jumps straight to jumpLoginByLocal; a missing or stale
 * cache asks the view model for the region, and its liveData result is cached and then drives the
 * jump. The one-key SDK is reached only through reflection, so when that class cannot be loaded
 * the regular login screen opens instead. initViewModel must run before initData, because every
 * jump path posts through viewModel.
 */
package com.pelnemex.auth.util

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.interface_.StartLoadingCallback
import com.pelnemex.account.ui.activity.AccountLoginActivity
import com.pelnemex.account.utils.TestConfig
import com.pelnemex.account.utils.cacheData
import com.pelnemex.account.utils.getCacheData
import com.pelnemex.account.utils.isLocalCN
import com.pelnemex.account.viewmodel.AccountHostViewModel
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.mvvmframework.model.State
import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper
import java.lang.ref.WeakReference
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object AccountStartUtil {
    private const val TAG = "AccountStartUtil"

    var fromSource: String = ""
    var showLogin: Boolean = false

    /**
     * Held weakly so this singleton does not keep the activity alive; each step returns early once
     * the reference is cleared.
     */
    var activityWeak: WeakReference<ComponentActivity>? = null

    private var loadingCallback: StartLoadingCallback? = null
    internal var viewModel: AccountHostViewModel? = null

    /**
     * Example: a cache written 13 hours ago is 46,800,000 ms old, which exceeds this limit, so the
     * region is requested again.
     */
    private const val MAX_CACHE_TIME = 43200000L  // 缓存12小时才刷新

    fun start(
        act: ComponentActivity,
        from: String,
        callback: StartLoadingCallback? = null,
        showLoginBtn: Boolean = false,
    ) {
        fromSource = from
        showLogin = showLoginBtn
        activityWeak = WeakReference(act)
        loadingCallback = callback
        initViewModel()
        initData()
    }

    private fun checkCacheAndJump() {
        val activity = activityWeak?.get() ?: return
        // In debug mode the cache is skipped and the jump uses isLocalCN directly.
        if (!TestConfig.debugModel) {
            val cacheData = getCacheData(activity)
            // The comparison is strict, so a cache exactly 12 hours old still counts as valid.
            if (cacheData == null || System.currentTimeMillis() - cacheData.cacheTime > MAX_CACHE_TIME) {
                //缓存无效时先请求地区，再进行跳转
                viewModel?.getLocalRegion()
                return
            }
        }
        jumpLoginByLocal(isLocalCN(activity))
    }

    private fun jumpLoginByLocal(isCN: Boolean) {
        val activity = activityWeak?.get() ?: return
        // Loading is posted first; both SDK callbacks post success, so the observer later hides
        // the loading UI.
        viewModel?.state?.postValue(State.loading())
        if (isCN) { //国内，使用一键登录
            val isSuc = oneKeyLoginTry(activity,
                {
                    viewModel?.state?.postValue(State.success())
                }, {
                    viewModel?.state?.postValue(State.success())
                })
            // False only after a caught reflection error, when doFail has already posted success;
            // the standard login screen then opens with two empty strings.
            if (!isSuc) {
                AccountLoginActivity.start(
                    activity,
                    "",
                    ""
                )
            }
        } else { //国外
            viewModel?.state?.postValue(State.success())
            AccountLoginActivity.start(
                activity,
                "",
                ""
            )
        }
    }

    /**
     * 初始化 一键登录sdk
     */
    fun initOneKeySDK(application: Application) {
        try {
            val oneKeyUtilClz = Class.forName("com.pelnemex.onekeyjni.onekeysdk.OneKeyUtil")
            // Needs a public no-argument constructor, or InstantiationException or
            // IllegalAccessException is caught below.
            val oneKeyUtil = oneKeyUtilClz.newInstance()
            val method: Method =
                oneKeyUtilClz.getMethod("initSDK", Application::class.java)
            AsmPrivacyHookHelper.invoke(method, oneKeyUtil, arrayOf(application))
            Log.d(TAG, "initOneKeySDK over!")
        } catch (e1: ClassNotFoundException) {
            Log.e(TAG, "initOneKeySDK ClassNotFoundException")
            e1.printStackTrace()
        } catch (e1: IllegalAccessException) {
            Log.e(TAG, "initOneKeySDK IllegalAccessException")

            e1.printStackTrace()
        } catch (e1: InstantiationException) {
            Log.e(TAG, "initOneKeySDK InstantiationException")

            e1.printStackTrace()
        } catch (e1: NoSuchMethodException) {
            Log.e(TAG, "initOneKeySDK NoSuchMethodException")

            e1.printStackTrace()
        } catch (e1: InvocationTargetException) {
            Log.e(TAG, "initOneKeySDK InvocationTargetException")

            e1.printStackTrace()
        }
    }

    fun oneKeyLoginTry(
        context: Activity,
        doSuc: () -> Unit,
        doFail: () -> Unit
    ): Boolean {
        try {
            val clazz = Class.forName("com.pelnemex.onekeyjni.onekeysdk.OneKeyUtil")
            val methods = clazz.methods
            val obj = clazz.newInstance()
            val loginMethod: Method? =
                methods.lastOrNull {
                    it.name == "start"
                }
            if (loginMethod != null) {
                AsmPrivacyHookHelper.invoke(loginMethod, obj, arrayOf(context, doSuc, doFail))
            }
            Log.e(TAG, "oneKeyLoginTry invoke over!")
            return true
        } catch (e1: ClassNotFoundException) {
            Log.e(TAG, "oneKeyLoginTry ClassNotFoundException")
            e1.printStackTrace()
        } catch (e1: IllegalAccessException) {
            Log.e(TAG, "oneKeyLoginTry IllegalAccessException")
            e1.printStackTrace()
        } catch (e1: InstantiationException) {
            Log.e(TAG, "oneKeyLoginTry InstantiationException")
            e1.printStackTrace()
        } catch (e1: NoSuchMethodException) {
            Log.e(TAG, "oneKeyLoginTry NoSuchMethodException")
            e1.printStackTrace()
        } catch (e1: InvocationTargetException) {
            Log.e(TAG, "oneKeyLoginTry InvocationTargetException")
            e1.printStackTrace()
        }
        // Reached only after one of the caught exceptions; doFail runs synchronously before false
        // is returned.
        doFail()
        return false
    }

    private fun initData() {
        checkCacheAndJump()
    }

    private fun initViewModel() {
        val activity = activityWeak?.get() ?: return
        // Scoped to the activity, so repeated start calls on the same activity reuse one view
        // model.
        val model = ViewModelProvider(activity).get(
            AccountHostViewModel::class.java
        )
        viewModel = model
        // Observers already registered for this activity stay in place; adding more would repeat the jump.
        if (model.liveData.hasObservers()) return

        model.state?.observe(activity) {
            // Updates that arrive after the activity starts finishing are dropped, so no login
            // screen is launched from a dying activity.
            if (activity.isFinishing || activity.isDestroyed)
                return@observe

            if (it is State.Loading) {
                loadingCallback?.showLoading()
            } else if (it is State.Success) {
                loadingCallback?.hideLoading()
            } else {
                loadingCallback?.hideLoading()
                jumpLoginByLocal(LocalEnvUtil.isCN())
            }
        }

        model.liveData.observe(activity) {
            // The region is cached before jumping, so a later start within the cache window skips
            // the request.
            cacheData(activity, it)
            // The region counts as domestic only when iso_code equals "CN" exactly; other values
            // use the overseas route.
            jumpLoginByLocal(it.iso_code == "CN")
        }
    }
}
