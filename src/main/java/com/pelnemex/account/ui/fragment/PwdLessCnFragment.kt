/*
 * Runs a passwordless phone sign-in screen. The user picks a country code, types a phone number,
 * requests an SMS code and submits the number with the code, or taps one of the third-party
 * sign-in icons. onCreateView inflates the binding, then initViewModel attaches observers to two
 * fragment-scoped view models (login and captcha), and initView wires the listeners and restores
 * the last account and login method from the activity-scoped LastLoginViewModel. The captcha
 * countdown value is state shared by several callers: while it is non-negative the get button
 * stays disabled, and both the phone watcher and the country observer check it before re-enabling
 * the button. Button-triggered logins first pass checkBoxChecked, and failures from either view
 * model are turned into toasts and logs by doStateError.
 */
package com.pelnemex.account.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.Observer
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.R
import com.pelnemex.account.api.BaseAccountApi.StatusCode
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.account.databinding.LayoutAccountLoginLessPwdCnBinding
import com.pelnemex.account.manager.CountryListener
import com.pelnemex.account.ui.activity.AccountCountryAreaActivity
import com.pelnemex.account.ui.activity.AccountLoginActivity
import com.pelnemex.account.ui.helper.ActivityLaunchHelper
import com.pelnemex.account.ui.helper.CountryCodeHelper
import com.pelnemex.account.ui.helper.clickAuthLoginLog
import com.pelnemex.account.ui.helper.clickLoginLog
import com.pelnemex.account.ui.helper.getVerificationCodeFailedLog
import com.pelnemex.account.ui.helper.getVerificationCodeLimitLog
import com.pelnemex.account.ui.helper.getVerificationCodeLog
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.parseResponseOnlyData
import com.pelnemex.account.utils.autoTitleSize
import com.pelnemex.account.utils.checkButtonEnable
import com.pelnemex.account.utils.isPhoneGetCaptcha
import com.pelnemex.account.utils.setActionListener
import com.pelnemex.account.utils.setTextViewClearingListener
import com.pelnemex.account.utils.toErrorToast
import com.pelnemex.account.viewmodel.AccountCaptchaViewModel
import com.pelnemex.account.viewmodel.AccountLoginViewModel
import com.pelnemex.account.viewmodel.LastLoginViewModel
import com.pelnemex.auth.logic.DingTalkAuthLogic
import com.pelnemex.auth.logic.WechatAuthLogic
import com.pelnemex.auth.manager.QQLoginManager
import com.pelnemex.auth.util.AuthUtil
import com.pelnemex.auth.util.ClickUtil
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.StringUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.tortadex.lib_base.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.pelnemex.mvvmframework.model.State
import kotlin.jvm.JvmStatic

class PwdLessCnFragment : BaseFragment() {

    /**
     * Assigned in onCreateView. Every observer and listener below reads it, so they rely on the
     * view already having been created.
     */
    private lateinit var viewBinding: LayoutAccountLoginLessPwdCnBinding

    private lateinit var viewModel: AccountLoginViewModel
    private lateinit var captchaViewModel: AccountCaptchaViewModel
    /**
     * Scoped to the activity rather than this fragment, so its account and loginMethod outlive the
     * fragment and come from the activity's provider.
     */
    private val lastViewModel: LastLoginViewModel by lazy { ViewModelProvider(requireActivity()).get(LastLoginViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and removed in onDestroy, so the observer covers the whole
        // fragment lifetime, not just the view's lifetime.
        CountryListener.addObserver(mCountryCodeObserver)
    }

    override fun onDestroy() {
        CountryListener.deleteObserver(mCountryCodeObserver)
        super.onDestroy()
    }

    /**
     * Ignores notifications whose argument is not a CountryModel. Otherwise it shows the new phone
     * code and, only while no countdown runs, recomputes the get button from the current number.
     * Example: with the countdown at 42 the button keeps showing "42s" and stays disabled.
     */
    private val mCountryCodeObserver =
        java.util.Observer { _, o ->
            if (o !is CountryCodeHelper.CountryModel) {
                return@Observer
            }

            viewBinding.tvCountryCode.text = o.phoneCode

            // A null countdown means one was never started, so it is treated as -1, which counts
            // as idle.
            val countValue = captchaViewModel.countDown.value ?: -1
            if (countValue < 0) {
                val phone = viewBinding.etPhone.text.toString()
                viewBinding.tvGet.isEnabled = phone.isPhoneGetCaptcha()
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = LayoutAccountLoginLessPwdCnBinding.inflate(inflater)
        // Must run after the binding exists, because the observers write to it. It must also run
        // before initView, because the etPhone.setText call there fires the watcher, which reads
        // captchaViewModel.
        initViewModel()
        initView()
        return viewBinding.root
    }

    override fun initData() {
    }

    private fun initViewModel() {
        // Fragment-scoped, so this login request state is not shared with the activity.
        viewModel = ViewModelProvider(this)[AccountLoginViewModel::class.java]

        // Hands a successful login response to parseResponseOnlyData, tagged "phone". Nothing
        // happens if the activity is gone or finishing.
        viewModel.liveData.observe(viewLifecycleOwner, Observer {
            val activity = activity ?: return@Observer
            if (activity.isDestroyed || activity.isFinishing) {
                return@Observer
            }

            parseResponseOnlyData(activity, TAG, "phone", it)

            return@Observer
        })
        // The loading dialog is toggled only when the host is AccountLoginActivity. Errors go out
        // with isLogin = true, so they are logged as login failures and the fallback toast is the
        // login-failed one.
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            val activity = activity as? AccountLoginActivity
            if (state is State.Loading) {
                activity?.showLoadingDialog("", false)
            } else if (state is State.Error) {
                activity?.hideLoadingDialog()
                doStateError(state, true)
            } else {
                activity?.hideLoadingDialog()
            }
        })

        // The factory passes CaptchaApi.SCENE_LOGIN, so codes requested here belong to the login
        // scene.
        captchaViewModel = ViewModelProvider(this, AccountCaptchaViewModel.ViewModeFactory(CaptchaApi.SCENE_LOGIN))[AccountCaptchaViewModel::class.java]
        // After a code is sent: show a confirmation toast, start the countdown, then call
        // openKeyBord on the captcha field.
        captchaViewModel.liveData.observe(viewLifecycleOwner, Observer {
            ToastUtil.show(activity, R.string.account_bind_captcha_success)
            captchaViewModel.startCountDown()

            openKeyBord(viewBinding.etCaptcha, viewBinding.etCaptcha.context)
        })
        // A negative value means idle: the button is enabled and shows its default label.
        // Otherwise it is disabled and shows the seconds, e.g. 30 gives "30s". When the countdown
        // ends, the button is enabled without rechecking the phone number.
        captchaViewModel.countDown.observe(viewLifecycleOwner, Observer {
            viewBinding.tvGet.isEnabled = it < 0
            viewBinding.tvGet.text = if (it < 0) getString(R.string.account_get) else "${it}s"
        })
        // Same loading handling as the login state, but errors are passed with isLogin = false, so
        // they are logged as code-request failures.
        captchaViewModel.state.observe(viewLifecycleOwner, Observer { state ->
            val activity = activity as? AccountLoginActivity
            if (state is State.Loading) {
                activity?.showLoadingDialog("", false)
            } else if (state is State.Error) {
                activity?.hideLoadingDialog()
                doStateError(state, false)
            } else {
                activity?.hideLoadingDialog()
            }
        })
    }

    private fun initView() {

        viewBinding.tvTitle.autoTitleSize()
        // In the shared reset-password include, only the switch to password login is shown.
        // Tapping it asks the activity's fragmentHelper for the password fragment, and only when
        // the host is AccountLoginActivity.
        viewBinding.includeAccountResetPassword.tvMsgLogin.visibility = View.GONE
        viewBinding.includeAccountResetPassword.tvPsdLogin.run {
            visibility = View.VISIBLE
            setOnClickListener{
                val activity = activity
                if (activity is AccountLoginActivity) {
                    activity.fragmentHelper.showPwdFragment(true, true)
                }
            }
        }
        viewBinding.includeAccountResetPassword.tvResetPsd.visibility = View.GONE
        // The whole third-party row depends on the app flag. Each icon is also gated below by its
        // own flag plus an installed check.
        viewBinding.includeAccountAuth.root.visibility =
            if (AccountApplication.getInstance().isAuthVisibleCn) View.VISIBLE else View.GONE
        viewBinding.ivClearPhoneIcon.setTextViewClearingListener(viewBinding.etPhone)

        // Both buttons start disabled. tvLogin is later enabled by the checkButtonEnable callback
        // or by checkListener, and tvGet by the phone watcher.
        viewBinding.tvLogin.isEnabled = false
        viewBinding.llCountryCode.setOnClickListener(countryCodeListener)
        viewBinding.ivCheckBox.setOnClickListener(checkListener)
        viewBinding.tvGet.isEnabled = false
        viewBinding.tvGet.setOnClickListener(getListener)
        viewBinding.tvLogin.setOnClickListener(loginListener)
        viewBinding.includeAccountAuth.ivDingtalk.setOnClickListener(dingTalkListener)
        viewBinding.includeAccountAuth.ivWechat.setOnClickListener(wechatListener)
        // Applies the same guard order as the other third-party listeners: drop fast repeat
        // clicks, then require the agreement checkbox, then start the sign-in and log the click.
        viewBinding.includeAccountAuth.ivQq.setOnClickListener{
            if (ClickUtil.isFastClick(it.context, true)) {
                return@setOnClickListener
            }
            if (!checkBoxChecked()) {
                return@setOnClickListener
            }
            activity?.let {
                QQLoginManager.doLogin(it)
                clickAuthLoginLog("PwdLessCnFragment", "qq")
            }
        }
        viewBinding.includeAccountAuth.ivWechat.visibility = if (AccountApplication.getInstance().isbWechatVisible() && AuthUtil.isWeChatInstalled(activity)) View.VISIBLE else View.GONE
        viewBinding.includeAccountAuth.ivDingtalk.visibility = if (AccountApplication.getInstance().isDingTalkVisible && AuthUtil.isDingTalkInstalled(activity)) View.VISIBLE else View.GONE
        viewBinding.includeAccountAuth.ivQq.visibility = if (AccountApplication.getInstance().isQqVisible && AuthUtil.isQQInstalled(activity)) View.VISIBLE else View.GONE

        // Default typeface with HideReturnsTransformationMethod keeps both fields shown as plain
        // text.
        viewBinding.etPhone.typeface = Typeface.DEFAULT
        viewBinding.etPhone.transformationMethod = HideReturnsTransformationMethod.getInstance()
        viewBinding.etCaptcha.typeface = Typeface.DEFAULT
        viewBinding.etCaptcha.transformationMethod = HideReturnsTransformationMethod.getInstance()

        viewBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Re-evaluates the get button only while the countdown is idle, so typing during a
            // countdown cannot re-enable it early.
            override fun afterTextChanged(editable: Editable) {
                val phone = editable.toString()
                val countValue = captchaViewModel.countDown.value ?: -1
                if (countValue < 0) {
                    viewBinding.tvGet.isEnabled = phone.isPhoneGetCaptcha()
                }
            }

        })
        // checkButtonEnable watches the captcha field together with etPhone and reports through
        // the lambda whether login may be enabled.
        viewBinding.etCaptcha.checkButtonEnable(viewBinding.etPhone) {
            viewBinding.tvLogin.isEnabled = it
        }

        viewBinding.tvCountryCode.text = CountryCodeHelper.getLastPhoneCode()
        AccountPolicyUtil.setAccountPolicyText(activity, viewBinding.tvPolicy)

        // The keyboard action on the phone field moves on to the captcha field. On the captcha
        // field it clicks login, so the full validation in startLogin still runs.
        viewBinding.etPhone.setActionListener {
            openKeyBord(viewBinding.etCaptcha, viewBinding.etCaptcha.context)
        }
        viewBinding.etCaptcha.setActionListener {
            viewBinding.tvLogin.performClick()
        }

        // setText fires the phone watcher, so the get button state is decided at once for the
        // restored number.
        viewBinding.etPhone.setText(lastViewModel.account)
        // A remembered third-party method starts that sign-in immediately, without the checkbox
        // check the buttons apply. Unknown values do nothing.
        lastViewModel.loginMethod?.let {
            when (it) {
                "weixin" -> {
                    WechatAuthLogic.getWechatAuthCode(activity)
                    clickAuthLoginLog("PwdLessCnFragment", "weixin")
                }
                "qq" -> {
                    activity?.let { activity ->
                        QQLoginManager.doLogin(activity)
                        clickAuthLoginLog("PwdLessCnFragment", "qq")
                    }
                }
                "dingtalk" -> {
                    DingTalkAuthLogic.getDingTalkAuthCode(activity)
                    clickAuthLoginLog("PwdLessCnFragment", "dingtalk")
                }
                else -> {}
            }
        }
    }

    /**
     * Returns without action if the activity is missing, finishing or destroyed. An HTTP 200 here
     * means the server answered with an error status, which errorStatusToToast maps to a message.
     * 401 and 403 share one generic toast.
     */
    private fun doStateError(error: State.Error, isLogin: Boolean) {
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        when (error.httpResponseCode) {
            200 -> {
                errorStatusToToast(error.status, isLogin)
            }

            403 -> {
                Logger.e("注册 授权失败或者认证失败 反馈给后台询问理由！")
                ToastUtil.show(activity, R.string.account_request_error)
            }

            401 -> {
                Logger.e("注册 授权失败或者认证失败 反馈给后台询问理由！")
                ToastUtil.show(activity, R.string.account_request_error)
            }

            400 -> {
                // If toErrorToast handled the 400, the method returns here, so logErrorMsg below
                // is skipped for that case.
                if (error.toErrorToast(activity)) {
                    return
                }

                Logger.e("注册请求的参数错误，和后台对接不上，请检查！")
                ToastUtil.show(activity, R.string.account_error_param)
            }

            else -> {
                Logger.e("注册 后台挂了？恭喜你了。")
                ToastUtil.show(activity, R.string.account_request_error)
            }
        }
        val msg = error.errorMessage
        logErrorMsg(isLogin, msg, error.status)
    }

    /**
     * Login failures are logged with the numeric status. Code-request failures are logged with the
     * error message instead.
     */
    private fun logErrorMsg(isLogin: Boolean, msg: String, status: Int) {
        if (isLogin) {
            loginFailLog("PwdLessCnFragment", "phone", "api error", status.toString())
        } else {
            getVerificationCodeFailedLog(msg)
        }
    }

    /**
     * Maps a service status to a toast. Some cases use showSafe with the context, others use show
     * with the activity. Unknown statuses fall back on isLogin: the generic request error for code
     * requests, the login-failed message for logins.
     */
    private fun errorStatusToToast(status: Int, isLogin: Boolean) {
        when (status) {
            StatusCode.USER_DOES_NOT_EXIST -> ToastUtil.showSafe(context, R.string.account_error_not_exist)
            StatusCode.USER_IS_FORBIDDEN -> ToastUtil.showSafe(context, R.string.account_error_banned)

            StatusCode.RESET_PASSWORD_OVER_LIMIT -> ToastUtil.show(
                activity,
                R.string.account_reset_password_count
            )

            StatusCode.CHECK_CAPTCHA_LIMIT -> ToastUtil.show(
                activity,
                R.string.account_captcha_request_more
            )

            StatusCode.FAILED_TO_SEND_SMS -> ToastUtil.show(
                activity,
                R.string.account_captcha_send_msg_error
            )

            StatusCode.VERIFICATION_CODE_ERROR -> ToastUtil.showSafe(context, R.string.account_captcha_error)
            // Besides the toast, hitting the code limit is logged separately under "phone".
            StatusCode.VERIFICATION_CODE_LIMIT -> {
                ToastUtil.showSafe(context, R.string.account_captcha_count)
                getVerificationCodeLimitLog("phone")
            }

            else -> if (!isLogin) {
                ToastUtil.show(activity, R.string.account_request_error)
            } else {
                ToastUtil.show(activity, R.string.account_login_fail)
            }
        }
    }

    /**
     * Returns true only when the agreement is selected. Otherwise it shows ptvToast, schedules it
     * to hide after 2000 ms and, on API 23 and up, closes the soft keyboard before returning
     * false.
     */
    private fun checkBoxChecked():Boolean{
        if (!viewBinding.ivCheckBox.isSelected) {
            val toastView: View = viewBinding.ptvToast
            toastView.visibility = View.VISIBLE
            // 2秒后去掉view
            HandlerUtil.getMainHandler()
                .postDelayed({ toastView.visibility = View.GONE }, 2000)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activity = activity ?: return false
                // 隐藏键盘
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
            }
            return false
        }
        return true
    }

    /**
     * Checks in order: agreement, empty phone, phone format, empty code, code format, network. The
     * first failure shows its toast and stops. Only the network failure is logged, with "10001".
     */
    private fun startLogin() {
        val countryCode = viewBinding.tvCountryCode.text.toString()
        val phone = viewBinding.etPhone.text.toString()
        val captcha = viewBinding.etCaptcha.text.toString()

        if(!checkBoxChecked()){
            return
        }

        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showSafe(context, R.string.account_phone_empty)
            return
        }
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.showSafe(context, R.string.account_phone_illegal)
            return
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.showSafe(context, R.string.account_captcha_empty)
            return
        }
        if (!StringUtil.isValidCaptcha(captcha)) {
            ToastUtil.showSafe(context, R.string.account_captcha_error)
            return
        }

        if (!NetWorkUtil.isConnectNet(activity)) {
            ToastUtil.show(activity, R.string.account_not_net)
            loginFailLog("PwdLessCnFragment", "phone", "net error", "10001")
            return
        }
        // The country code is sent exactly as the label shows it, including any "+", unlike
        // getListener, which strips it.
        viewModel.loginByPhoneCaptcha(countryCode, phone, captcha)
    }

    /**
     * Opens the country picker with the current code as its default. This fragment updates the
     * label only through mCountryCodeObserver.
     */
    private val countryCodeListener = View.OnClickListener {
        val intent = Intent(activity, AccountCountryAreaActivity::class.java)
        intent.putExtra(
            "default_key",
            viewBinding.tvCountryCode.text
        )
        ActivityLaunchHelper.startActivityWithAnimation(activity, intent)
    }

    private val checkListener = View.OnClickListener {
        // Toggling only ever enables login here, when both fields are non-empty. Unchecking leaves
        // the button alone, but startLogin still rejects an unchecked agreement.
        viewBinding.ivCheckBox.isSelected = !viewBinding.ivCheckBox.isSelected

        if (viewBinding.etCaptcha.text.toString().isNotEmpty() && viewBinding.etPhone.text.toString().isNotEmpty()) {
            viewBinding.tvLogin.isEnabled = true
        }
    }

    private val getListener = View.OnClickListener {
        // Strips "+" and parses the rest, so "+86" becomes 86.
        val areaNumber = viewBinding.tvCountryCode.text.toString().replace("+", "").toInt()
        val phone = viewBinding.etPhone.text.toString()
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showSafe(context, R.string.account_phone_empty)
            return@OnClickListener
        }
        if (!StringUtil.isPhone(phone)) {
            ToastUtil.showSafe(context, R.string.account_phone_illegal)
            return@OnClickListener
        }

        // No countdown check is needed here because tvGet stays disabled while the countdown runs.
        captchaViewModel.getPhoneCaptcha(phone, areaNumber)
        getVerificationCodeLog("phone")
    }

    private val loginListener = View.OnClickListener {
        clickLoginLog("PwdLessCnFragment", "phone")
        startLogin()
    }

    /**
     * The ls label makes each early return leave only this listener.
     */
    private val dingTalkListener = View.OnClickListener ls@ {
        if (ClickUtil.isFastClick(it.context, true)) {
            return@ls
        }

        if(!checkBoxChecked()){
            return@ls
        }

        DingTalkAuthLogic.getDingTalkAuthCode(activity)
        clickAuthLoginLog("PwdLessCnFragment", "Ding")
    }

    private val wechatListener = View.OnClickListener ls@ {
        if (ClickUtil.isFastClick(it.context, true)) {
            return@ls
        }

        if(!checkBoxChecked()){
            return@ls
        }

        WechatAuthLogic.getWechatAuthCode(activity)
        clickAuthLoginLog("PwdLessCnFragment", "weixin")
    }

    companion object {
        /**
         * Passed to parseResponseOnlyData as the response tag.
         */
        private const val TAG = "PwdLessCnFragment"
        /**
         * Factory with no arguments; the fragment reads its starting state from LastLoginViewModel
         * instead of a Bundle.
         */
        @JvmStatic
        fun newInstance(): Fragment = PwdLessCnFragment()
    }
}
