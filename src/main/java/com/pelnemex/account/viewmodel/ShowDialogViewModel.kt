/*
 * Carries dialog requests to the view through one LiveData. showDialog posts the text and
 * cancelability with show true, and hideDialog posts an empty, non-cancelable model with show
 * false.
 */
package com.pelnemex.account.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.pelnemex.mvvmframework.viewmodel.BaseViewModel

class ShowDialogViewModel(app: Application) : BaseViewModel(app) {
    val dialog = MutableLiveData<DialogModel>()

    class DialogModel(val text: String, val cancelable: Boolean, val show: Boolean)

    fun showDialog(text: String, cancelable: Boolean) {
        dialog.postValue(DialogModel(text, cancelable, true))
    }

    fun hideDialog() {
        dialog.postValue(DialogModel("", false, false))
    }
}
