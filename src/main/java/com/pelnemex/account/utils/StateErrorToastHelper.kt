/*
 * Maps a numeric error message to a localized toast. It returns true only when one of four known
 * codes was shown, so the caller can handle every other error itself.
 */
package com.pelnemex.account.utils

import android.content.Context
import com.pelnemex.account.R
import com.tortadex.lib_base.util.ToastUtil
import com.pelnemex.mvvmframework.model.State

fun State.Error.toErrorToast(context: Context):Boolean{
    val errorCode = errorMessage.toIntOrNull() ?: return false
    // Only six-digit codes are considered; for example "404" parses but returns false.
    if (errorCode !in 100000..999999){
        return false
    }
    when(errorCode){
        600100->ToastUtil.showSafe(context,R.string.account_email_illegal)
        600200->ToastUtil.showSafe(context,R.string.account_phone_illegal)
        600300->ToastUtil.showSafe(context,R.string.account__password_invalid)
        600400->ToastUtil.showSafe(context,R.string.account_captcha_error)
        else ->{
            return false
        }
    }

    return true
}
