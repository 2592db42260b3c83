/*
 * Drives the phone-number password reset screen: the user picks a country code, requests an SMS
 * captcha, then submits the captcha with a new password. Click handlers first validate input
 * through the two view models' check methods, then parse the country code label into an Int and
 * call the network methods. Results come back only through the LiveData observers set up in
 * initViewModel, which update the UI, broadcast the new account data and close the host activity.
 * The captcha countdown in captchaViewModel is shared state: the text watcher, the country
 * observer and the countdown observer all consult it before enabling the Get button.
 */
package com.pelnemex.account.ui.fragment

import android.content.Intent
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
import com.pelnemex.account.databinding.FragmentPhoneResetPwdBinding
import com.pelnemex.account.manager.AccountChangePwdListener
import com.pelnemex.account.manager.AccountListener
import com.pelnemex.account.manager.CountryListener
import com.pelnemex.account.manager.LastLoginNotifyManager
import com.pelnemex.account.ui.activity.AccountCountryAreaActivity
import com.pelnemex.account.ui.activity.AccountResetPwdActivity
import com.pelnemex.account.ui.helper.ActivityLaunchHelper
import com.pelnemex.account.ui.helper.CountryCodeHelper
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.loginSuccessLog
import com.pelnemex.account.utils.checkButtonEnable
import com.pelnemex.account.utils.invisiblePwd
import com.pelnemex.account.utils.isPhoneGetCaptcha
import com.pelnemex.account.utils.isPwdVisible
import com.pelnemex.account.utils.setActionListener
import com.pelnemex.account.utils.setTextViewClearingListener
import com.pelnemex.account.utils.toErrorToast
import com.pelnemex.account.utils.visiblePwd
import com.pelnemex.account.viewmodel.AccountCaptchaViewModel
import com.pelnemex.account.viewmodel.AccountResetViewModel
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.tortadex.lib_base.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.pelnemex.mvvmframework.model.State

import java.util.Observer

class ResetPhonePwdFragment : BaseFragment() {
    private lateinit var viewBinding: FragmentPhoneResetPwdBinding
    private lateinit var resetViewModel: AccountResetViewModel
    private lateinit var captchaViewModel: AccountCaptchaViewModel
    /**
     * Fires when CountryListener notifies. It reads the lateinit viewBinding and captchaViewModel,
     * so it must not fire before onCreateView has run initViewModel. A null countdown counts as
     * -1, meaning idle. The Get button is only re-evaluated when idle, so a running countdown such
     * as 42 keeps it disabled even after a country change.
     */
    private val mCountryCodeObserver = Observer { _, obj ->
        if (obj is CountryCodeHelper.CountryModel) {
            viewBinding.tvCountryCode.text = obj.phoneCode
        }
        val captchaLimitTimeNum = captchaViewModel.countDown.value ?: -1
        if (captchaLimitTimeNum < 0) {
            viewBinding.tvGet.isEnabled =
                viewBinding.etPhone.text.toString().isPhoneGetCaptcha()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registered here and removed in onDestroyView, so the observer lives exactly as long as
        // the view.
        CountryListener.addObserver(mCountryCodeObserver)
        viewBinding = FragmentPhoneResetPwdBinding.inflate(inflater)
        initView()
        initViewModel()

        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // viewBinding is a plain lateinit field, so it still points at the old views after
        // super.onDestroyView and the keyboard can be closed through etCaptcha.
        closeKeyBord(viewBinding.etCaptcha, viewBinding.etCaptcha.context)
        CountryListener.deleteObserver(mCountryCodeObserver)
    }

    private fun initView() {
        // Starts from the last phone code used. Get stays disabled until the phone text passes
        // isPhoneGetCaptcha in the watcher below.
        viewBinding.tvCountryCode.text = CountryCodeHelper.getLastPhoneCode()
        viewBinding.tvGet.isEnabled = false
        viewBinding.tvGet.setOnClickListener {
            val phone = viewBinding.etPhone.text.toString()
            val checkPhoneResult = captchaViewModel.checkPhoneLegality(phone)
            // Only three result codes are handled; any other value from checkPhoneLegality does
            // nothing.
            when (checkPhoneResult) {
                AccountCaptchaViewModel.CHECK_TYPE_MAIN_ILLEGAL -> {
                    ToastUtil.showSafe(context, R.string.account_phone_illegal)
                }
                AccountCaptchaViewModel.CHECK_TYPE_MAIN_NULL -> {
                    ToastUtil.showSafe(context, R.string.account_phone_empty)
                }
                AccountCaptchaViewModel.CHECK_TYPE_SUC -> {
                    if (!NetWorkUtil.isConnectNet(context)) {
                        ToastUtil.show(context, R.string.account_not_net); return@setOnClickListener
                    }
                    try {
                        // Strips the plus sign, so "+44" becomes 44. A label that is not numeric
                        // throws, is caught and logged, and no captcha request is sent.
                        val code = viewBinding.tvCountryCode.text.toString().replace("+","").toInt()
                        captchaViewModel.getPhoneCaptcha(phone, code)
                    }catch (e : Exception){
                        Logger.d("重置密码页面，国家码错误 ${viewBinding.tvCountryCode.text}")
                    }
                }
            }
        }

        viewBinding.tvSubmit.setOnClickListener {
            val phone = viewBinding.etPhone.text.toString()
            val captcha = viewBinding.etCaptcha.text.toString()
            val password = viewBinding.etSetPassword.text.toString()
            // The view model decides which check fails first. A result code not listed here leaves
            // the click without any feedback.
            val checkPhoneResult = resetViewModel.checkPhone(phone, captcha, password)
            when (checkPhoneResult) {
                AccountResetViewModel.CHECK_TYPE_CAPTCHA_ILLEGAL -> {
                    ToastUtil.showSafe(context, R.string.account_captcha_error)
                }
                AccountResetViewModel.CHECK_TYPE_PASSWORD_NULL -> {
                    ToastUtil.showSafe(context, R.string.account_password_empty)
                }
                AccountResetViewModel.CHECK_TYPE_CAPTCHA_NULL -> {
                    ToastUtil.showSafe(context, R.string.account_captcha_empty)
                }
                AccountResetViewModel.CHECK_TYPE_MAIN_ILLEGAL -> {
                    ToastUtil.showSafe(context, R.string.account_phone_illegal)
                }
                AccountResetViewModel.CHECK_TYPE_MAIN_NULL -> {
                    ToastUtil.showSafe(context, R.string.account_phone_empty)
                }
                AccountResetViewModel.CHECK_TYPE_SUC -> {
                    if (!NetWorkUtil.isConnectNet(context)) {
                        ToastUtil.show(
                            context,
                            R.string.account_not_net
                        )
                        // Records the failed attempt under the "phoneForReset" source with code
                        // "10001" before returning.
                        loginFailLog("ResetPhonePwdFragment", "phoneForReset", "net error", "10001")
                        return@setOnClickListener
                    }
                    try {
                        val code = viewBinding.tvCountryCode.text.toString().replace("+","").toInt()
                        // Argument order here is phone, password, captcha, code, unlike checkPhone
                        // above, which takes phone, captcha, password.
                        resetViewModel.resetPhonePwd(phone, password, captcha, code)
                    }catch (e : Exception){
                        Logger.d("重置密码页面，国家码错误 ${viewBinding.tvCountryCode.text}")
                    }
                }
            }
        }
        viewBinding.ivClearPhoneIcon.setTextViewClearingListener(viewBinding.etPhone)
        viewBinding.ivClearPhonePwdIcon.setTextViewClearingListener(viewBinding.etSetPassword)
        viewBinding.ivSetPwdIcon.setOnClickListener {
            // Selected is computed from the state before the toggle, so the icon is selected
            // exactly when the password becomes visible.
            viewBinding.ivSetPwdIcon.isSelected = !viewBinding.etSetPassword.isPwdVisible()
            if (viewBinding.etSetPassword.isPwdVisible()) {
                viewBinding.etSetPassword.invisiblePwd()
            } else {
                viewBinding.etSetPassword.visiblePwd()
            }
        }
        // Passes the current label as "default_key". No result is read back here; the label
        // changes only through mCountryCodeObserver.
        viewBinding.llCountryCode.setOnClickListener {
            val intent = Intent(
                activity,
                AccountCountryAreaActivity::class.java
            )
            intent.putExtra("default_key", viewBinding.tvCountryCode.text.toString())
            ActivityLaunchHelper.startActivityWithAnimation(activity, intent)
        }

        //设置密码输入框字体
        viewBinding.etSetPassword.typeface = Typeface.DEFAULT

        viewBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Same idle-countdown guard as mCountryCodeObserver, so typing never re-enables Get
            // while a countdown runs.
            override fun afterTextChanged(s: Editable?) {
                val content = s.toString()
                val captchaLimitTimeNum = captchaViewModel.countDown.value ?: -1
                if (captchaLimitTimeNum < 0) {
                    viewBinding.tvGet.isEnabled = content.isPhoneGetCaptcha()
                }
            }
        })

        // checkButtonEnable watches the phone and captcha fields and reports through the lambda
        // whether submit should be enabled.
        viewBinding.etPhone.checkButtonEnable(viewBinding.etCaptcha) {
            viewBinding.tvSubmit.isEnabled = it
        }

        // The keyboard action chains focus from phone to captcha to password. On the password
        // field it triggers submit through the same click handler.
        viewBinding.etPhone.setActionListener {
            openKeyBord(viewBinding.etCaptcha, viewBinding.etCaptcha.context)
        }

        viewBinding.etCaptcha.setActionListener {
            openKeyBord(viewBinding.etSetPassword, viewBinding.etSetPassword.context)
        }

        viewBinding.etSetPassword.setActionListener {
            viewBinding.tvSubmit.performClick()
        }
    }

    /**
     * Empty override; all setup happens in onCreateView through initView and initViewModel.
     */
    override fun initData() {
    }

    private fun initViewModel() {
        // Scoped to this fragment, so a fresh view model is created per fragment instance.
        resetViewModel = ViewModelProvider(this)[AccountResetViewModel::class.java]
        // Emits on a successful reset. The user payload is serialized to JSON and sent to both
        // listeners, and the short user info is saved as the last login with the "phoneForReset"
        // source. The screen closes only when the host is AccountResetPwdActivity. Logging and the
        // toast run after onBackPressed, on the same callback.
        resetViewModel.liveData.observe(viewLifecycleOwner) {
            Logger.d("重置密码成功")
            AccountListener.getInstance().onDataChange(JSON.toJSONString(it))
            AccountChangePwdListener.getInstance().onDataChange(JSON.toJSONString(it))
            LastLoginNotifyManager.notify(
                LastLoginNotifyManager.UserShortInfo(
                    it.api_token,
                    it.user.avatar,
                    it.user.nickname,
                    it.user.telephone,
                    "phoneForReset"
                )
            )
            (activity as? AccountResetPwdActivity)?.onBackPressed()
            loginSuccessLog("resetPhonePwd", "phoneForReset", false)
            ToastUtil.show(activity, R.string.account_change_password_success)
        }
        // Only State.Error is acted on; any other state is ignored.
        resetViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is State.Error -> {
                    doStateError(it)
                }
            }
        }

        // The factory passes SCENE_RESET_PWD, so captcha requests from this screen are tied to the
        // reset-password scene.
        captchaViewModel =
            ViewModelProvider(this, AccountCaptchaViewModel.ViewModeFactory(CaptchaApi.SCENE_RESET_PWD))
                .get(AccountCaptchaViewModel::class.java)
        // A successful send starts the countdown, which disables Get through the countDown
        // observer, and moves the keyboard to the captcha field.
        captchaViewModel.liveData.observe(viewLifecycleOwner) {
            ToastUtil.show(activity, R.string.account_bind_captcha_success)
            captchaViewModel.startCountDown()
            openKeyBord(viewBinding.etCaptcha, viewBinding.etCaptcha.context)
        }
        // A negative value means idle, which shows the Get label and enables the button. Otherwise
        // it shows the seconds, for example 42 shows "42s", and disables it. Returning to idle
        // enables Get even if the phone text would fail isPhoneGetCaptcha.
        captchaViewModel.countDown.observe(viewLifecycleOwner) { captchaLimitTimeNum ->
            viewBinding.tvGet.isEnabled = captchaLimitTimeNum < 0
            viewBinding.tvGet.text =
                if (captchaLimitTimeNum < 0) getString(R.string.account_get) else captchaLimitTimeNum.toString() + "s"
        }
        captchaViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is State.Error -> {
                    doStateError(it)
                }
            }
        }
    }

    private fun doStateError(it: State.Error) {
        // Skips all messages once the host activity is gone, finishing or destroyed, so no toast
        // is shown against a dead activity.
        val activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        when (it.httpResponseCode) {
            // HTTP 200 with an error state means a business failure, so the server status field
            // picks the message.
            200 -> {
                errorStatusToToast(it.status)
            }
            403, 401 -> {
                Logger.e("注册 授权失败或者认证失败 反馈给后台询问理由！")
                ToastUtil.show(
                    activity, R.string.account_request_error
                )
            }
            400 -> {
                // toErrorToast returning true means it already showed a message, so the generic
                // parameter toast is skipped.
                if (it.toErrorToast(activity))
                    return
                Logger.e("注册请求的参数错误，和后台对接不上，请检查！")
                ToastUtil.show(
                    activity, R.string.account_error_param
                )
            }
            else -> { //未知
                Logger.e("注册 后台挂了？恭喜你了。")
                ToastUtil.show(
                    activity, R.string.account_request_error
                )
            }
        }
    }

    /**
     * Maps the server status to a message. Any unlisted status falls back to the generic
     * request-error toast.
     */
    private fun errorStatusToToast(status: Int) {
        when (status) {
            StatusCode.CHECK_CAPTCHA_LIMIT -> {
                ToastUtil.show(
                    activity, R.string.account_captcha_request_more
                )
            }
            StatusCode.RESET_PASSWORD_OVER_LIMIT -> {
                ToastUtil.show(
                    activity, R.string.account_reset_password_count
                )
            }
            StatusCode.USER_IS_FORBIDDEN -> {
                ToastUtil.showSafe(context, R.string.account_error_banned)
            }
            StatusCode.USER_DOES_NOT_EXIST -> {
                ToastUtil.showSafe(context, R.string.account_error_not_exist)
            }
            StatusCode.VERIFICATION_CODE_LIMIT -> {
                ToastUtil.showSafe(context, R.string.account_captcha_count)
            }
            StatusCode.FAILED_TO_SEND_SMS -> {
                ToastUtil.show(
                    activity, R.string.account_captcha_send_msg_error
                )
            }
            StatusCode.VERIFICATION_CODE_ERROR -> {
                ToastUtil.showSafe(context, R.string.account_captcha_error)
            }
            else -> {
                ToastUtil.show(
                    activity, R.string.account_request_error
                )
            }
        }
    }

}
