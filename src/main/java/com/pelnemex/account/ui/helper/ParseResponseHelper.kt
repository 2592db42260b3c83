/*
 * Turns a login API response string into either a finished login or a reported failure.
 * parseResponse checks the outer status envelope and hands the "data" field to
 * parseResponseOnlyData. That function reads the token and user fields, notifies AccountListener
 * and LastLoginNotifyManager, and records the success. It may then open AccountBinderActivity so a
 * third-party user can bind an email or phone. Every failure path calls loginFailLog, and all but
 * the exception path in parseResponse also show the failure toast.
 */
package com.pelnemex.account.ui.helper

import android.content.Context

import com.pelnemex.account.AccountApplication
import com.pelnemex.account.R
import com.pelnemex.account.manager.AccountListener
import com.pelnemex.account.manager.LastLoginNotifyManager
import com.pelnemex.account.ui.activity.AccountBinderActivity
import com.pelnemex.account.ui.activity.AccountLoginActivity
import com.pelnemex.common.logger.Logger
import com.tortadex.lib_base.util.ToastUtil

import org.json.JSONObject

fun parseResponse(
    context: Context,
    tag: String,
    loginMethod: String,
    response: String
) {
    // An empty response is handled like a non-200 status: it logs code 10002 and shows a toast.
    if (response.isEmpty()) {
        loginFailLog(tag, loginMethod, "api error", "10002")
        ToastUtil.show(context, R.string.account_login_fail)
        return
    }
    try {
        val respObj = JSONObject(response)
        val status = respObj.optString("status")
        // optString turns a numeric 200 into "200", so the status matches whether it is sent as a
        // number or as a string.
        if ("200" == status) {
            val resultData = respObj.optString("data")
            parseResponseOnlyData(context, tag, loginMethod, resultData)
            return
        }
        loginFailLog(tag, loginMethod, "api error", "10002")
        ToastUtil.show(context, R.string.account_login_fail)
    } catch (e: Exception) {
        // Malformed JSON is logged with code 10003 and no toast. Exceptions inside
        // parseResponseOnlyData are caught there and never reach this point.
        Logger.e(e, "$tag parseResponse")
        loginFailLog(tag, loginMethod, "api error", "10003")
    }
}

fun parseResponseOnlyData(
    context: Context,
    tag: String,
    loginMethod: String,
    resultData: String
) {
    try {
        // An empty or malformed data string throws here and falls through to the failure report at
        // the end.
        val dataObj = JSONObject(resultData)
        if (resultData.isNotEmpty()) {
            AccountLoginActivity.isLoginSuc = true
            val accessToken = dataObj.optString("api_token")
            // A missing "user" object throws and ends as a failure, while the optString fields
            // below become empty when absent.
            val userObj = dataObj.getJSONObject("user")
            // A user counts as new only when the two timestamp strings are exactly equal.
            val isNew =
                userObj.optString("created_at") == userObj.optString("last_login_time")
            val userId = userObj.optString("user_id")
            val phone = userObj.optString("telephone")
            val email = userObj.optString("email")
            val nickname = userObj.optString("nickname")
            val avatar = userObj.optString("avatar")
            AccountListener.getInstance().onDataChange(resultData)
            loginSuccessLog(tag, loginMethod, isNew)
            // The phone number is preferred as the account id; the email is used only when the
            // phone is empty.
            val accountId = if (phone.isNullOrEmpty()) email else phone
            val userShortInfo = LastLoginNotifyManager.UserShortInfo(accessToken, avatar, nickname, accountId, loginMethod)
            LastLoginNotifyManager.notify(userShortInfo)
            // At most one binder screen opens. facebook, google or twitter logins without an email
            // open email binding, and otherwise qq, dingtalk or weixin logins without a phone open
            // phone binding. Each case also needs its app flag to be on, and the final argument
            // tells the screen which kind of binding to show.
            if (email.isNullOrEmpty()
                && isEnThirdLogin(loginMethod)
                && AccountApplication.getInstance().isThirdLoginShowEmailBind
            ) {
                AccountBinderActivity.start(context, userId, accessToken, true)
            } else if (phone.isNullOrEmpty()
                && isCNThirdLogin(loginMethod)
                && AccountApplication.getInstance().isThirdLoginShowPhoneBind
            ) {
                AccountBinderActivity.start(context, userId, accessToken, false)
            }
            return
        }
    } catch (e: Exception) {
        Logger.e(e, "$tag parseResponse")
    }
    // Reached only when parsing threw, so the failure is logged with code 10002 and the toast is
    // shown.
    loginFailLog(tag, loginMethod, "api error", "10002")
    ToastUtil.show(context, R.string.account_login_fail)
}

private fun isCNThirdLogin(loginMethod: String): Boolean {
    return loginMethod == "qq" || loginMethod == "dingtalk" || loginMethod == "weixin"
}

private fun isEnThirdLogin(loginMethod: String): Boolean {
    return loginMethod == "facebook" || loginMethod == "google" || loginMethod == "twitter"
}
