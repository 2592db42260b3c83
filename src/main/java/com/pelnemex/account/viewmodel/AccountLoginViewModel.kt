/*
 * Backs the login screen. The two login methods each build a LoginApi and pass it liveData and
 * state. getThirdEnData builds the list of third-party login buttons published through dataList.
 */
package com.pelnemex.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.R
import com.pelnemex.account.api.LoginApi
import com.pelnemex.account.bean.ThirdLoginItem
import com.pelnemex.mvvmframework.model.State

class AccountLoginViewModel : ViewModel() {
    val liveData = MutableLiveData<String>()
    val state = MutableLiveData<State>()
    val dataList = MutableLiveData<List<ThirdLoginItem>>()

    fun loginByPhoneCaptcha(countryCode: String, phone: String, captcha: String) {
        val api = LoginApi()
        api.loginByPhoneCaptcha(countryCode, phone, captcha, liveData, state)
    }

    fun loginByAccountPassword(account: String, password: String) {
        val api = LoginApi()
        api.loginByAccountPassword(account, password, liveData, state)
    }

    fun getThirdEnData() {
        val list = mutableListOf<ThirdLoginItem>()
        list.add(ThirdLoginItem(R.drawable.account__login_google, ThirdLoginItem.THIRD_LOGIN_GOOGLE))
        list.add(ThirdLoginItem(R.drawable.account__login_facebook, ThirdLoginItem.THIRD_LOGIN_FACEBOOK))
        val instance  = AccountApplication.getInstance()
        // Google and Facebook are always listed. Twitter is appended last and only when the
        // application reports it visible, so the list has two or three items.
        if (instance.isTwitterVisible()){
            list.add(ThirdLoginItem(R.drawable.account__login_twitter, ThirdLoginItem.THIRD_LOGIN_TWITTER))
        }
        // postValue lets this run on any thread; observers receive the list on the main thread.
        dataList.postValue(list)
    }
}
