/*
 * Runs the password login screen: it collects an account and a password, checks them locally, and
 * then calls viewModel.loginByAccountPassword. Results come back through two observers. liveData
 * hands successful data to parseResponseOnlyData. state shows or hides the host's loading dialog
 * and turns errors into toasts, chosen first by HTTP code and then by server status. The fragment
 * also pre-fills the account from the activity-scoped LastLoginViewModel and may restart the
 * third-party login recorded there. onCreateView must inflate viewBinding before initViewModel and
 * initView run, because both read it.
 */
package com.pelnemex.account.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.R
import com.pelnemex.account.api.BaseAccountApi.StatusCode
import com.pelnemex.account.databinding.LayoutAccountLoginPwdCnBinding
import com.pelnemex.account.ui.activity.AccountLoginActivity
import com.pelnemex.account.ui.activity.AccountResetPwdActivity
import com.pelnemex.account.ui.helper.clickAuthLoginLog
import com.pelnemex.account.ui.helper.clickLoginLog
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.parseResponseOnlyData
import com.pelnemex.account.utils.autoTitleSize
import com.pelnemex.account.utils.checkButtonEnable
import com.pelnemex.account.utils.setActionListener
import com.pelnemex.account.utils.setTextViewClearingListener
import com.pelnemex.account.utils.toErrorToast
import com.pelnemex.account.utils.ViewForToastTask
import com.pelnemex.account.viewmodel.AccountLoginViewModel
import com.pelnemex.account.viewmodel.LastLoginViewModel
import com.pelnemex.auth.logic.DingTalkAuthLogic
import com.pelnemex.auth.logic.WechatAuthLogic
import com.pelnemex.auth.manager.QQLoginManager
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.StringUtil
import com.pelnemex.common.function.DeviceInfoUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.tortadex.lib_base.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.pelnemex.mvvmframework.model.State

class PwdCNFragment : BaseFragment() {
    /**
     * Scoped to the activity, so it holds the same values as any other fragment of that activity.
     * Being lazy, requireActivity is first called from initView, when the fragment is attached.
     */
    private val lastViewModel: LastLoginViewModel by lazy { ViewModelProvider(requireActivity()).get(LastLoginViewModel::class.java) }
    private lateinit var viewBinding: LayoutAccountLoginPwdCnBinding
    /**
     * Set in initViewModel; scoped to this fragment, so each instance has its own request state.
     */
    private lateinit var viewModel: AccountLoginViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        viewBinding = LayoutAccountLoginPwdCnBinding.inflate(inflater)
        // Must follow the binding inflation, because the observers and listeners set up here use
        // viewBinding.
        initViewModel()
        initView()
        return viewBinding.root
    }

    override fun initData() {

    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[AccountLoginViewModel::class.java]
        viewModel.liveData.observe(viewLifecycleOwner) { response ->
            val activity = activity
            // Drops responses that arrive after the host activity is gone or finishing.
            if (null == activity || activity.isFinishing || activity.isDestroyed) return@observe
            // getLoginMethod reads the account field at response time, so editing the field after
            // sending changes the method that is reported.
            parseResponseOnlyData(activity, TAG, getLoginMethod(), response)
        }
        viewModel.state.observe(viewLifecycleOwner) { state ->
            val loginActivity = activity as? AccountLoginActivity
            when (state) {
                is State.Loading -> {
                    // The dialog is only shown or hidden when the host is an AccountLoginActivity;
                    // other hosts get no dialog.
                    loginActivity?.showLoadingDialog("", false)
                }

                is State.Error -> {
                    loginActivity?.hideLoadingDialog()
                    doStateError(state)
                    // Logged after the toast, with the status number as a string.
                    loginFailLog(TAG, getLoginMethod(), "api error", state.status.toString())
                }

                else -> {
                    loginActivity?.hideLoadingDialog()
                }
            }
        }
    }

    private fun doStateError(state: State.Error) {
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) return
        // A 200 code means the server replied but flagged an error in its status, so the status
        // picks the message. For example, 400 first lets toErrorToast show its own message; only
        // if it returns false does the parameter-error toast appear.
        when (state.httpResponseCode) {
            200 -> errorStatusToToast(state.status)
            403, 401 -> {
                Logger.e("登录 授权失败或者认证失败 反馈给后台询问理由！")
                ToastUtil.show(activity, R.string.account_request_error)
            }

            400 -> {
                if (state.toErrorToast(activity)) return
                Logger.e("登录请求的参数错误，和后台对接不上，请检查！")
                ToastUtil.show(activity, R.string.account_error_param)
            }

            else -> {
                Logger.e("登录 后台挂了？恭喜你了。")
                ToastUtil.show(activity, R.string.account_request_error)
            }
        }
    }

    /**
     * Maps known server status codes to messages; any other status, including an unknown code,
     * falls back to the generic login-failed toast.
     */
    private fun errorStatusToToast(status: Int) {
        when (status) {
            StatusCode.PASSWORD_ERROR -> ToastUtil.showSafe(context, R.string.account_password_error)
            StatusCode.FAILED_TO_SEND_SMS -> ToastUtil.show(activity, R.string.account_captcha_send_msg_error)
            StatusCode.CHECK_CAPTCHA_LIMIT -> ToastUtil.show(activity, R.string.account_captcha_request_more)
            StatusCode.USER_IS_FORBIDDEN -> ToastUtil.showSafe(context, R.string.account_error_banned)
            StatusCode.USER_DOES_NOT_EXIST -> ToastUtil.showSafe(context, R.string.account_error_not_exist)
            StatusCode.RESET_PASSWORD_OVER_LIMIT -> ToastUtil.show(activity, R.string.account_reset_password_count)
            else -> ToastUtil.show(activity, R.string.account_login_fail)
        }
    }

    private fun initView() {
        viewBinding.tvTitle.autoTitleSize()
        // This is the password screen, so the reset row offers the message-login link and hides
        // the password-login one.
        viewBinding.layoutAccountReset.tvPsdLogin.visibility = View.GONE
        viewBinding.layoutAccountReset.tvMsgLogin.visibility = View.VISIBLE
        viewBinding.layoutAccountReset.tvMsgLogin.setOnClickListener {
            when (val activity = activity) {
                is AccountLoginActivity -> {
                    // Switches screens through the activity's fragmentHelper; under any other host
                    // the tap does nothing.
                    activity.fragmentHelper.showLessPwdFragment()
                }

                else -> {}
            }
        }
        viewBinding.layoutAccountReset.tvResetPsd.setOnClickListener {
            startActivity(Intent(activity, AccountResetPwdActivity::class.java))
        }
        // The same application flag also decides, in startLogin, whether only phone numbers or
        // phone numbers and emails are accepted.
        val accountNameResId: Int = if (AccountApplication.getInstance().isShowPhoneCNEmailOther) {
            R.string.account_phone_number
        } else {
            R.string.account_phone_email
        }
        viewBinding.etAccount.setHint(accountNameResId)
        viewBinding.ivClearAccountIcon.setTextViewClearingListener(viewBinding.etAccount)
        viewBinding.ivClearPasswordIcon.setTextViewClearingListener(viewBinding.etPassword)
        viewBinding.tvLogin.setOnClickListener(loginListener)
        // Login starts disabled; checkButtonEnable then turns it on and off from the contents of
        // the two fields.
        viewBinding.tvLogin.isEnabled = false
        viewBinding.ivCheckBox.isSelected = false
        viewBinding.ivCheckBox.setOnClickListener(checkListener)
        // The agreement box is made visible only for one value of the "category" app metadata.
        // Otherwise it keeps its layout visibility, yet startLogin still requires it to be
        // selected.
        if (DeviceInfoUtil.getAppMetaData(activity, "category") == "chn-huawei") {
            viewBinding.ivCheckBox.visibility = View.VISIBLE
        }
        viewBinding.etPassword.typeface = Typeface.DEFAULT
        if (DeviceUtil.isEMUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            // On this branch the field gets plain text input with the password transformation set
            // explicitly, so the typed text stays masked.
            viewBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
            viewBinding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        viewBinding.etAccount.checkButtonEnable(viewBinding.etPassword) { isEnable ->
            viewBinding.tvLogin.isEnabled = isEnable
        }
        viewBinding.etAccount.typeface = Typeface.DEFAULT
        // HideReturns keeps the account text unmasked.
        viewBinding.etAccount.transformationMethod = HideReturnsTransformationMethod.getInstance()
        viewBinding.ivSetPwdIcon.setOnClickListener {
            // Computed before the toggle, so it equals the state after it. If the password is
            // masked, isPwdVisible is false, the icon becomes selected, and visiblePwd runs.
            viewBinding.ivSetPwdIcon.isSelected = !isPwdVisible()
            if (isPwdVisible()) {
                invisiblePwd()
            } else {
                visiblePwd()
            }
        }
        viewBinding.ivSetPwdIcon.isSelected = false
        AccountPolicyUtil.setAccountPolicyText(activity, viewBinding.tvPolicy)
        viewBinding.etAccount.setActionListener {
            // The keyboard action on the account field moves input to the password field.
            openKeyBord(viewBinding.etPassword, viewBinding.etPassword.context)
        }
        viewBinding.etPassword.setActionListener {
            // The keyboard action on the password field goes through the same path as tapping
            // login, including the click log and all checks.
            viewBinding.tvLogin.performClick()
        }
        // Pre-fills the account from the last login stored in the shared view model.
        viewBinding.etAccount.setText(lastViewModel.account)
        // Restart the third-party login that was used last time
        when (lastViewModel.loginMethod) {
            "qq" -> activity?.let {
                // This branch runs only with a non-null activity; the two branches below pass
                // activity as is.
                QQLoginManager.doLogin(it)
                clickAuthLoginLog(TAG, "qq")
            }

            "weixin" -> {
                WechatAuthLogic.getWechatAuthCode(activity)
                clickAuthLoginLog(TAG, "weixin")
            }

            "dingtalk" -> {
                DingTalkAuthLogic.getDingTalkAuthCode(activity)
                clickAuthLoginLog(TAG, "dingtalk")
            }
        }
    }

    private fun isPwdVisible(): Boolean {
        // True only when the current transformation is HideReturns; a null transformation counts
        // as hidden.
        return viewBinding.etPassword.transformationMethod?.let {
            HideReturnsTransformationMethod::class.isInstance(it)
        } ?: false
    }

    private fun visiblePwd() {
        viewBinding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        // Puts the cursor back at the end of the text after the transformation swap.
        viewBinding.etPassword.setSelection(viewBinding.etPassword.text.toString().length)
    }

    private fun invisiblePwd() {
        viewBinding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        viewBinding.etPassword.setSelection(viewBinding.etPassword.text.toString().length)
    }

    /**
     * Toggles agreement acceptance. It can enable login when both fields are non-empty but never
     * disables it, even when unchecking.
     */
    private val checkListener = View.OnClickListener {
        viewBinding.ivCheckBox.isSelected = !viewBinding.ivCheckBox.isSelected
        if (viewBinding.etAccount.text.toString().isNotEmpty()
            && viewBinding.etPassword.text.toString().isNotEmpty()
        ) {
            viewBinding.tvLogin.isEnabled = true
        }
    }

    private val loginListener = View.OnClickListener {
        // Logged before any check, so taps that validation rejects are logged too.
        clickLoginLog(TAG, getLoginMethod())
        startLogin()
    }

    /**
     * Returns "pwd" for any phone-like account and "email" for everything else, including input
     * that is neither.
     */
    private fun getLoginMethod(): String {
        return if (StringUtil.isPhone(viewBinding.etAccount.text.toString())) {
            "pwd"
        } else {
            "email"
        }
    }

    /**
     * When unchecked, shows ptvToast, posts a ViewForToastTask that hides it after 2000 ms, and on API 23 or
     * higher hides the keyboard.
     */
    private fun checkBoxChecked(): Boolean {
        if (!viewBinding.ivCheckBox.isSelected) {
            viewBinding.ptvToast.apply {
                visibility = View.VISIBLE
                HandlerUtil.getMainHandler().postDelayed(ViewForToastTask(this), 2000)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity?.run {
                    val inputMethodManager =
                        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        this.window.decorView.windowToken,
                        0
                    )
                }
            }
            return false
        }
        return true
    }

    /**
     * Checks run in a fixed order and the first failure shows a toast and stops: agreement, empty
     * account, account format, empty password, length, network. Length must be 6 to 20 inclusive,
     * so 5 characters fail, 20 pass and 21 fail.
     */
    private fun startLogin() {
        val account = viewBinding.etAccount.text.toString()
        val pwd = viewBinding.etPassword.text.toString()
        // Runs first, so an unchecked box shows ptvToast even when both fields are empty.
        if (!checkBoxChecked()) return
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showSafe(context, R.string.account_account_empty)
            return
        }
        if (AccountApplication.getInstance().isShowPhoneCNEmailOther) {
            if (!StringUtil.isPhone(account)) {
                ToastUtil.showSafe(context, R.string.account_phone_illegal)
                return
            }
        } else {
            if (!StringUtil.isPhone(account) && !StringUtil.isEmail(account)) {
                ToastUtil.showSafe(context, R.string.account_account_illegal)
                return
            }
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showSafe(context, R.string.account_password_empty)
            return
        }
        if (pwd.length < 6 || pwd.length > 20) {
            ToastUtil.showSafe(context, R.string.account__password_invalid)
            return
        }
        if (!NetWorkUtil.isConnectNet(activity)) {
            ToastUtil.show(activity, R.string.account_not_net)
            // Only the network failure is logged as a login failure, with code "10001"; the local
            // validation failures above are not logged.
            loginFailLog(TAG, getLoginMethod(), "net error", "10001")
            return
        }
        // The outcome arrives through the liveData and state observers set up in initViewModel.
        viewModel.loginByAccountPassword(account, pwd)
    }

    companion object {
        private const val TAG = "PwdCNFragment"

        /**
         * Static for Java callers; it creates the fragment with no arguments.
         */
        @JvmStatic
        fun newInstance(): Fragment {
            return PwdCNFragment()
        }
    }
}
