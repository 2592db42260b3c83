/*
 * Drives an email password-reset screen where the user requests an emailed captcha, then submits
 * the captcha with a new password. onCreateView inflates the binding, wires the view listeners,
 * then builds two view models and observes their LiveData. The captcha model's countdown controls
 * the "get" button, and the reset model's result notifies the account listeners and closes the
 * host activity. Errors from both models go through one handler that maps the HTTP code and server
 * status to a toast.
 */
package com.pelnemex.account.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.pelnemex.account.R
import com.pelnemex.account.api.BaseAccountApi.StatusCode
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.account.databinding.FragmentEmailResetPwdBinding
import com.pelnemex.account.manager.AccountChangePwdListener
import com.pelnemex.account.manager.AccountListener
import com.pelnemex.account.manager.LastLoginNotifyManager
import com.pelnemex.account.ui.activity.AccountResetPwdActivity
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.loginSuccessLog
import com.pelnemex.account.utils.toErrorToast
import com.pelnemex.account.utils.checkButtonEnable
import com.pelnemex.account.utils.invisiblePwd
import com.pelnemex.account.utils.isPwdVisible
import com.pelnemex.account.utils.setActionListener
import com.pelnemex.account.utils.setTextViewClearingListener
import com.pelnemex.account.utils.visiblePwd
import com.pelnemex.account.viewmodel.AccountCaptchaViewModel
import com.pelnemex.account.viewmodel.AccountResetViewModel
import com.pelnemex.common.StringUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.tortadex.lib_base.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.pelnemex.mvvmframework.model.State

class ResetEmailPwdFragment : BaseFragment() {

    /**
     * All three are lateinit and are assigned inside onCreateView, so reading them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: FragmentEmailResetPwdBinding
    private lateinit var captchaViewModel: AccountCaptchaViewModel
    private lateinit var resetViewModel: AccountResetViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        viewBinding = FragmentEmailResetPwdBinding.inflate(inflater)

        // initView's closures use captchaViewModel and resetViewModel, but they only run on user
        // events, after initViewModel below has assigned both models.
        initView()
        initViewModel()

        return viewBinding.root
    }

    private fun initView() {
        viewBinding.apply {
            // Starts disabled and becomes enabled only when the text watcher sees a valid email or
            // the countdown observer reports a negative value.
            tvEmailGet.isEnabled = false
            tvEmailGet.setOnClickListener {
                val email = etEmail.text.toString()
                // 1: valid, -1: empty, -2: illegal
                when (captchaViewModel.checkEmailLegality(email)) {
                    AccountCaptchaViewModel.CHECK_TYPE_SUC -> {
                        // The network check runs only after the email passes validation, so an
                        // empty email still shows the empty-email toast when offline.
                        if (!NetWorkUtil.isConnectNet(context)) {
                            ToastUtil.show(context, R.string.account_not_net)
                            return@setOnClickListener
                        }
                        captchaViewModel.getEmailCaptcha(email)
                    }

                    AccountCaptchaViewModel.CHECK_TYPE_MAIN_NULL -> {
                        ToastUtil.showSafe(context, R.string.account_email_empty)
                    }

                    AccountCaptchaViewModel.CHECK_TYPE_MAIN_ILLEGAL -> {
                        ToastUtil.showSafe(context, R.string.account_email_illegal)
                    }
                }
            }

            etEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val email = s.toString()
                    // A null countdown counts as -1, meaning no countdown is running. While a
                    // countdown is at zero or above, the countdown observer alone owns the button,
                    // so typing cannot re-enable it early. For example, at 42 seconds a valid
                    // email leaves the button disabled.
                    if ((captchaViewModel.countDown.value ?: -1) < 0) {
                        viewBinding.tvEmailGet.isEnabled = StringUtil.isEmail(email)
                    }
                }
            })

            tvSubmit.setOnClickListener {
                val email = etEmail.text.toString()
                val captcha = etEmailCaptcha.text.toString()
                val password = etPassword.text.toString()
                // Only CHECK_TYPE_SUC goes on to the request; every other code shows one toast and
                // stops, and an unmatched code does nothing.
                when (resetViewModel.checkEmail(email, captcha, password)) {
                    AccountResetViewModel.CHECK_TYPE_SUC -> {
                        if (!NetWorkUtil.isConnectNet(context)) {
                            ToastUtil.show(context, R.string.account_not_net)
                            // Records the offline case as a failed attempt with code "10001"
                            // before returning without a request.
                            loginFailLog("ResetEmailPwdFragment", "emailForReset", "net error", "10001")
                            return@setOnClickListener
                        }
                        // The argument order here is email, password, captcha, not the email,
                        // captcha, password order used by checkEmail.
                        resetViewModel.resetEmailPwd(email, password, captcha)
                    }

                    AccountResetViewModel.CHECK_TYPE_MAIN_NULL -> {
                        ToastUtil.showSafe(context, R.string.account_email_empty)
                    }

                    AccountResetViewModel.CHECK_TYPE_MAIN_ILLEGAL -> {
                        ToastUtil.showSafe(context, R.string.account_email_illegal)
                    }

                    AccountResetViewModel.CHECK_TYPE_CAPTCHA_NULL -> {
                        ToastUtil.showSafe(context, R.string.account_captcha_empty)
                    }

                    AccountResetViewModel.CHECK_TYPE_PASSWORD_NULL -> {
                        ToastUtil.showSafe(context, R.string.account_password_empty)
                    }

                    AccountResetViewModel.CHECK_TYPE_CAPTCHA_ILLEGAL -> {
                        ToastUtil.showSafe(context, R.string.account_captcha_error)
                    }
                }
            }

            ivClearEmailIcon.setTextViewClearingListener(etEmail)
            ivClearEmailPwdIcon.setTextViewClearingListener(etPassword)

            ivPwdIcon.setOnClickListener {
                // Selection is set from the state before the toggle, so a selected icon means the
                // password is now shown. Hidden gives isPwdVisible false, so the icon becomes
                // selected and visiblePwd runs.
                ivPwdIcon.isSelected = !etPassword.isPwdVisible()
                if (etPassword.isPwdVisible()) {
                    etPassword.invisiblePwd()
                } else {
                    etPassword.visiblePwd()
                }
            }

            ivPwdIcon.isSelected = false
            etPassword.typeface = Typeface.DEFAULT


            // The submit button's enabled state comes only from this callback, which is tied to
            // both the captcha and email fields.
            etEmailCaptcha.checkButtonEnable(etEmail) { enable ->
                tvSubmit.isEnabled = enable
            }



            // Keyboard actions move focus from email to captcha to password. The password action
            // calls performClick, so it goes through the same validation as a tap.
            etEmail.setActionListener {
                openKeyBord(etEmailCaptcha, etEmailCaptcha.context)
            }
            etEmailCaptcha.setActionListener {
                openKeyBord(etPassword, etPassword.context)
            }
            etPassword.setActionListener {
                tvSubmit.performClick()
            }
        }
    }

    private fun initViewModel() {
        // The factory passes the reset-password scene, so captcha requests from this model belong
        // to that scene. Both models are scoped to this fragment.
        val captchaFactory = AccountCaptchaViewModel.ViewModeFactory(CaptchaApi.SCENE_RESET_PWD)
        captchaViewModel = ViewModelProvider(this, captchaFactory).get(AccountCaptchaViewModel::class.java)

        // Each emission means a captcha was sent: it shows a toast, starts the countdown and moves
        // focus to the captcha field.
        captchaViewModel.liveData.observe(viewLifecycleOwner) {
            ToastUtil.show(activity, R.string.account_bind_captcha_success)
            captchaViewModel.startCountDown()

            /**
             * 打开键盘
             */
            openKeyBord(viewBinding.etEmailCaptcha, viewBinding.etEmailCaptcha.context)
        }
        captchaViewModel.countDown.observe(viewLifecycleOwner){
            // A negative value means idle: the button is enabled and shows the "get" label.
            // Otherwise it is disabled and shows the seconds left, so 30 gives "30s". The email is
            // not rechecked here.
            viewBinding.tvEmailGet.isEnabled = it < 0
            viewBinding.tvEmailGet.text = if (it < 0) {
                getString(R.string.account_get)
            }else {
                "${it}s"
            }
        }
        // Only Error states are handled; every other State is ignored.
        captchaViewModel.state.observe(viewLifecycleOwner){
            when (it) {
                is State.Error -> doStateError(it)
                else -> Unit
            }
        }

        resetViewModel = ViewModelProvider(this).get(AccountResetViewModel::class.java)

        // On success, the result is sent as JSON to both listeners. The host is closed only if it
        // is an AccountResetPwdActivity. Then the login log, the last-login notice with token and
        // user info, and the success toast follow.
        resetViewModel.liveData.observe(viewLifecycleOwner) {
            Logger.d("重置密码成功")
            AccountListener.getInstance().onDataChange(JSON.toJSONString(it))
            AccountChangePwdListener.getInstance().onDataChange(JSON.toJSONString(it))
            activity?.let { activity ->
                if (activity is AccountResetPwdActivity) {
                    activity.onBackPressed()
                }
            }

            loginSuccessLog("resetEmailPwd", "emailForReset", false)
            LastLoginNotifyManager.notify(
                LastLoginNotifyManager.UserShortInfo(
                    it.api_token, it.user.avatar, it.user.nickname, it.user.email, "emailForReset"
                )
            )

            ToastUtil.show(activity, R.string.account_change_password_success)
        }
        resetViewModel.state.observe(viewLifecycleOwner){
            when (it) {
                is State.Error -> doStateError(it)
                else -> Unit
            }
        }
    }

    /**
     * Nothing is shown once the activity is gone, finishing or destroyed.
     */
    private fun doStateError(it: State.Error) {
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        when (it.httpResponseCode) {
            // HTTP 200 with an error state means the server rejected the request through its
            // status code, which errorStatusToToast maps to a message.
            200 -> {
                errorStatusToToast(it.status)
            }

            400 -> {
                // toErrorToast returns true when it has shown a specific message. Otherwise the
                // generic parameter-error toast follows.
                if (it.toErrorToast(activity)) {
                    return
                }
                Logger.e("注册请求的参数错误，和后台对接不上，请检查！")
                ToastUtil.show(activity, R.string.account_error_param)
            }

            401, 403 -> {
                Logger.e("注册 授权失败或者认证失败 反馈给后台询问理由！")
                ToastUtil.show(activity, R.string.account_request_error)
            }

            else -> {
                Logger.e("注册 后台挂了？恭喜你了。")
                ToastUtil.show(activity, R.string.account_request_error)
            }
        }
    }

    /**
     * Maps each known server status to its own toast; any other status gets the generic
     * request-error toast.
     */
    private fun errorStatusToToast(status: Int) {
        when(status) {
            /** 验证码请求太多次 */
            StatusCode.CHECK_CAPTCHA_LIMIT -> ToastUtil.show(activity, R.string.account_captcha_request_more)
            /** 重置密码次数超限 */
            StatusCode.RESET_PASSWORD_OVER_LIMIT -> ToastUtil.show(activity, R.string.account_reset_password_count)
            /** 该邮箱已封禁 */
            StatusCode.USER_IS_FORBIDDEN -> ToastUtil.showSafe(context, R.string.account_error_banned)
            /** 该用户不存在 */
            StatusCode.USER_DOES_NOT_EXIST -> ToastUtil.showSafe(context, R.string.account_error_not_exist)
            /** 验证次数超限 */
            StatusCode.VERIFICATION_CODE_LIMIT -> ToastUtil.showSafe(context, R.string.account_captcha_count)
            /** 验证码发送失败 */
            StatusCode.FAILED_TO_SEND_SMS -> ToastUtil.show(activity, R.string.account_captcha_send_msg_error)
            /** 验证码错误 */
            StatusCode.VERIFICATION_CODE_ERROR -> ToastUtil.showSafe(context, R.string.account_captcha_error)
            else -> ToastUtil.show(activity, R.string.account_request_error)
        }
    }

    /**
     * Left empty; all setup happens in onCreateView.
     */
    override fun initData() {

    }
}
