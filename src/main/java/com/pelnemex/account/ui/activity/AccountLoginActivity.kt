/*
 * Hosts the account login screen: it reads the last login method and account from the intent
 * extras, then uses LoginFragmentHelper to show the password fragment according to locale. It also
 * relays the results of social sign-in. Results from the Google, Facebook, Twitter and QQ managers
 * arrive through onActivityResult and the AuthCallback listener. On success the response goes to
 * parseResponse; on failure it is logged and a toast is shown. Analytics events are serialized
 * with Gson and posted on the "LogRecord" bus channel. initViewModel must run before initView,
 * because it assigns fragmentHelper. Closing is coordinated through the "SameClose" bus channel
 * and, when auto-close is configured, through an AccountListener observer.
 */
package com.pelnemex.account.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.R
import com.pelnemex.account.bean.LogRecordBean
import com.pelnemex.account.bean.LogRecordBean.LogContentBean
import com.pelnemex.account.databinding.ActivityAccountLoginBinding
import com.pelnemex.account.manager.AccountCancelListener
import com.pelnemex.account.manager.AccountListener
import com.pelnemex.account.ui.helper.LoginFragmentHelper
import com.pelnemex.account.ui.helper.StatusBarHelper
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.parseResponse
import com.pelnemex.account.utils.isLocalCN
import com.pelnemex.account.viewmodel.LastLoginViewModel
import com.pelnemex.auth.callback.AuthCallback
import com.pelnemex.auth.manager.FacebookLoginManager
import com.pelnemex.auth.manager.GoogleLoginManager
import com.pelnemex.auth.manager.QQLoginManager
import com.pelnemex.auth.manager.TwitterLoginManager
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.event.LiveEventBus
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.safeStartActivity
import com.tortadex.lib_base.util.ToastUtil
import com.google.gson.Gson
import java.util.Observer

class AccountLoginActivity : BaseAccountActivity<ActivityAccountLoginBinding>() {
    /**
     * Set from the "needToast" extra in initVariables and read once in initView; start() never
     * puts that extra, so it is false on that path.
     */
    private var needToast = false

    private val lastViewModel by lazy { ViewModelProvider(this).get(LastLoginViewModel::class.java) }
    /**
     * Assigned in initViewModel; reading it in initView before that assignment throws, because it
     * is lateinit.
     */
    lateinit var fragmentHelper : LoginFragmentHelper

    override fun onResume() {
        super.onResume()
        //进入页面的时间
        intoPageTime = System.currentTimeMillis()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is handed to all four login managers, whatever the request code, before the
        // default handling runs.
        GoogleLoginManager.setOnActivityResult(requestCode, resultCode, data)
        FacebookLoginManager.setOnActivityResult(requestCode, resultCode, data)
        TwitterLoginManager.setOnActivityResult(requestCode, resultCode, data)
        QQLoginManager.setOnActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onPause() {
        super.onPause()
        //页面停留时长（秒）
        val duration = (System.currentTimeMillis() - intoPageTime) / 1000
        loginDurationLog(duration.toString())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the observer only under the same isAutoClose check that added it in initData.
        if (AccountApplication.getInstance().isAutoClose) {
            AccountListener.getInstance().deleteObserver(mAutoCloseObserver)
        }
        // The first argument is true unless isLoginSuc was set to true after initViewModel reset
        // it to false.
        AccountCancelListener.getInstance().onDataChange(!isLoginSuc, true)
    }

    override fun onBackPressed() {
        closeKeyBord(this)
        finishWithAnimation()
    }

    private fun finishWithAnimation() {
        finish()
    }

    /**
     * Notifications from any Observable other than AccountListener are ignored; the close is
     * posted to the main handler, so onBackPressed runs on the UI thread whichever thread
     * notifies.
     */
    private val mAutoCloseObserver = Observer { observable, _ ->
        if (observable is AccountListener) {
            //切换到主线程关闭页面
            HandlerUtil.getMainHandler().post {
                onBackPressed()
            }
        }
    }

    override fun initView() {
        StatusBarHelper.setStatusBarTextColor(this, true)
        if (needToast) {
            ToastUtil.showAtCenter(applicationContext, getString(R.string.key_please_login))
        }
        findViewById<View>(R.id.iv_close)?.setOnClickListener {
            //发送关闭事件，让其他监听的界面也关闭
            LiveEventBus.get().with("SameClose").postValue("")
            // The broadcast also reaches this activity's own "SameClose" observer from initData,
            // which calls finish as well.
            onBackPressed()
        }
        val showCn = isLocalCN(this)
        if (showCn) {
            // The second argument is true only when the last method was "pwd" or "email"; a null
            // method, as from start() without arguments, gives false.
            fragmentHelper.showPwdFragment(true
            , lastViewModel.loginMethod == "pwd"|| lastViewModel.loginMethod == "email")
            pwdLessLoginPageLog()
        } else {
            // Outside the CN locale both flags are false whatever the last method was, and no
            // page-exposure event is posted.
            fragmentHelper.showPwdFragment(false,false)
        }
    }

    private fun pwdLessLoginPageLog() {
        val logContents = ArrayList<LogContentBean>()
        logContents.add(
            LogContentBean(
                "__sourcePage__",
                "pwdLogin"
            )
        )
        val logRecordBean = LogRecordBean()
        logRecordBean.log_event_id = "expose_pwdlessLoginPage"
        logRecordBean.log_content = logContents
        val data = Gson().toJson(logRecordBean)
        // Consumers of the "LogRecord" channel receive the JSON string, not the bean;
        // loginDurationLog posts the same shape.
        LiveEventBus.get().with("LogRecord").postValue(data)
    }

    /**
     * Stays 0 until the first onResume; Android resumes an activity before it can pause, so
     * onPause measures from a real timestamp.
     */
    private var intoPageTime: Long = 0
    private fun loginDurationLog(duration: String) {
        val logContents = ArrayList<LogContentBean>()
        logContents.add(
            LogContentBean(
                "__duration__",
                duration
            )
        )
        val logRecordBean = LogRecordBean()
        logRecordBean.log_event_id = "duration_login"
        logRecordBean.log_content = logContents
        val data = Gson().toJson(logRecordBean)
        LiveEventBus.get().with("LogRecord").postValue(data)
    }

    override fun initData() {
        //如果配置了登录成功后自动关闭该activity，则将它加到observer里
        if (AccountApplication.getInstance().isAutoClose) {
            AccountListener.getInstance().addObserver(mAutoCloseObserver)
        }
        //监听其他界面发出的关闭事件，关闭本界面
        LiveEventBus.get().with("SameClose").myObserve(this) {
            finishWithAnimation()
        }
        //标准auth回调处理
        AuthCallback.getInstance().registerAuthListener(object : AuthCallback.IAuthListener {
            override fun onStart() {
                // The base class delays showing the dialog by one second, so a response that hides
                // it sooner means it never appears.
                showLoadingDialog("", false)
            }

            override fun onCancel(loginMethod: String?) {
            }

            override fun onSuccess(loginMethod: String, response: String) {
                Logger.d(TAG, "Auth login Success: loginMethod=$loginMethod, $response")
                parseResponse(this@AccountLoginActivity,TAG,loginMethod,response)
                hideLoadingDialog()
            }

            override fun onFail(loginMethod: String, response: String) {
                Logger.d(TAG, "Auth login fail: loginMethod=$loginMethod, $response")

                // The failure is logged with the reason "sdk error" before the lifecycle check, so
                // it is recorded even while the activity is closing.
                loginFailLog(TAG,loginMethod,"sdk error",response)

                // The toast and the dialog hiding are both skipped once the activity is finishing
                // or destroyed.
                if (!isFinishing && !isDestroyed) {
                    ToastUtil.showSafe(this@AccountLoginActivity, R.string.account_login_fail)
                    hideLoadingDialog()
                }
            }
        })
    }

    override fun initViewModel() {
        // isLoginSuc lives in the companion and is shared by all instances; resetting it here
        // gives each new screen a false starting value for the cancel report in onDestroy.
        isLoginSuc = false
        fragmentHelper = LoginFragmentHelper(supportFragmentManager)
    }

    override fun initVariables(intent: Intent) {
        super.initVariables(intent)
        needToast = intent.getBooleanExtra("needToast", false)
        // Missing extras come back as null, which initView treats as neither "pwd" nor "email".
        lastViewModel.account = intent.getStringExtra(EXTRA_ACCOUNT)
        lastViewModel.loginMethod = intent.getStringExtra(EXTRA_METHOD)
        Logger.d(TAG, "initVariables lastViewModel.account:${lastViewModel.account} lastViewModel.loginMethod:${lastViewModel.loginMethod}")
    }

    companion object {
        private const val EXTRA_METHOD = "extra_method"
        private const val EXTRA_ACCOUNT = "extra_account"
        var isLoginSuc = false
        private const val TAG = "AccountLoginActivity"
        /**
         * 启动登录窗口
         *
         * @param loginMethod　需要登录的方式
         * @param account　需要登录的邮箱或手机号
         */
        fun start(context: Context, loginMethod: String? = null, account: String? = null) {
            // Null arguments are still stored as extras and read back as null in initVariables.
            val intent = Intent(context, AccountLoginActivity::class.java)
            intent.putExtra(EXTRA_METHOD, loginMethod)
            intent.putExtra(EXTRA_ACCOUNT, account)
            context.safeStartActivity(intent)
        }
    }

}
