/*
 * Hosts a registration form with a phone field and a password field, sharing an
 * AccountRegisterViewModel scoped to the host activity. onCreateView inflates the binding,
 * subscribes to CountryListener and wires the fields; onDestroyView removes that subscription.
 * Field state flows to the view model through postValue, as a button-enable flag and a register
 * request. The country code starts from the last saved choice and changes when CountryListener
 * notifies, typically after the picker activity. The host reads the entered values through
 * getAccount and getPassword.
 */
package com.pelnemex.account.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.databinding.AccountFragmentRegisterPhoneBinding
import com.pelnemex.account.interface_.RegisterFragmentInterface
import com.pelnemex.account.manager.CountryListener
import com.pelnemex.account.ui.activity.AccountCountryAreaActivity
import com.pelnemex.account.ui.helper.ActivityLaunchHelper
import com.pelnemex.account.ui.helper.CountryCodeHelper
import com.pelnemex.account.utils.isLocalCN
import com.pelnemex.account.utils.checkButtonEnable
import com.pelnemex.account.utils.setActionListener
import com.pelnemex.account.utils.setTextViewClearingListener
import com.pelnemex.account.viewmodel.AccountRegisterViewModel
import com.pelnemex.mvvmframework.BaseFragment
import java.util.Observer

class RegisterPhoneFragment : BaseFragment(), RegisterFragmentInterface {
    private lateinit var viewBinding: AccountFragmentRegisterPhoneBinding
    /**
     * Scoped to requireActivity(), so the host activity and its other fragments get this same
     * instance.
     */
    private val viewModel: AccountRegisterViewModel by lazy { ViewModelProvider(requireActivity()).get(AccountRegisterViewModel::class.java) }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer writes to viewBinding, so it is removed here, pairing each registration
        // made in onCreateView.
        CountryListener.deleteObserver(mCountryCodeObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewBinding = AccountFragmentRegisterPhoneBinding.inflate(inflater)
        // Registered only after viewBinding is assigned, because a notification writes straight
        // into it.
        CountryListener.addObserver(mCountryCodeObserver)
        initView()
        return viewBinding.root
    }

    private fun initView() {
        viewBinding.apply {
            llCountryCode.setOnClickListener(countryCodeListener)

            ivSetPwdIcon.setOnClickListener {
                // The selected state is computed before toggling: when the text is shown, the icon
                // becomes unselected and the text gets masked.
                ivSetPwdIcon.isSelected = !isSetPwdVisible()
                if (isSetPwdVisible()) {
                    invisibleSetPwd()
                } else {
                    visibleSetPwd()
                }

            }
            ivSetPwdIcon.isSelected = false
            // Resetting the typeface keeps both fields in the default font, since password input
            // can switch to a monospace one.
            etSetPassword.typeface = Typeface.DEFAULT
            etPhone.typeface = Typeface.DEFAULT
            etPhone.transformationMethod = HideReturnsTransformationMethod.getInstance()

            ivClearPhoneIcon.setTextViewClearingListener(etPhone)
            ivClearPhonePwdIcon.setTextViewClearingListener(etSetPassword)
            //获取上次选中的国家码
            tvCountryCode.text = CountryCodeHelper.getLastCountry().phoneCode
            etPhone.setActionListener {
                //跳转到密码框
                openKeyBord(etSetPassword, etSetPassword.context)
            }
            etSetPassword.setActionListener {
                // IME "done" on the password field triggers the register action
                viewModel.funcLiveData.postValue(AccountRegisterViewModel.FUNC_REGISTER)
            }

            //是否为中国
            vSpace.visibility = if (!isLocalCN(root.context)) View.GONE else View.VISIBLE

            // The callback receives the enable flag computed from both fields, and the view model
            // carries it to the host's register button.
            etPhone.checkButtonEnable(etSetPassword) {
                viewModel.btnEnable.postValue(it)
            }
        }
    }


    /**
     * This is a java.util.Observer, so the argument is untyped; any payload other than a
     * CountryModel fails the cast with an exception.
     */
    private val mCountryCodeObserver = Observer { _, o: Any? ->
        o as CountryCodeHelper.CountryModel
        with(viewBinding) {
            tvCountryCode.text = o.phoneCode
        }
    }

    private fun isSetPwdVisible(): Boolean {
        // Visibility is read from the current transformation method, so no separate flag is kept.
        return viewBinding.etSetPassword.transformationMethod is HideReturnsTransformationMethod
    }

    private fun visibleSetPwd() {
        viewBinding.etSetPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    private fun invisibleSetPwd() {
        viewBinding.etSetPassword.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    private val countryCodeListener = View.OnClickListener {
        //携带当前的国家码
        val intent = Intent(activity, AccountCountryAreaActivity::class.java).apply {
            // Sends the code currently displayed, so the picker can mark it as the default.
            putExtra("default_key", viewBinding.tvCountryCode.text)
        }
        ActivityLaunchHelper.startActivityWithAnimation(activity, intent)
    }

    override fun getAccount(): String {
        return viewBinding.etPhone.text.toString()
    }

    /**
     * Empty, because the form has no data to load.
     */
    override fun initData() {

    }

    override fun getPassword(): String {
        return viewBinding.etSetPassword.text.toString()
    }


}
