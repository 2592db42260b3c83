/*
 * Singleton relay: notify passes one UserShortInfo to every callback added by registerCallback,
 * synchronously on the caller's thread and in registration order. A callback registered twice is
 * called twice.
 */
package com.pelnemex.account.manager

import java.io.Serializable

object LastLoginNotifyManager {
    private val notifyList: MutableList<NotifyCallback> = ArrayList()

    fun registerCallback(callback: NotifyCallback) {
        notifyList.add(callback)
    }

    fun notify(info: UserShortInfo) {
        for (callback in notifyList) {
            callback.notifyUserShortInfo(info)
        }
    }

    interface NotifyCallback {
        fun notifyUserShortInfo(info: UserShortInfo)
    }

    class UserShortInfo(val apiToken: String,
                        val url: String,
                        val name: String,
                        val account: String,
                        val loginMethod: String) : Serializable
}
