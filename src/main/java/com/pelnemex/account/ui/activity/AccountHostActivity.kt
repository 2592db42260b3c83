/*
 * Decides whether an account login should use the mainland-China path, then hands off to a login
 * screen and closes itself. Region info comes from a local cache younger than twelve hours. In
 * debug mode it comes straight from the local check. Otherwise AccountHostViewModel fetches it,
 * and that result is cached before routing. A failed fetch falls back to LocalEnvUtil.isCN().
 * Every route ends in jumpLoginByLocal, which a flag limits to one run, and the loading dialog is
 * driven by posting states to the view model.
 */
package com.pelnemex.account.ui.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.bean.LocalRegionInfo
import com.pelnemex.account.databinding.EmptyLayoutBinding
import com.pelnemex.account.utils.cacheData
import com.pelnemex.account.utils.getCacheData
import com.pelnemex.account.utils.isLocalCN
import com.pelnemex.account.utils.TestConfig
import com.pelnemex.account.viewmodel.AccountHostViewModel
import com.pelnemex.auth.util.AccountStartUtil
import com.pelnemex.common.LocalEnvUtil
import com.pelnemex.common.safeStartActivity
import com.pelnemex.mvvmframework.model.State

@Deprecated("废弃，使用AccountStartUtil")
class AccountHostActivity : BaseAccountActivity<EmptyLayoutBinding>() {
    private var isStartNextPage = false//防止重复跳转
    private lateinit var viewModel: AccountHostViewModel

    companion object {
        @Deprecated("废弃，使用AccountStartUtil.start!")
        fun start(
            context: Context,
            from: String,
            showLoginBtn: Boolean = false
        ) {
            // Launch options go into static fields on AccountStartUtil rather than intent extras.
            AccountStartUtil.fromSource = from
            AccountStartUtil.showLogin = showLoginBtn
            val intent = Intent(context, AccountHostActivity::class.java)
            context.safeStartActivity(intent)
        }


        /**
         * 12 × 60 × 60 × 1000 = 43,200,000 ms, which is twelve hours.
         */
        private const val MAX_CACHE_TIME = 12 * 60 * 60 * 1000L
    }

    private fun checkCacheAndJump() {
        // 调试模式下直接使用本地判断
        if (!TestConfig.debugModel) {
            // 获取缓存数据
            val cacheData: LocalRegionInfo? = getCacheData(this)

            // 缓存数据不存在或者数据超过缓存时间,重新请求地区信息
            if (cacheData == null || System.currentTimeMillis() - cacheData.cacheTime > MAX_CACHE_TIME) {
                viewModel.getLocalRegion()
                // Returning here leaves the jump to the liveData observer or to the error branch
                // of the state observer.
                return
            }
        }

        // 缓存数据存在且未超过缓存时间,使用缓存数据
        jumpLoginByLocal(isLocalCN(this))
    }

    override fun initData() {
        checkCacheAndJump()
    }

    override fun initViewModel() {
        viewModel = ViewModelProvider(this)[AccountHostViewModel::class.java]
        viewModel.state.observe(this@AccountHostActivity) {
            if (isFinishing || isDestroyed) return@observe
            when (it) {
                is State.Loading -> {
                    // 显示加载中
                    showLoadingDialog("", false)
                }

                is State.Success -> {
                    // 隐藏加载中
                    hideLoadingDialog()
                }

                else -> {
                    hideLoadingDialog()
                    jumpLoginByLocal(LocalEnvUtil.isCN())
                }
            }
        }

        viewModel.liveData.observe(this) {
            // 缓存数据
            cacheData(this, it)
            // Only an exact "CN" iso_code counts as mainland China. Every other code opens the
            // non-CN login.
            jumpLoginByLocal(it.iso_code == "CN")
        }
    }

    override fun initView() {

    }


    private fun jumpLoginByLocal(isCN: Boolean) {
        // The cache path, the fetch result and the error fallback can each call this. The flag
        // lets only the first call proceed.
        if (isStartNextPage) return
        viewModel.state.postValue(State.loading())
        isStartNextPage = true
        // 打开 账号 登录页面
        if (isCN) {
            // The return value reports whether a one-key login was attempted. Both callbacks
            // finish the activity and post Success, which hides the loading dialog.
            val isDirectLoginTried = AccountStartUtil.oneKeyLoginTry(
                this@AccountHostActivity,
                {
                    // 直接登录流程成功
                    finish()
                    viewModel.state.postValue(State.success())
                },
                {
                    // 直接登录流程失败
                    finish()
                    viewModel.state.postValue(State.success())
                }
            )

            if (!isDirectLoginTried) {
                // 未尝试一键登录
                AccountLoginActivity.start(this@AccountHostActivity, "", "")
                finish()
                viewModel.state.postValue(State.success())
            }
        } else {
            AccountLoginActivity.start(this@AccountHostActivity, "", "")
            finish()
            // This path hides the dialog directly instead of posting Success.
            hideLoadingDialog()
        }
    }
}
