/*
 * Builds analytics events for the login and verification-code screens and publishes them. Each
 * function wraps its arguments as key/value LogContentBean entries in a LogRecordBean with a fixed
 * event id. It serializes the bean with Gson and posts the JSON to the "LogRecord" LiveEventBus
 * channel. The same JSON also goes to AliLoggerManager whenever the application's isNeedAliLogger
 * flag is set. The functions keep no state of their own; their only other side effects are debug
 * log lines in the login functions and a registration post when a login succeeds for a new user.
 */
package com.pelnemex.account.ui.helper

import com.pelnemex.account.AccountApplication
import com.pelnemex.account.bean.LogRecordBean
import com.pelnemex.account.manager.AliLoggerManager
import com.pelnemex.auth.util.AccountStartUtil
import com.pelnemex.common.event.LiveEventBus
import com.pelnemex.common.logger.Logger
import com.google.gson.Gson

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Sends verificationType under the __VerificationType__ key; content keys throughout this file are
 * wrapped in double underscores.
 */
fun getVerificationCodeLog(verificationType: String) {
    val logRecordContentList: MutableList<LogRecordBean.LogContentBean> = ArrayList()
    logRecordContentList.add(LogRecordBean.LogContentBean("__VerificationType__", verificationType))
    val logRecordBean = LogRecordBean()
    logRecordBean.log_event_id = "click_pwdlessLoginPage_getVerificationCode"
    logRecordBean.log_content = logRecordContentList
    val json = Gson().toJson(logRecordBean)
    // The bus gets the JSON first and the Ali logger second, and both receive the identical
    // serialized text.
    LiveEventBus.get().with("LogRecord").postValue(json)

    // The flag is read on every call, so changing it at runtime affects the next event sent.
    if (AccountApplication.getInstance().isNeedAliLogger) {
        AliLoggerManager.loggerMsg(json)
    }
}

fun getVerificationCodeFailedLog(causeOfFailure: String) {
    val logRecordContentList: MutableList<LogRecordBean.LogContentBean> = ArrayList()
    logRecordContentList.add(LogRecordBean.LogContentBean("__causeOfFailure__", causeOfFailure))
    val logRecordBean = LogRecordBean()
    logRecordBean.log_event_id = "click_pwdlessLoginPage_getVerificationCodeFailed"
    logRecordBean.log_content = logRecordContentList
    val json = Gson().toJson(logRecordBean)
    LiveEventBus.get().with("LogRecord").postValue(json)

    if (AccountApplication.getInstance().isNeedAliLogger) {
        AliLoggerManager.loggerMsg(json)
    }
}

/**
 * Uses the same payload key as getVerificationCodeLog, so receivers can tell a normal request from
 * an over-limit one only by log_event_id.
 */
fun getVerificationCodeLimitLog(verificationType: String) {
    val logRecordContentList: MutableList<LogRecordBean.LogContentBean> = ArrayList()
    logRecordContentList.add(LogRecordBean.LogContentBean("__VerificationType__", verificationType))
    val logRecordBean = LogRecordBean()
    logRecordBean.log_event_id = "click_pwdlessLoginPage_getVerificationCode_outOfLimit"
    logRecordBean.log_content = logRecordContentList
    val json = Gson().toJson(logRecordBean)
    LiveEventBus.get().with("LogRecord").postValue(json)

    if (AccountApplication.getInstance().isNeedAliLogger) {
        AliLoggerManager.loggerMsg(json)
    }
}

/**
 * tag only labels the debug line and is not part of the posted event.
 */
fun clickLoginLog(tag: String, loginMethod: String) {
    Logger.d(tag, "clickLoginLog loginMethod=$loginMethod")
    val logRecordContentList: MutableList<LogRecordBean.LogContentBean> = ArrayList()
    logRecordContentList.add(LogRecordBean.LogContentBean("__loginMethod__", loginMethod))
    val logRecordBean = LogRecordBean()
    logRecordBean.log_event_id = "click_login"
    logRecordBean.log_content = logRecordContentList
    val json = Gson().toJson(logRecordBean)
    LiveEventBus.get().with("LogRecord").postValue(json)

    if (AccountApplication.getInstance().isNeedAliLogger) {
        AliLoggerManager.loggerMsg(json)
    }
}

fun loginSuccessLog(tag: String, loginMethod: String, isNew: Boolean) {
    Logger.d(tag, "loginSuccessLog loginMethod=$loginMethod")
    val logRecordContentList: MutableList<LogRecordBean.LogContentBean> = ArrayList()
    logRecordContentList.add(LogRecordBean.LogContentBean("__loginMethod__", loginMethod))
    // The Boolean is stored as its string form, "true" or "false", because every content value is
    // a String.
    logRecordContentList.add(LogRecordBean.LogContentBean("__isNew__", isNew.toString()))
    // fromSource is read when the event is built, so it reflects whatever AccountStartUtil holds
    // at the moment of login.
    logRecordContentList.add(LogRecordBean.LogContentBean("__from__", AccountStartUtil.fromSource))
    val logRecordBean = LogRecordBean()
    logRecordBean.log_event_id = "loginSuccessfully"
    logRecordBean.log_content = logRecordContentList
    val json = Gson().toJson(logRecordBean)
    // Unlike the other events, this one reaches the bus after a 1000 ms delay, while the Ali
    // logger copy below is sent at once.
    LiveEventBus.get().with("LogRecord").postValueDelay(json, 1000)

    if (AccountApplication.getInstance().isNeedAliLogger) {
        AliLoggerManager.loggerMsg(json)
    }
    // New users also trigger a post on flyer_conversion_registration. The map is empty, so
    // listeners get only the signal and no user data.
    if (isNew) {
        val paramsMap: MutableMap<String, Any> = LinkedHashMap()
        LiveEventBus.get().with("flyer_conversion_registration").postValue(paramsMap)
    }
}

/**
 * code is supplied by the caller; parseResponse and parseResponseOnlyData pass "10002" or "10003".
 */
fun loginFailLog(
    tag: String,
    loginMethod: String,
    causeOfFailure: String,
    code: String
) {
    Logger.d(tag, "loginFailLog loginMethod=$loginMethod, cause=$causeOfFailure")
    val logRecordContentList: MutableList<LogRecordBean.LogContentBean> = ArrayList()
    logRecordContentList.add(LogRecordBean.LogContentBean("__loginMethod__", loginMethod))
    logRecordContentList.add(LogRecordBean.LogContentBean("__causeOfFailure__", causeOfFailure))
    logRecordContentList.add(LogRecordBean.LogContentBean("__code__", code))
    val logRecordBean = LogRecordBean()
    logRecordBean.log_event_id = "loginFailed"
    logRecordBean.log_content = logRecordContentList
    val json = Gson().toJson(logRecordBean)
    LiveEventBus.get().with("LogRecord").postValue(json)

    if (AccountApplication.getInstance().isNeedAliLogger) {
        AliLoggerManager.loggerMsg(json)
    }
}

fun clickAuthLoginLog(tag: String, loginMethod: String) {
    Logger.d(tag, "clickAuthLoginLog loginMethod=$loginMethod")
    val logRecordContentList: MutableList<LogRecordBean.LogContentBean> = ArrayList()
    logRecordContentList.add(LogRecordBean.LogContentBean("__loginMethod__", loginMethod))
    val logRecordBean = LogRecordBean()
    // Shares the __loginMethod__ key with clickLoginLog but has its own event id, so third-party
    // taps are counted separately.
    logRecordBean.log_event_id = "click_thirdPartyLogin"
    logRecordBean.log_content = logRecordContentList
    val json = Gson().toJson(logRecordBean)
    LiveEventBus.get().with("LogRecord").postValue(json)

    if (AccountApplication.getInstance().isNeedAliLogger) {
        AliLoggerManager.loggerMsg(json)
    }
}
