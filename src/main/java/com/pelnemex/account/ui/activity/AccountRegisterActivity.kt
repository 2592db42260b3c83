/*
 * Runs sign-up by phone or by email with a password. Two fragments share one container, and the
 * tabs post to the register view model's viewState, whose observer shows one fragment and makes it
 * current. The register button reads account and password from that fragment, checks them locally,
 * then calls the view model. On success the screen either logs in through a second view model with
 * the saved password or closes. On failure, HTTP and status codes become toasts and a failure log.
 */
package com.pelnemex.account.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.R
import com.pelnemex.account.api.BaseAccountApi.StatusCode
import com.pelnemex.account.databinding.ActivityAccountRegisterBinding
import com.pelnemex.account.interface_.RegisterFragmentInterface
import com.pelnemex.account.manager.AccountListener
import com.pelnemex.account.ui.fragment.AccountPolicyUtil
import com.pelnemex.account.ui.fragment.RegisterEmailFragment
import com.pelnemex.account.ui.fragment.RegisterPhoneFragment
import com.pelnemex.account.ui.helper.CountryCodeHelper
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.loginSuccessLog
import com.pelnemex.account.ui.helper.parseResponseOnlyData
import com.pelnemex.account.ui.helper.StatusBarHelper
import com.pelnemex.account.utils.autoTitleSize
import com.pelnemex.account.utils.isLocalCN
import com.pelnemex.account.utils.viewForToast
import com.pelnemex.account.viewmodel.AccountLoginViewModel
import com.pelnemex.account.viewmodel.AccountRegisterViewModel
import com.pelnemex.auth.util.ClickUtil
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.StringUtil
import com.pelnemex.common.dp2px
import com.pelnemex.common.event.LiveEventBus
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.pelnemex.common.safeStartActivity
import com.tortadex.lib_base.util.ToastUtil
import com.pelnemex.mvvmframework.model.State
import java.util.Observer

class AccountRegisterActivity : BaseAccountActivity<ActivityAccountRegisterBinding>() {

    /**
     * Source of the account and password for checks and button state. It stays null until
     * viewState first emits; until then the flows read empty input and show the empty-account
     * toast.
     */
    private var curFragment: RegisterFragmentInterface? = null
    /**
     * Password of the last request actually sent. It is set only after every local check passes,
     * so auto-login reuses what the server received.
     */
    private var password: String? = null
    /**
     * Channel of the last request sent. It is kept apart from isShowPhoneRegister because the user
     * may switch tabs while the request runs.
     */
    private var registerByPhone = true
    private var showLogin: Boolean = false
    private var source = ""

    private val viewModel by lazy { ViewModelProvider(this).get(AccountRegisterViewModel::class.java) }
    private val loginViewModel by lazy { ViewModelProvider(this).get(AccountLoginViewModel::class.java) }
    /**
     * Tracks the shown tab. The viewState observer updates it, and registerListener uses it to
     * pick which flow runs.
     */
    private var isShowPhoneRegister = true
    /**
     * Reuses a fragment the manager already holds under this tag, as after recreation, instead of
     * building a second copy.
     */
    private val phoneFragment by lazy {
        supportFragmentManager.findFragmentByTag("register_phone") as? RegisterPhoneFragment ?: RegisterPhoneFragment()
    }
    private val emailFragment by lazy {
        supportFragmentManager.findFragmentByTag("register_email") as? RegisterEmailFragment ?: RegisterEmailFragment()
    }

    companion object {
        private const val EXTRA_SHOW_LOGIN = "extra_show_login"
        private const val EXTRA_SOURCE = "extra_source"

        /**
         * A null context returns without doing anything. The two extras are read back in
         * initVariables, and missing ones fall back to an empty source and false.
         */
        fun start(context: Context?, source: String?, showLogin: Boolean?) {
            if (context == null) return
            val starter = Intent(context, AccountRegisterActivity::class.java)
            starter.putExtra(EXTRA_SOURCE, source)
            starter.putExtra(EXTRA_SHOW_LOGIN, showLogin)
            context.safeStartActivity(starter)
        }
    }

    override fun initVariables(intent: Intent) {
        source = intent.getStringExtra(EXTRA_SOURCE) ?: ""
        showLogin = intent.getBooleanExtra(EXTRA_SHOW_LOGIN, false)
    }

    override fun initView() {

        viewBinding.ivClose.setOnClickListener {
            // The shared close event reaches every observer of this channel, including this
            // screen's own observer from initData.
            LiveEventBus.get().with("SameClose").postValue("")
            finishWithAnimation()
        }

        StatusBarHelper.setStatusBarTextColor(this, true)
        viewBinding.tvTitle.autoTitleSize()

        // INVISIBLE rather than GONE, so the tab row keeps its space when only one channel is
        // offered.
        viewBinding.llTab.visibility =
            if (AccountApplication.getInstance().isShowPhoneCNEmailOther || AccountApplication.getInstance().isRegisterOnlyEmail) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

        viewBinding.tvTabPhone.setOnClickListener(phoneTabListener)
        viewBinding.tvTabEmail.setOnClickListener(emailTabListener)

        // Starts disabled. It is turned on by the viewState observer once both fields hold text,
        // or by btnEnable.
        viewBinding.tvRegister.isEnabled = false
        viewBinding.tvRegister.setOnClickListener(registerListener)
        viewBinding.tvLogin.setOnClickListener {
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            AccountLoginActivity.start(it.context, "", "")
        }
        viewBinding.llLoginEn.setOnClickListener {
            if (ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            AccountLoginActivity.start(it.context, "", "")
        }
        // The agreement state lives only in the view's selected flag, which checkBoxChecked reads
        // before any request.
        viewBinding.ivCheckBox.setOnClickListener {
            viewBinding.ivCheckBox.isSelected = !viewBinding.ivCheckBox.isSelected
        }

        AccountPolicyUtil.setAccountPolicyText(this, viewBinding.tvPolicy)

        // On the local-CN layout the hint view gets an 8dp top margin and the plain login link,
        // shown only when the showLogin extra was true. Elsewhere it gets 42dp and the llLoginEn
        // row instead.
        if (isLocalCN(this)) {
            val lp = viewBinding.ptvToast.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = 8.dp2px()

            viewBinding.tvLogin.visibility = if (showLogin) {
                View.VISIBLE
            } else {
                View.GONE
            }
            viewBinding.llLoginEn.visibility = View.GONE
        } else {
            val lp = viewBinding.ptvToast.layoutParams as ViewGroup.MarginLayoutParams
            lp.topMargin = 42.dp2px()

            viewBinding.tvLogin.visibility = View.GONE
            viewBinding.llLoginEn.visibility = View.VISIBLE
        }
    }

    private val phoneTabListener = View.OnClickListener {
        viewModel.viewState.postValue(AccountRegisterViewModel.STATE_PHONE)
    }

    private val emailTabListener = View.OnClickListener {
        viewModel.viewState.postValue(AccountRegisterViewModel.STATE_EMAIL)
    }

    /**
     * Fast clicks are dropped first, then the agreement must be ticked, then the current tab picks
     * the flow. funcLiveData also reaches this through performClick, so the same checks apply
     * there.
     */
    private val registerListener = View.OnClickListener {
        if (ClickUtil.isFastClick()) {
            return@OnClickListener
        }

        if (!checkBoxChecked()) {
            return@OnClickListener
        }
        if (isShowPhoneRegister) {
            startPhoneRegister()
        } else {
            startEmailRegister()
        }
    }

    /**
     * 检查checkbox是否选中
     */
    private fun checkBoxChecked(): Boolean {
        // When unticked, the hint view is shown and, on API 23 and up, the soft keyboard is
        // hidden.
        if (!viewBinding.ivCheckBox.isSelected) {
            viewBinding.ptvToast.viewForToast()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    window.decorView.windowToken,
                    0
                )
            }
            return false
        }
        return true
    }

    /**
     * Back goes straight to finish() through finishWithAnimation, without calling the superclass.
     */
    override fun onBackPressed() {
        finishWithAnimation()
    }

    /**
     * Reacts only when the notifier is an AccountListener. Posting to the main handler runs the
     * close on the main thread, whichever thread sends the notice.
     */
    private val mAutoCloseObserver: Observer = Observer { observable, arg ->
        if (observable is AccountListener) {
            HandlerUtil.getMainHandler().post {
                onBackPressed()
            }
        }
    }

    override fun initData() {
        // Registered only under the auto-close flag. onDestroy removes it under the same flag.
        if (AccountApplication.getInstance().isAutoClose) {
            AccountListener.getInstance().addObserver(mAutoCloseObserver)
        }
        LiveEventBus.get().with("SameClose").myObserve(this) {
            finishWithAnimation()
        }
    }

    override fun initViewModel() {
        // Both fragments go into one container. The isAdded checks stop a fragment the manager
        // already restored from being added twice.
        val transaction = supportFragmentManager.beginTransaction()
        if (!emailFragment.isAdded) transaction.add(R.id.fl_fragment, emailFragment, "register_email")
        if (!phoneFragment.isAdded) transaction.add(R.id.fl_fragment, phoneFragment, "register_phone")
        transaction.commitAllowingStateLoss()
        viewModel.viewState.observe(this) {
            // Any value other than STATE_PHONE counts as email.
            isShowPhoneRegister = it == AccountRegisterViewModel.STATE_PHONE
            viewBinding.tvTabPhone.isSelected = isShowPhoneRegister
            viewBinding.tvTabEmail.isSelected = !isShowPhoneRegister
            val hideFragment = if (isShowPhoneRegister) emailFragment else phoneFragment
            val showFragment = if (isShowPhoneRegister) phoneFragment else emailFragment

            supportFragmentManager.beginTransaction()
                .hide(hideFragment)
                .show(showFragment)
                .commitAllowingStateLoss()

            curFragment = if (isShowPhoneRegister) {
                phoneFragment
            } else {
                emailFragment
            }
            // Recomputed on each switch from the newly shown fragment. For example, a filled phone
            // tab and an empty email tab turn the button off after switching to email.
            viewBinding.tvRegister.isEnabled =
                !curFragment?.getAccount().isNullOrEmpty() && !curFragment?.getPassword().isNullOrEmpty()
        }

        viewModel.btnEnable.observe(this) {
            viewBinding.tvRegister.isEnabled = it
        }

        viewModel.liveData.observe(this) {
            if (AccountApplication.getInstance().isAutoLogin) {
                // password is set only once a request was sent, so a result without a saved
                // password skips auto-login.
                val pwd = password ?: return@observe
                // Uses the tab that was selected when the request was sent.
                if (registerByPhone) {
                    startAutoLogin(it.user.telephone, pwd)
                } else {
                    startAutoLogin(it.user.email, pwd)
                }
            } else {
                // Without auto-login, a success toast and success log are shown and the screen
                // closes.
                ToastUtil.show(this, R.string.account_register_success)
                loginSuccessLog(
                    "AccountRegisterActivity",
                    if (isShowPhoneRegister) {
                        "phoneForRegister"
                    } else {
                        "emailForRegister"
                    },
                    true
                )
                onBackPressed()
            }
        }

        viewModel.state.observe(this) {
            if (it is State.Error) {
                // 200 means the HTTP call succeeded but the body carried an error status, which
                // errorStatusToToast maps. Other HTTP codes get a log line and a generic toast.
                when (it.httpResponseCode) {
                    200 -> {
                        it.status.errorStatusToToast()
                    }

                    403, 401 -> {
                        Logger.e("\u6ce8\u518c \u6388\u6743\u5931\u8d25\u6216\u8005\u8ba4\u8bc1\u5931\u8d25 \u53cd\u9988\u7ed9\u540e\u53f0\u8be2\u95ee\u7406\u7531\uff01")
                        ToastUtil.show(this, R.string.account_request_error)
                    }

                    400 -> {
                        Logger.e("\u6ce8\u518c\u8bf7\u6c42\u7684\u53c2\u6570\u9519\u8bef\uff0c\u548c\u540e\u53f0\u5bf9\u63a5\u4e0d\u4e0a\uff0c\u8bf7\u68c0\u67e5\uff01")
                        ToastUtil.show(this, R.string.account_error_param)
                    }

                    else -> {
                        Logger.e("\u6ce8\u518c \u540e\u53f0\u6302\u4e86\uff1f\u606d\u559c\u4f60\u4e86\u3002")
                        ToastUtil.show(this, R.string.account_request_error)
                    }
                }

                // Logged for every error after the toast. The detail joins the HTTP code and
                // status, so 200 with status -350 gives "200/-350".
                loginFailLog(
                    "AccountRegisterActivity",
                    if (isShowPhoneRegister) {
                        "phoneForRegister"
                    } else {
                        "emailForRegister"
                    },
                    "api error",
                    "${it.httpResponseCode}/${it.status}"
                )
            }
        }

        // FUNC_REGISTER replays a tap on the button, so the fast-click and checkbox checks in
        // registerListener still run.
        viewModel.funcLiveData.observe(this) {
            if (it == AccountRegisterViewModel.FUNC_REGISTER) {
                viewBinding.tvRegister.performClick()
            }
        }

        // Result of the auto-login started after registration. It is labelled with the tab shown
        // now, not the one the request used.
        loginViewModel.liveData.observe(this) {
            parseResponseOnlyData(
                this,
                "AccountRegisterActivity",
                if (isShowPhoneRegister) {
                    "phoneForRegister"
                } else {
                    "emailForRegister"
                },
                it
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (AccountApplication.getInstance().isAutoClose) {
            AccountListener.getInstance().deleteObserver(mAutoCloseObserver)
        }
    }

    /**
     * 手机号注册
     */
    private fun startPhoneRegister() {
        // Falls back to 0. "+86" becomes 86, while a non-numeric code throws
        // NumberFormatException, is logged, and leaves 0.
        var countryCode = 0
        try {
            countryCode = CountryCodeHelper.getLastPhoneCode().replace("+", "").toInt()
        } catch (e: NumberFormatException) {
            Logger.e(e, "AccountRegisterActivitystartPhoneRegister format error")
        }
        val phone = curFragment?.getAccount() ?: ""
        val password = curFragment?.getPassword() ?: ""

        // Checks run in order and the first failure toasts and returns: empty phone, bad format,
        // empty password, length, network.
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showSafe(this, R.string.account_phone_empty)
            return
        }

        if (!StringUtil.isPhone(phone)) {
            ToastUtil.showSafe(this, R.string.account_phone_illegal)
            return
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showSafe(this, R.string.account_password_empty)
            return
        }

        // Accepts 6 to 20 characters inclusive: 5 or 21 fail, while 6 and 20 pass.
        if (password.length < 6 || password.length > 20) {
            ToastUtil.showSafe(this, R.string.account__password_invalid)
            return
        }

        // Offline attempts are logged with code 10001 and never reach the view model.
        if (!NetWorkUtil.isConnectNet(this)) {
            ToastUtil.show(this, R.string.account_not_net)
            loginFailLog(
                "AccountRegisterActivity",
                "phoneForRegister",
                "net error",
                "10001"
            )
            return
        }
        // Saved only now, after all checks, for the liveData observer's auto-login.
        this.password = password
        registerByPhone = true

        viewModel.registerByPhonePwd(phone, password, countryCode)
    }

    /**
     * 邮箱注册
     */
    private fun startEmailRegister() {

        // Same order of checks as the phone flow, with the email format check in place of the
        // phone check.
        val email = curFragment?.getAccount() ?: ""
        val password = curFragment?.getPassword() ?: ""
        if (TextUtils.isEmpty(email)) {
            ToastUtil.showSafe(this, R.string.account_email_empty)
            return
        }

        if (!StringUtil.isEmail(email)) {
            ToastUtil.showSafe(this, R.string.account_email_illegal)
            return
        }

        if (TextUtils.isEmpty(password)) {
            ToastUtil.showSafe(this, R.string.account_password_empty)
            return
        }

        // 密码长度
        if (password.length < 6 || password.length > 20) {
            ToastUtil.showSafe(this, R.string.account__password_invalid)
            return
        }

        if (!NetWorkUtil.isConnectNet(this)) {
            ToastUtil.show(this, R.string.account_not_net)
            loginFailLog(
                "AccountRegisterActivity",
                "emailForRegister",
                "net error",
                "10001"
            )
            return
        }
        this.password = password
        registerByPhone = false

        // The email request carries the last country's abbreviation, while the phone request sends
        // a numeric code.
        viewModel.registerByEmailPwd(
            email,
            password,
            CountryCodeHelper.getLastCountry().countryAbbr
        )
    }

    /**
     * 错误码转换为错误提示
     */
    private fun Int.errorStatusToToast() {
        // Branches are tested in order, so the two named codes win even if their values fall
        // inside -400..-300. Any other code in that range, such as -350, gives the unknown-error
        // toast, and codes outside it get the generic failure toast.
        when (this) {
            StatusCode.ALREADY_REGISTERED -> {
                ToastUtil.showSafe(this@AccountRegisterActivity, R.string.account_error_has_registered)
            }

            StatusCode.NEED_CHECK_PASSWORD -> {
                ToastUtil.show(this@AccountRegisterActivity, R.string.account__password_invalid)
            }

            in -400..-300 -> {
                ToastUtil.show(this@AccountRegisterActivity, R.string.account__request_unknown_error)
            }

            else -> {
                ToastUtil.show(this@AccountRegisterActivity, R.string.account_register_fail)
            }
        }
    }

    /**
     * 邮箱/手机号登录
     */
    private fun startAutoLogin(account: String, password: String) {
        // The account is the telephone or email from the registration response. The result arrives
        // in loginViewModel.liveData.
        loginViewModel.loginByAccountPassword(account, password)
    }

    /**
     * Only calls finish(). The close icon, back, the shared event, auto-close and success without
     * auto-login all end here.
     */
    private fun finishWithAnimation() {
        finish()
    }
}
