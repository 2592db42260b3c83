/*
 * Shows the password login screen, where the user enters an account and a password, ticks the
 * agreement box and submits through AccountLoginViewModel, with a horizontal list of Facebook,
 * Google and Twitter sign-in entries below. onCreateView inflates the binding, then initViewModel
 * registers the observers, then initView sets up the widgets and may at once start a third-party
 * sign-in chosen by LastLoginViewModel's stored method. Results come back on three LiveData
 * streams: raw response strings go to parseResponseOnlyData, State values drive the host
 * activity's loading dialog and error toasts, and dataList fills the third-party adapter. Both the
 * login path and the third-party list clicks go through checkBoxChecked, which blocks them until
 * the agreement box is selected.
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
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.R
import com.pelnemex.account.api.BaseAccountApi.StatusCode
import com.pelnemex.account.bean.ThirdLoginItem
import com.pelnemex.account.databinding.LayoutAccountLoginPwdBinding
import com.pelnemex.account.ui.activity.AccountLoginActivity
import com.pelnemex.account.ui.activity.AccountRegisterActivity
import com.pelnemex.account.ui.activity.AccountResetPwdActivity
import com.pelnemex.account.ui.helper.clickAuthLoginLog
import com.pelnemex.account.ui.helper.clickLoginLog
import com.pelnemex.account.ui.helper.loginFailLog
import com.pelnemex.account.ui.helper.parseResponseOnlyData
import com.pelnemex.account.utils.autoTitleSize
import com.pelnemex.account.utils.checkButtonEnable
import com.pelnemex.account.utils.setActionListener
import com.pelnemex.account.utils.setTextViewClearingListener
import com.pelnemex.account.viewbinder.ThirdLoginViewBinder
import com.pelnemex.account.viewmodel.AccountLoginViewModel
import com.pelnemex.account.viewmodel.LastLoginViewModel
import com.pelnemex.auth.manager.FacebookLoginManager
import com.pelnemex.auth.manager.GoogleLoginManager
import com.pelnemex.auth.manager.TwitterLoginManager
import com.pelnemex.auth.util.AccountStartUtil
import com.pelnemex.auth.util.ClickUtil
import com.pelnemex.common.DeviceUtil
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.StringUtil
import com.pelnemex.common.dp2px
import com.pelnemex.common.function.DeviceInfoUtil
import com.pelnemex.common.logger.Logger
import com.pelnemex.common.network.NetWorkUtil
import com.tortadex.lib_base.util.ToastUtil
import com.pelnemex.mvvmframework.BaseFragment
import com.pelnemex.mvvmframework.model.State
import com.drakeet.multitype.MultiTypeAdapter

class PwdFragment : BaseFragment() {

    companion object {
        private const val TAG = "PwdFragment"

        /**
         * Takes no arguments, so the fragment is created with no Bundle.
         */
        @JvmStatic
        fun newInstance(): Fragment {
            return PwdFragment()
        }
    }

    /**
     * Holds ThirdLoginItem rows, which are replaced as a whole from viewModel.dataList and redrawn
     * when the soft keyboard closes.
     */
    private val adapter = MultiTypeAdapter()

    /**
     * Built when the fragment is constructed, before any view exists; its callback reads
     * viewBinding through checkBoxChecked, so it needs onCreateView to have set the binding before
     * a row is clicked.
     */
    private val viewBinder: ThirdLoginViewBinder =
        ThirdLoginViewBinder(object : ThirdLoginViewBinder.OnItemClick {

            override fun onClick(item: ThirdLoginItem, view: View) {

                if (!checkBoxChecked()) {
                    return
                }

                // Item types other than these three constants match no branch and do nothing.
                when (item.type) {
                    ThirdLoginItem.THIRD_LOGIN_FACEBOOK -> {
                        doFaceBookLogin(view.context)
                    }

                    ThirdLoginItem.THIRD_LOGIN_GOOGLE -> {
                        doGoogleLogin(view.context)
                    }

                    ThirdLoginItem.THIRD_LOGIN_TWITTER -> {
                        doTwitterLogin(view.context)
                    }
                }
            }
        })

    /**
     * Set by the global layout listener while the keyboard is judged open and cleared on the first
     * layout after it closes, so the adapter refresh runs once for each close rather than on every
     * layout pass.
     */
    private var needNotify = false

    private lateinit var viewBinding: LayoutAccountLoginPwdBinding

    private lateinit var viewModel: AccountLoginViewModel

    /**
     * Scoped to the host activity, so it holds the last-login data shared by that activity's
     * fragments; it is resolved lazily, on first use in initView.
     */
    private val lastViewModel: LastLoginViewModel by lazy { ViewModelProvider(requireActivity()).get(LastLoginViewModel::class.java) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // inflate(inflater) passes no parent, so the root takes its layout params from the layout
        // file, not from container.
        viewBinding = LayoutAccountLoginPwdBinding.inflate(inflater)
        initViewModel()
        initView()
        return viewBinding.root
    }

    /**
     * Requests the third-party login data; the list arrives through viewModel.dataList, observed
     * in initViewModel.
     */
    override fun initData() {
        // 获取第三方登录 英文版数据
        viewModel.getThirdEnData()
    }

    private fun initViewModel() {
        // Scoped to this fragment, so each PwdFragment instance gets its own login view model.
        viewModel = ViewModelProvider(this).get(AccountLoginViewModel::class.java)

        viewModel.liveData.observe(viewLifecycleOwner, { response: String ->

            val activity = activity ?: return@observe

            // Responses are dropped when the fragment has no activity or the activity is finishing
            // or destroyed, so parseResponseOnlyData does not act on a dead activity.
            if (!activity.isDestroyed && !activity.isFinishing) {

                // Read from the account text when the response arrives, so editing the field
                // during a request changes the label passed on.
                val loginMethod = getLoginMethod()

                parseResponseOnlyData(activity, TAG, loginMethod, response)
            }
        })

        // The cast gives null under any other host activity; then the loading dialog is skipped
        // but error toasts and logging still run.
        viewModel.state.observe(viewLifecycleOwner, { resource ->
            val activity = activity as? AccountLoginActivity?

            when (resource) {
                is State.Loading -> {
                    // 处理loading状态
                    activity?.showLoadingDialog("", false)
                }

                is State.Error -> {
                    activity?.hideLoadingDialog()
                    doStateError(resource)
                    val loginMethod = getLoginMethod()
                    loginFailLog(TAG, loginMethod, "api error", resource.status.toString())
                }

                else -> {
                    activity?.hideLoadingDialog()
                }
            }
        })

        // Each emission replaces the whole list and redraws every row; no diffing is done.
        viewModel.dataList.observe(viewLifecycleOwner, {
            adapter.items = it
            adapter.notifyDataSetChanged()
        })
    }

    private fun doStateError(resource: State.Error) {
        // Branches on the HTTP code first: a 200 means the request itself went through and the
        // body carried a business status, which errorStatusToToast maps to a message, while
        // 401/403, 400 and all other codes get generic toasts and a log line.
        when (resource.httpResponseCode) {
            200 -> {
                errorStatusToToast(resource.status)
            }

            401, 403 -> {
                Logger.e("登录 授权失败或者认证失败 反馈给后台询问理由！")
                ToastUtil.show(activity, R.string.account_request_error)

            }

            400 -> {
                Logger.e("登录请求的参数错误，和后台对接不上，请检查！")
                ToastUtil.show(activity, R.string.account_error_param)
            }

            else -> {
                Logger.e("登录 后台挂了？恭喜你了。")
                ToastUtil.show(activity, R.string.account_request_error)
            }
        }
    }

    private fun errorStatusToToast(status: Int) {
        // Any status not listed here falls back to the generic login-failure message.
        when (status) {
            StatusCode.USER_DOES_NOT_EXIST -> {
                ToastUtil.showSafe(context, R.string.account_error_not_exist)
            }

            StatusCode.PASSWORD_ERROR -> {
                ToastUtil.showSafe(context, R.string.account_password_error)
            }

            StatusCode.USER_IS_FORBIDDEN -> {
                ToastUtil.showSafe(context, R.string.account_error_banned)
            }

            StatusCode.RESET_PASSWORD_OVER_LIMIT -> {
                ToastUtil.show(activity, R.string.account_reset_password_count)
            }

            StatusCode.FAILED_TO_SEND_SMS -> {
                ToastUtil.show(activity, R.string.account_captcha_send_msg_error)
            }

            StatusCode.CHECK_CAPTCHA_LIMIT -> {
                ToastUtil.show(activity, R.string.account_captcha_request_more)
            }

            else -> {
                ToastUtil.show(activity, R.string.account_login_fail)
            }
        }
    }

    private fun initView() {

        viewBinding.tvTitle.autoTitleSize()

        adapter.register(ThirdLoginItem::class.java, viewBinder)

        // Horizontal and not reversed, so the sign-in icons are laid out from the start edge.
        val layoutManager: LinearLayoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        layoutManager.stackFromEnd = false
        viewBinding.rvLogin.layoutManager = layoutManager
        viewBinding.rvLogin.adapter = adapter

        // Whether third-party sign-in appears comes from an application-wide flag, read once
        // during setup.
        viewBinding.flThirdLogin.visibility =
            if (AccountApplication.getInstance().isAuthVisibleOverseas) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The password-login link is hidden on this screen; the message-login link asks the host's
        // fragmentHelper to showLessPwdFragment and does nothing under any other host activity.
        viewBinding.layoutAccountReset.tvPsdLogin.visibility = View.GONE
        viewBinding.layoutAccountReset.tvMsgLogin.setOnClickListener {
            val activity = activity
            if (activity is AccountLoginActivity) {
                activity.fragmentHelper.showLessPwdFragment()
            }
        }

        // 重置密码 点击事件
        viewBinding.layoutAccountReset.tvResetPsd.setOnClickListener {
            // Fast repeat taps are ignored, so a double tap does not open two reset screens.
            if (com.pelnemex.auth.util.ClickUtil.isFastClick()) return@setOnClickListener

            val intent = Intent(activity, AccountResetPwdActivity::class.java)
            startActivity(intent)
        }

        viewBinding.llRegister.visibility = View.VISIBLE
        // 注册入口
        viewBinding.llRegister.setOnClickListener {
            if (com.pelnemex.auth.util.ClickUtil.isFastClick()) {
                return@setOnClickListener
            }
            AccountRegisterActivity.start(
                it.context,
                AccountStartUtil.fromSource,
                AccountStartUtil.showLogin
            )
        }

        // Compares the height of the window's root view with this fragment's root: a gap over
        // 200dp counts as the keyboard being open. For example, at a density of 3 the threshold is
        // 600px, so a 900px keyboard sets needNotify, and the first layout after it closes
        // triggers one redraw.
        viewBinding.root.viewTreeObserver.addOnGlobalLayoutListener {
            // 通过不可见高度 > 200dp 判断软键盘是否弹出
            val rootInvisibleHeight = viewBinding.root.rootView.height - viewBinding.root.height
            if (rootInvisibleHeight > dp2px(200)) {
                needNotify = true
            } else if (needNotify) {
                needNotify = false
                // 适配部分手机 当弹出输入法和软键盘时 recycleview显示异常的问题
                adapter.notifyDataSetChanged()
            }
        }

        //判断是否不展示第三方登录
        if (!AccountApplication.getInstance().isAuthVisibleOverseas) {
            viewBinding.flThirdLogin.visibility = View.GONE
        }

        // 配置是否显示中国手机号-非中国邮箱登录
        val accountNameResId = if (AccountApplication.getInstance().isShowPhoneCNEmailOther) {
            R.string.account_email
        } else {
            R.string.account_phone_email//邮箱/手机号
        }
        viewBinding.etAccount.setHint(accountNameResId)

        // 账号
        viewBinding.ivClearAccountIcon.setTextViewClearingListener(viewBinding.etAccount)
        // 密码
        viewBinding.ivClearPasswordIcon.setTextViewClearingListener(viewBinding.etPassword)

        // 注册监听登录按钮事件
        viewBinding.tvLogin.setOnClickListener(loginListener)
        // Login starts disabled; checkButtonEnable then sets it from the text in both fields, and
        // checkListener can also enable it.
        viewBinding.tvLogin.isEnabled = false
        viewBinding.ivCheckBox.isSelected = false
        viewBinding.ivCheckBox.setOnClickListener(checkListener)
        // The agreement box is made visible when the manifest meta-data "category" equals this
        // value; otherwise it keeps the visibility set in the layout.
        if (DeviceInfoUtil.getAppMetaData(activity, "category") == "chn-huawei") {
            viewBinding.ivCheckBox.visibility = View.VISIBLE
        }
        // The typeface is set explicitly because password input types can switch a field to a
        // monospace face.
        viewBinding.etPassword.typeface = Typeface.DEFAULT
        // inputType is set before the transformation method, so the later call decides the masking
        // and the text stays hidden.
        if (DeviceUtil.isEMUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            viewBinding.etPassword.inputType = InputType.TYPE_CLASS_TEXT
            viewBinding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        viewBinding.etAccount.checkButtonEnable(viewBinding.etPassword) {
            viewBinding.tvLogin.isEnabled = it
        }

        viewBinding.etAccount.typeface = Typeface.DEFAULT
        viewBinding.etAccount.transformationMethod = HideReturnsTransformationMethod.getInstance()

        // 密码可见开关
        viewBinding.ivSetPwdIcon.setOnClickListener {
            // The selected state is taken from the state before the toggle, so after the click,
            // selected means the password is shown.
            viewBinding.ivSetPwdIcon.isSelected = !isPwdVisible()
            if (isPwdVisible()) {// 是否可见，是就输入不可见
                invisiblePwd()
            } else {
                visiblePwd()
            }
        }

        viewBinding.ivSetPwdIcon.isSelected = false

        // 软键盘的输入
        viewBinding.etAccount.setActionListener {
            openKeyBord(viewBinding.etPassword, viewBinding.etPassword.context)
        }
        viewBinding.etPassword.setActionListener {
            viewBinding.tvLogin.performClick()
        }

        // 设置协议文字
        AccountPolicyUtil.setAccountPolicyText(activity, viewBinding.tvPolicy)

        // 按上次登录类型发起第三方登录
        viewBinding.etAccount.setText(lastViewModel.getAccount())
        // The account field is filled from the last login, and if that login used Twitter,
        // Facebook or Google, that provider's sign-in starts at once; any other stored value
        // starts nothing.
        when (lastViewModel.getLoginMethod()) {
            "twitter" -> {
                doTwitterLogin(viewBinding.root.context)
            }

            "facebook" -> {
                doFaceBookLogin(viewBinding.root.context)
            }

            "google" -> {
                doGoogleLogin(viewBinding.root.context)
            }
        }
    }

    /**
     * google login 授权
     */
    private fun doGoogleLogin(context: Context) {
        // 防止三方登录频繁点击
        if (ClickUtil.isFastClick(context, true)) return
        // Nothing happens if the fragment is detached; the click is logged after the manager call
        // returns.
        activity?.let {
            GoogleLoginManager.doLogin(it)
            clickAuthLoginLog(TAG, "google")
        }
    }

    /**
     * fb授权
     */
    private fun doFaceBookLogin(context: Context) {
        // 防止三方登录频繁点击
        if (ClickUtil.isFastClick(context, true)) return
        activity?.let {
            FacebookLoginManager.doLogin(it)
            clickAuthLoginLog(TAG, "facebook")
        }
    }

    /**
     * twitter 授权
     */
    private fun doTwitterLogin(context: Context) {
        // 防止三方登录频繁点击
        if (ClickUtil.isFastClick(context, true)) return
        activity?.let {
            TwitterLoginManager.doLogin(it)
            clickAuthLoginLog(TAG, "twitter")
        }
    }

    /**
     * 判断当前密码显示状态是否可见
     */
    private fun isPwdVisible(): Boolean {
        // Counts as visible only when HideReturnsTransformationMethod is installed; a null method
        // or any other method counts as hidden.
        val method = viewBinding.etPassword.transformationMethod
        return (method != null) && method is HideReturnsTransformationMethod
    }

    /**
     * 设置为明文
     */
    private fun visiblePwd() {
        viewBinding.etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
        // Puts the cursor after the last character; for a 9-character password it goes to index 9.
        viewBinding.etPassword.setSelection(viewBinding.etPassword.text.toString().length)
    }

    /**
     * 设置为密文
     */
    private fun invisiblePwd() {
        viewBinding.etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
        viewBinding.etPassword.setSelection(viewBinding.etPassword.text.toString().length)
    }

    /**
     * Returns true when the agreement box is selected. Otherwise it shows ptvToast and hides it
     * again after 2000 ms on the main handler, hides the soft keyboard on API 23 and above, and
     * returns false.
     */
    private fun checkBoxChecked(): Boolean {
        // 协议
        if (!viewBinding.ivCheckBox.isSelected) {
            val toastView: View = viewBinding.ptvToast
            toastView.visibility = View.VISIBLE
            HandlerUtil.getMainHandler()
                .postDelayed(
                    { toastView.visibility = View.GONE }, 2000
                )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity?.let {
                    val imm =
                        it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(it.window.decorView.windowToken, 0)
                }
            }
            return false
        }
        return true
    }

    /**
     * The click is logged before any check, so taps that fail validation in startLogin are still
     * counted.
     */
    private val loginListener = View.OnClickListener {
        // 登录点击量（按钮）
        clickLoginLog(TAG, getLoginMethod())
        startLogin()
    }

    /**
     * 选择协议
     */
    private val checkListener = View.OnClickListener {
        // The button is enabled whenever both fields have text, even when the box is being
        // unticked; startLogin checks the box again before sending anything.
        viewBinding.ivCheckBox.isSelected = !viewBinding.ivCheckBox.isSelected
        if (!TextUtils.isEmpty(viewBinding.etAccount.text.toString()) && !TextUtils.isEmpty(
                viewBinding.etPassword.text.toString()
            )
        ) {
            viewBinding.tvLogin.isEnabled = true
        }
    }


    /**
     * Returns "pwd" when the account parses as a phone number and "email" for anything else, empty
     * text included; this fragment uses the label for logs and for parseResponseOnlyData.
     */
    private fun getLoginMethod(): String {
        return if (StringUtil.isPhone(viewBinding.etAccount.text.toString())) {
            "pwd"
        } else {
            "email"
        }
    }

    /**
     * Runs its checks in order (agreement, empty account, account format, empty password, length,
     * network) and stops at the first failure with its own message, so the network is checked only
     * after the input passes.
     */
    private fun startLogin() {
        val account = viewBinding.etAccount.text.toString()
        val pwd = viewBinding.etPassword.text.toString()

        // 检查协议
        if (!checkBoxChecked()) {
            return
        }

        // 检查账号和密码字符串合法性
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showSafe(context, R.string.account_account_empty)
            return
        }

        if (AccountApplication.getInstance().isShowPhoneCNEmailOther) {
            // 邮箱类型：中国手机号-非中国邮箱分支，使用邮箱规则限制
            if (!StringUtil.isEmail(account)) {
                ToastUtil.showSafe(context, R.string.account_email_illegal)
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

        // The bounds are inclusive: 6 to 20 characters pass, so a 5-character password shows
        // account__password_invalid and no request is sent.
        if (pwd.length < 6 || pwd.length > 20) {
            ToastUtil.showSafe(context, R.string.account__password_invalid)
            return
        }

        // With no connection, the failure is logged as "net error" with code 10001 and no login
        // request is made.
        if (!NetWorkUtil.isConnectNet(activity)) {
            ToastUtil.show(activity, R.string.account_not_net)
            val loginMethod = getLoginMethod()
            loginFailLog(TAG, loginMethod, "net error", "10001")
            return
        }

        viewModel.loginByAccountPassword(account, pwd)
    }

}
