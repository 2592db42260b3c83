/*
 * Tracks the selected tab of the reset screen, where 0 is the phone tab and 1 the email tab.
 */
package com.pelnemex.account.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelnemex.account.AccountApplication
import com.pelnemex.account.utils.isLocalCN
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel

class ResetActivityViewModel(private val app: Application) : BaseViewModel(app) {

    val selectedIndex = MutableLiveData<Int>()

    init {
        // Starts at 1 only when isShowPhoneCNEmailOther() is true and isLocalCN(app) is false;
        // every other case starts at 0.
        selectedIndex.postValue(
            if (AccountApplication.getInstance()
                    .isShowPhoneCNEmailOther() && !isLocalCN(app)
            ) 1
            else 0
        )
    }

    fun changeTabToPhone() {
        changeIndex(0)
    }

    fun changeTabToEmail() {
        changeIndex(1)
    }

    private fun changeIndex(index: Int) {
        selectedIndex.postValue(index)
    }
}
