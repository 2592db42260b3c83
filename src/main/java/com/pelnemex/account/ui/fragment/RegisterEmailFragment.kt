/*
 * Shows the email-and-password step of account registration and lets the user open a country
 * picker. The view model comes from the host activity, so the button state and register request it
 * posts reach anything else sharing that activity's view model. A java.util.Observer is added to
 * CountryListener in onCreateView and removed in onDestroyView, so country updates only reach the
 * view while it exists. Account and password are read straight from the edit texts on request.
 */
package com.pelnemex.account.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.pelnemex.account.databinding.AccountFragmentRegisterEmailBinding
import com.pelnemex.account.interface_.RegisterFragmentInterface
import com.pelnemex.account.manager.CountryListener
import com.pelnemex.account.ui.activity.AccountCountryAreaActivity
import com.pelnemex.account.ui.helper.ActivityLaunchHelper
import com.pelnemex.account.ui.helper.CountryCodeHelper
import com.pelnemex.account.utils.checkButtonEnable
import com.pelnemex.account.utils.invisiblePwd
import com.pelnemex.account.utils.isPwdVisible
import com.pelnemex.account.utils.setActionListener
import com.pelnemex.account.utils.setTextViewClearingListener
import com.pelnemex.account.utils.visiblePwd
import com.pelnemex.account.viewmodel.AccountRegisterViewModel
import com.pelnemex.mvvmframework.BaseFragment
import java.util.Observer

class RegisterEmailFragment : BaseFragment(), RegisterFragmentInterface {

    /**
     * Scoped to the activity, not the fragment; lazy, so requireActivity runs only on first use,
     * after the fragment is attached.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity()).get(AccountRegisterViewModel::class.java) }

    private lateinit var viewBinding: AccountFragmentRegisterEmailBinding

    override fun initData() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        CountryListener.deleteObserver(mCountryCodeObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = AccountFragmentRegisterEmailBinding.inflate(inflater)

        CountryListener.addObserver(mCountryCodeObserver)
        initView()
        return viewBinding.root
    }

    /**
     * The cast assumes every notification carries a CountryModel; any other value throws
     * ClassCastException. As a property, this is built with the fragment, before onCreateView
     * registers it.
     */
    private val mCountryCodeObserver = Observer { _, o ->
        val countryModel = o as CountryCodeHelper.CountryModel
        viewBinding.tvCountry.text = countryModel.countryName
    }

    private val countryCodeListener = View.OnClickListener {
        val intent = Intent(activity, AccountCountryAreaActivity::class.java).apply {
            // The last used phone code is handed to the picker under "default_key".
            putExtra("default_key", CountryCodeHelper.getLastPhoneCode())
        }
        ActivityLaunchHelper.startActivityWithAnimation(activity, intent)
    }

    private fun initView() {
        viewBinding.rlCountry.setOnClickListener(countryCodeListener)
        viewBinding.ivClearEmailIcon.setTextViewClearingListener(viewBinding.etEmail)
        viewBinding.ivClearEmailPwdIcon.setTextViewClearingListener(viewBinding.etPassword)
        viewBinding.ivPwdIcon.setOnClickListener {
            // The icon's selected state is set to the state after toggling: with the password
            // hidden, isPwdVisible is false, so the icon becomes selected and the branch below
            // reveals it.
            viewBinding.ivPwdIcon.isSelected = !viewBinding.etPassword.isPwdVisible()
            if (viewBinding.etPassword.isPwdVisible()) {
                viewBinding.etPassword.invisiblePwd()
            } else {
                viewBinding.etPassword.visiblePwd()
            }
        }
        viewBinding.ivPwdIcon.isSelected = false
        viewBinding.etPassword.typeface = Typeface.DEFAULT
        viewBinding.etEmail.typeface = Typeface.DEFAULT
        viewBinding.etEmail.transformationMethod = HideReturnsTransformationMethod.getInstance()
        viewBinding.tvCountry.text = CountryCodeHelper.getLastCountry().countryName
        // The keyboard action on the email field moves input on to the password field.
        viewBinding.etEmail.setActionListener {
            openKeyBord(viewBinding.etPassword, viewBinding.etPassword.context)
        }
        viewBinding.etPassword.setActionListener {
            // The keyboard action on the password field asks whoever observes funcLiveData to run
            // registration.
            viewModel.funcLiveData.postValue(AccountRegisterViewModel.FUNC_REGISTER)
        }

        // The callback gets one boolean computed from both fields, which is forwarded as the
        // register button's enabled state.
        viewBinding.etEmail.checkButtonEnable(viewBinding.etPassword) {
            viewModel.btnEnable.postValue(it)
        }
    }

    /**
     * Uses the lateinit binding, so it must only be called after onCreateView.
     */
    override fun getAccount(): String {
        return viewBinding.etEmail.text.toString()
    }

    override fun getPassword(): String {
        return viewBinding.etPassword.text.toString()
    }
}
