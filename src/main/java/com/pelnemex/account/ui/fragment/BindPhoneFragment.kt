/*
 * Binds a phone number to the account given by userId and token, through an SMS captcha request
 * followed by a submit of phone, country code and captcha. Button clicks validate the input and
 * call the captcha and bind view models. Their liveData and state observers drive toasts, a
 * countdown on the get button and an activity-scoped loading dialog. A country picked in another
 * activity comes back through CountryListener, which is observed only between onCreateView and
 * onDestroyView. A successful bind is forwarded as JSON to AccountBindListener and the host
 * activity is backed out of.
 */
package com.pelnemex.account.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.pelnemex.account.R
import com.pelnemex.account.api.BaseAccountApi.StatusCode
import com.pelnemex.account.api.CaptchaApi
import com.pelnemex.account.databinding.FragmentBindPhoneBinding
import com.pelnemex.account.manager.AccountBindListener
import com.pelnemex.account.manager.CountryListener
import com.pelnemex.account.ui.activity.AccountBinderActivity
import com.pelnemex.account.ui.activity.AccountCountryAreaActivity
import com.pelnemex.account.ui.helper.ActivityLaunchHelper
import com.pelnemex.account.ui.helper.CountryCodeHelper
import com.pelnemex.account.ui.helper.getVerificationCodeLimitLog
import com.pelnemex.account.ui.helper.getVerificationCodeLog
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.loginSuccessLog
import com.pelnemex.account.utils.isPhoneGetCaptcha
import com.pelnemex.account.utils.toErrorToast
import com.pelnemex.account.utils.autoTitleSize
import com.pelnemex.account.utils.checkButtonEnable
import com.pelnemex.account.utils.setActionListener
import com.pelnemex.account.viewmodel.AccountBindViewModel
import com.pelnemex.account.viewmodel.AccountCaptchaViewModel
import com.pelnemex.account.viewmodel.ShowDialogViewModel
import com.pelnemex.common.StringUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.tortadex.lib_base.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.pelnemex.mvvmframework.model.State

// The defaults give the no-argument constructor that recreation needs; AccountBinderActivity then
// replaces the restored fragment with one built from its intent.
class BindPhoneFragment(private val userId: String = "", private val token: String = "") : BaseFragment() {
    private lateinit var viewBinding: FragmentBindPhoneBinding
    private lateinit var bindViewModel: AccountBindViewModel
    private lateinit var captchaViewModel: AccountCaptchaViewModel
    /**
     * Assigned last in initViewModel; the state observers that use it only run once the view
     * lifecycle is started, after onCreateView has returned.
     */
    private lateinit var dialogViewModel: ShowDialogViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.viewBinding = FragmentBindPhoneBinding.inflate(inflater)
        // Registered per created view and removed in onDestroyView, so country updates stop
        // reaching a binding whose view is gone.
        CountryListener.addObserver(mCountryCodeObserver)
        // initViewModel must run before initView, because the phone TextWatcher set up there reads
        // captchaViewModel.countDown.
        initViewModel()
        initView()
        return viewBinding.root
    }

    override fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CountryListener.deleteObserver(mCountryCodeObserver)
    }

    private fun initViewModel() {
        bindViewModel = ViewModelProvider(this).get(AccountBindViewModel::class.java)
        bindViewModel.liveData.observe(viewLifecycleOwner, Observer {
            // Each bind result is serialized with fastjson and broadcast to AccountBindListener
            // before the success log and toast.
            AccountBindListener.getInstance().onDataChange(JSON.toJSONString(it))
            loginSuccessLog("BindPhoneFragment", "bindPhone", false)
            ToastUtil.showSafe(activity, R.string.account_bind_success)
            // 绑定成功直接退出
            val accountBindActivity = activity as? AccountBinderActivity
            accountBindActivity?.onBackPressed()
        })
        // Loading shows the dialog; every other state hides it, and Error is also passed to
        // doStateError for a toast and failure log.
        bindViewModel.state.observe(viewLifecycleOwner, Observer {
            if (it is State.Loading) {
                dialogViewModel.showDialog("", false)
            } else if (it is State.Error) {
                dialogViewModel.hideDialog()
                doStateError(it)
            } else {
                dialogViewModel.hideDialog()
            }
        })

        // The factory passes CaptchaApi.SCENE_BIND, so captchas from this view model are requested
        // for the bind scene.
        captchaViewModel =
            ViewModelProvider(this, AccountCaptchaViewModel.ViewModeFactory(CaptchaApi.SCENE_BIND))
                .get(AccountCaptchaViewModel::class.java)
        // A sent captcha starts the countdown and opens the keyboard on the captcha field.
        captchaViewModel.liveData.observe(viewLifecycleOwner, Observer {
            ToastUtil.show(activity, R.string.account_bind_captcha_success)
            captchaViewModel.startCountDown()
            openKeyBord(viewBinding.etCaptcha, viewBinding.etCaptcha.context)
        })
        captchaViewModel.countDown.observe(viewLifecycleOwner, Observer {
            // A negative count means no countdown is running: for example 30 disables the button
            // and shows "30s", while -1 re-enables it with the plain "get" label.
            viewBinding.tvGet.isEnabled = it < 0
            viewBinding.tvGet.text = if (it < 0) {
                getString(R.string.account_get)
            } else {
                "${it}s"
            }
        })
        captchaViewModel.state.observe(viewLifecycleOwner, Observer {
            if (it is State.Loading) {
                dialogViewModel.showDialog("", false)
            } else if (it is State.Error) {
                dialogViewModel.hideDialog()
                doStateError(it)
            } else {
                dialogViewModel.hideDialog()
            }
        })
        val activity = activity ?: return
        dialogViewModel = ViewModelProvider(activity).get(ShowDialogViewModel::class.java)
    }

    private fun doStateError(it: State.Error) {
        // Toasts are skipped for a missing, finishing or destroyed activity; these early returns
        // also skip the failure log.
        val activity: Activity = activity ?: return
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        when (it.httpResponseCode) {
            400 -> {
                // toErrorToast may show its own message and return true, which ends handling
                // before the generic parameter toast and the failure log.
                if (it.toErrorToast(activity)) return
                Logger.e("注册请求的参数错误，和后台对接不上，请检查！")
                ToastUtil.show(activity, R.string.account_error_param)
            }

            401 -> {
                Logger.e("注册 授权失败或者认证失败 反馈给后台询问理由！")
                ToastUtil.show(activity, R.string.account_request_error)
            }

            403 -> {
                Logger.e("注册 授权失败或者认证失败 反馈给后台询问理由！")
                ToastUtil.show(activity, R.string.account_request_error)
            }

            // HTTP 200 here means the request went through but the server's status field reports a
            // failure, which errorStatusToToast maps to a message.
            200 -> {
                errorStatusToToast(it.status)
            }

            else -> {
                Logger.e("注册 后台挂了？恭喜你了。")
                ToastUtil.show(activity, R.string.account_request_error)
            }
        }
        // Reached after every branch except the early returns, with the detail formatted like
        // "200/<status>".
        loginFailLog("BindPhoneFragment", "bindPhone", "api error", "${it.httpResponseCode}/${it.status}")
    }

    /**
     * Turns a server status code into a toast; only VERIFICATION_CODE_LIMIT also writes a log, and
     * any unlisted code falls back to the generic bind failure.
     */
    private fun errorStatusToToast(status: Int) {
        when (status) {
            StatusCode.VERIFICATION_CODE_LIMIT -> {
                ToastUtil.showSafe(context, R.string.account_captcha_count)
                getVerificationCodeLimitLog("phone")
            }

            StatusCode.FAILED_TO_SEND_SMS -> {
                ToastUtil.show(activity, R.string.account_captcha_send_msg_error)
            }

            StatusCode.VERIFICATION_CODE_ERROR -> {
                ToastUtil.showSafe(context, R.string.account_captcha_error)
            }

            StatusCode.CHECK_CAPTCHA_LIMIT -> {
                ToastUtil.show(activity, R.string.account_captcha_request_more)
            }

            StatusCode.ALREADY_BOUND_TO_ANOTHER_USER -> {
                ToastUtil.show(activity, R.string.account_bind_phone_has_bind)
            }

            StatusCode.DUPLICATE_BINDING -> {
                ToastUtil.show(activity, R.string.account_bind_repeat_error)
            }

            else -> {
                ToastUtil.show(activity, R.string.account_bind_fail)
            }
        }
    }

    private fun initView() {
        // 自适应大小
        viewBinding.tvTitle.autoTitleSize()
        // Checks run in order (phone, empty captcha, captcha format, network), and the first
        // failure shows a toast and stops the bind request.
        viewBinding.tvSubmit.setOnClickListener {
            val countryCode = CountryCodeHelper.getLastPhoneCode()
            val phone = viewBinding.etPhone.text.toString()
            val captcha = viewBinding.etCaptcha.text.toString()
            if (!checkPhone(phone)) return@setOnClickListener

            if (TextUtils.isEmpty(captcha)) {
                ToastUtil.showSafe(context, R.string.account_captcha_empty)
                return@setOnClickListener
            }
            if (!StringUtil.isValidCaptcha(captcha)) {
                ToastUtil.showSafe(context, R.string.account_captcha_error)
                return@setOnClickListener
            }
            if (!NetWorkUtil.isConnectNet(activity)) {
                ToastUtil.show(activity, R.string.account_not_net)
                loginFailLog("BindPhoneFragment", "bindPhone", "net error", "10001")
                return@setOnClickListener
            }
            val countryAbbr = CountryCodeHelper.getLastCountry().countryAbbr
            bindViewModel.bindPhone(userId, token, phone, countryCode, captcha, countryAbbr)
        }
        // The get button starts disabled and is enabled by the phone TextWatcher once the text
        // passes isPhoneGetCaptcha.
        viewBinding.tvGet.isEnabled = false

        viewBinding.tvGet.setOnClickListener {
            // The displayed code loses its plus sign and is parsed, so "+86" becomes 86; submit
            // instead takes the code from CountryCodeHelper.
            val countryCode = viewBinding.tvCountryCode.text.toString().replace("+", "").toInt()
            val phone = viewBinding.etPhone.text.toString()
            if (!checkPhone(phone)) return@setOnClickListener
            captchaViewModel.getPhoneCaptcha(phone, countryCode)
            getVerificationCodeLog("bind phone")
        }

        viewBinding.llCountryCode.setOnClickListener {
            val intent = Intent(activity, AccountCountryAreaActivity::class.java)
            // The current phone code is passed under default_key to the country picker, whose
            // choice returns through mCountryCodeObserver.
            intent.putExtra("default_key", CountryCodeHelper.getLastPhoneCode())
            ActivityLaunchHelper.startActivityWithAnimation(activity as Activity, intent)
        }
        // The initial code shown comes from the last saved country.
        viewBinding.tvCountryCode.text = CountryCodeHelper.getLastCountry().phoneCode
        // 短信按钮
        viewBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                val phone = s.toString()
                // The button is toggled only when the countdown value is null or negative, so
                // typing cannot re-enable it while a countdown is running.
                if ((captchaViewModel.countDown.value ?: -1) < 0) {
                    viewBinding.tvGet.isEnabled = phone.isPhoneGetCaptcha()
                }
            }
        })
        //按钮控制
        viewBinding.etCaptcha.checkButtonEnable(viewBinding.etPhone) {
            viewBinding.tvSubmit.isEnabled = it
        }

        //软键盘响应，切换到验证码输入框
        viewBinding.etPhone.setActionListener {
            // The keyboard action on the phone field moves input to the captcha field.
            openKeyBord(viewBinding.etCaptcha, viewBinding.etCaptcha.context)
        }
        //验证码回车确认
        viewBinding.etCaptcha.setActionListener {
            // The keyboard action on the captcha field goes through the same validated submit path
            // as a tap.
            viewBinding.tvSubmit.performClick()
        }
    }

    /**
     * An empty phone and a phone rejected by StringUtil.isPhone get separate toasts; both return
     * false so callers stop.
     */
    private fun checkPhone(phone: String): Boolean {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showSafe(context, R.string.account_phone_empty)
            return false
        } else if (!StringUtil.isPhone(phone)) {
            ToastUtil.showSafe(context, R.string.account_phone_illegal)
            return false
        }
        return true
    }

    /**
     * Expects a CountryCodeHelper.CountryModel as the update argument and shows its phone code in
     * the country code label.
     */
    private val mCountryCodeObserver = java.util.Observer { _, model: Any? ->
        model as CountryCodeHelper.CountryModel
        viewBinding.tvCountryCode.text = model.phoneCode
    }
}
