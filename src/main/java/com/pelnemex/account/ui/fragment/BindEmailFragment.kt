/*
 * Collects an email address, checks it and asks AccountBindViewModel to bind it to the account
 * given by userId and token, along with the abbreviation of the last chosen country. Replies come
 * back through two LiveData observers. The data observer hands the JSON-serialized result to
 * AccountBindListener, logs success and leaves the screen. The state observer drives a loading
 * dialog through an activity-scoped ShowDialogViewModel and turns errors into toasts. A country
 * picked in AccountCountryAreaActivity reaches the fragment through CountryListener, which is
 * subscribed when the view is created and unsubscribed when it is destroyed.
 */
package com.pelnemex.account.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSON
import com.pelnemex.account.R
import com.pelnemex.account.api.BaseAccountApi.StatusCode
import com.pelnemex.account.databinding.FragmentBindEmailBinding
import com.pelnemex.account.manager.AccountBindListener
import com.pelnemex.account.manager.CountryListener
import com.pelnemex.account.ui.activity.AccountBinderActivity
import com.pelnemex.account.ui.activity.AccountCountryAreaActivity
import com.pelnemex.account.ui.helper.ActivityLaunchHelper
import com.pelnemex.account.ui.helper.CountryCodeHelper
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.loginSuccessLog
import com.pelnemex.account.utils.autoTitleSize
import com.pelnemex.account.utils.checkButtonEnable
import com.pelnemex.account.utils.setActionListener
import com.pelnemex.account.utils.toErrorToast
import com.pelnemex.account.viewmodel.AccountBindViewModel
import com.pelnemex.account.viewmodel.ShowDialogViewModel
import com.pelnemex.common.StringUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.tortadex.lib_base.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.pelnemex.mvvmframework.model.State
import java.util.Observer

// The defaults give the no-argument constructor that recreation needs; AccountBinderActivity then
// replaces the restored fragment with one built from its intent.
class BindEmailFragment(private val userId: String = "", private val token: String = "") :
    BaseFragment() {

    private lateinit var viewBinding: FragmentBindEmailBinding

    private lateinit var bindViewModel: AccountBindViewModel

    /**
     * Scoped to the host activity rather than this fragment, so the loading dialog is shared with
     * the activity. It is assigned after the state observer is registered, which works because
     * LiveData only delivers once the view lifecycle is started.
     */
    private lateinit var dialogViewModel: ShowDialogViewModel

    override fun initData() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragmentBindEmailBinding.inflate(inflater)
        // Pairs with the removal in onDestroyView, so each created view adds exactly one
        // registration. Without the removal, the observer would keep writing to a binding whose
        // view is gone.
        CountryListener.addObserver(mCountryCodeObserver)
        initViewModel()
        initView()
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CountryListener.deleteObserver(mCountryCodeObserver)
    }

    private fun initViewModel() {
        bindViewModel = ViewModelProvider(this)[AccountBindViewModel::class.java]
        bindViewModel.liveData.observe(viewLifecycleOwner) {
            //回调
            AccountBindListener.getInstance().onDataChange(JSON.toJSONString(it))
            loginSuccessLog("BindEmailFragment", "bindEmail", false)
            ToastUtil.showSafe(activity, R.string.account_bind_success)
            val activity = activity as? AccountBinderActivity
            // The screen closes only when the host is AccountBinderActivity. In any other host,
            // the success toast shows but the fragment stays.
            activity?.onBackPressed()
        }
        bindViewModel.state.observe(viewLifecycleOwner) {
            when (it) {
                is State.Loading -> {
                    dialogViewModel.showDialog("", false)
                }

                is State.Error -> {
                    dialogViewModel.hideDialog()
                    doStateError(it)
                }

                else -> {
                    dialogViewModel.hideDialog()
                }
            }
        }

        activity?.run {
            dialogViewModel = ViewModelProvider(this)[ShowDialogViewModel::class.java]
        } ?: return
    }

    private fun doStateError(state: State.Error) {
        activity?.run {
            // This return and the one after toErrorToast leave doStateError entirely, because run
            // is inline. In those cases the failure log at the end is skipped.
            if (this.isFinishing || this.isDestroyed) return
            when (state.httpResponseCode) {
                400 -> {
                    if (state.toErrorToast(this)) return
                    Logger.e("注册请求的参数错误，和后台对接不上，请检查！")
                    ToastUtil.show(this, R.string.account_error_param)
                }

                401 -> {
                    Logger.e("注册 授权失败或者认证失败 反馈给后台询问理由！")
                    ToastUtil.show(this, R.string.account_request_error)
                }

                403 -> {
                    Logger.e("注册 授权失败或者认证失败 反馈给后台询问理由！")
                    ToastUtil.show(this, R.string.account_request_error)
                }

                // An HTTP 200 that arrives as an error means the server answered but refused the
                // bind, so the body's status picks the message.
                200 -> {
                    errorStatusToToast(state.status)
                }

                else -> {
                    Logger.e("注册 后台挂了？恭喜你了。")
                    ToastUtil.show(this, R.string.account_request_error)
                }
            }

            // For example, HTTP 400 with status 5 is logged as "400/5".
            val errorCode = "${state.httpResponseCode}/${state.status}"
            loginFailLog("BindEmailFragment", "bindEmail", "api error", errorCode)
        }
    }

    private fun errorStatusToToast(status: Int) {
        when (status) {
            StatusCode.ALREADY_BOUND_TO_ANOTHER_USER -> {
                //邮箱已被绑定
                ToastUtil.show(activity, R.string.account_bind_email_has_bind)
            }
            StatusCode.DUPLICATE_BINDING -> {
                //账号重复绑定
                ToastUtil.show(activity, R.string.account_bind_repeat_error)
            }
            else -> {
                //账号绑定失败
                ToastUtil.show(activity, R.string.account_bind_fail)
            }
        }
    }

    private fun initView() {
        viewBinding.apply {
            tvTitle.autoTitleSize()
            tvSubmit.setOnClickListener {
                // The country is read at click time, so a choice made in the picker applies
                // without re-entering the email.
                val countryAbbr = CountryCodeHelper.getLastCountry().countryAbbr
                val email = etEmail.text.toString()
                if (TextUtils.isEmpty(email)) {
                    ToastUtil.showSafe(context, R.string.account_account_empty)
                    return@setOnClickListener
                }
                if (!StringUtil.isEmail(email)) {
                    ToastUtil.showSafe(context, R.string.account_email_illegal)
                    return@setOnClickListener
                }
                // The offline case is logged as a failure with its own code, 10001, and no request
                // is sent.
                if (!NetWorkUtil.isConnectNet(activity)) {
                    ToastUtil.show(activity, R.string.account_not_net)
                    loginFailLog("BindEmailFragment", "bindEmail", "net error", "10001")
                    return@setOnClickListener
                }
                bindViewModel.bindEmail(userId, token, email, countryAbbr)
            }

            rlCountry.setOnClickListener {
                val intent =
                    Intent(activity, AccountCountryAreaActivity::class.java).apply {
                        // Passes the last phone code under "default_key" so the picker can start
                        // from the current selection.
                        putExtra("default_key", CountryCodeHelper.getLastPhoneCode())
                    }
                ActivityLaunchHelper.startActivityWithAnimation(activity, intent)
            }
            // Shows the stored country at startup. Later changes arrive through
            // mCountryCodeObserver.
            tvCountry.text = CountryCodeHelper.getLastCountry().countryName

            etEmail.setActionListener {
                // The keyboard action goes through the same handler, so it gets the same empty,
                // format and network checks as tapping submit.
                tvSubmit.performClick()
            }

            etEmail.checkButtonEnable {
                // The submit button's enabled state follows whatever the email field's check
                // reports.
                tvSubmit.isEnabled = it
            }
        }
    }

    /**
     * 国家更新监听器
     */
    private val mCountryCodeObserver = Observer { _, o ->
        val model = o as CountryCodeHelper.CountryModel
        // Only the label is updated here. The abbreviation sent on submit is read again from
        // CountryCodeHelper, not from this model.
        with(viewBinding) {
            tvCountry.text = model.countryName
        }
    }
}
