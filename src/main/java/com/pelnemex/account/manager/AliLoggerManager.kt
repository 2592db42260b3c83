/*
 * Turns a JSON login-tracking record into a behavior log upload. loggerMsg parses the record with
 * Gson, requires a __loginMethod__ entry, and translates that entry's value into a display name.
 * It then adds fields according to the event id and uploads under an event name whose prefix
 * depends on isLocalCN. Only loginFailed and loginSuccessfully events are uploaded; any other
 * event id is parsed and dropped.
 */
package com.pelnemex.account.manager

import com.pelnemex.account.AccountApplication
import com.pelnemex.account.bean.LogRecordBean
import com.pelnemex.account.utils.isLocalCN
import com.pelnemex.common.logger.Logger
import com.pelnemex.wxbehavior.WxBehaviorLog
import com.google.gson.Gson

object AliLoggerManager {

    private const val TAG = "MyAccountHostActivity"

    fun loggerMsg(data: String) {
        val context = AccountApplication.getContext()
        val logBean = Gson().fromJson(data, LogRecordBean::class.java)
        // firstOrNull picks the first matching entry, so when ids are duplicated the later entries
        // are ignored.
        val loginWay =
            logBean.log_content.firstOrNull { it.log_content_id == "__loginMethod__" }
        // Without a login-method entry, nothing is uploaded.
        if (loginWay == null) {
            Logger.d(TAG, "埋点收到的 LogRecord event 数据异常")
            return
        }
        val map = HashMap<String, String>()
        var loginWayValue = loginWay.log_content_value
        // Known raw values become display names, while any value not listed passes through
        // unchanged; for example, "apple" would be sent as "apple".
        when (loginWayValue) {
            "weixin" -> {
                loginWayValue = "WeChat"
            }
            "qq" -> {
                loginWayValue = "QQ"
            }
            "dingtalk" -> {
                loginWayValue = "dingDing"
            }
            "facebook" -> {
                loginWayValue = "Facebook"
            }
            "twitter" -> {
                loginWayValue = "Twitter"
            }
            "google" -> {
                loginWayValue = "Google"
            }
            "oneKeyLogin" -> {
                loginWayValue = "quickLogin"
            }
            "pwd" -> {
                loginWayValue = "password"
            }
            "email" -> {
                loginWayValue = "mailbox"
            }
            "phone" -> {
                loginWayValue = "Verification code"
            }
        }
        map["method"] = loginWayValue
        when (logBean.log_event_id) {
            "loginFailed" -> {
                val failReason = logBean.log_content.firstOrNull {
                    it.log_content_id == "__causeOfFailure__"
                }
                // Missing entries default to empty strings. For example, a failed pwd login with
                // no __code__ uploads method=password, code="" and the reason value.
                map["reason"] = failReason?.log_content_value ?: ""
                val failCode = logBean.log_content.firstOrNull {
                    it.log_content_id == "__code__"
                }
                map["code"] = failCode?.log_content_value ?: ""
                WxBehaviorLog.getInstance().uploadLogRecord(
                    if (isLocalCN(context)) "cn_account_fail"
                    else "overseas_account_fail", map
                )
            }
            "loginSuccessfully" -> {
                val isNew = logBean.log_content.firstOrNull {
                    it.log_content_id == "__isNew__"
                }
                // isFirstRegister defaults to "false" when the record has no __isNew__ entry,
                // while source defaults to an empty string.
                map["isFirstRegister"] = isNew?.log_content_value ?: "false"
                val from = logBean.log_content.firstOrNull {
                    it.log_content_id == "__from__"
                }
                map["source"] = from?.log_content_value ?: ""
                WxBehaviorLog.getInstance().uploadLogRecord(
                    if (isLocalCN(context)) "cn_account_success"
                    else "overseas_account_success", map
                )
            }
        }
    }
}
