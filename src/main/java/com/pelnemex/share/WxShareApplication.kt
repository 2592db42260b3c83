/*
 * Holds the app IDs used for sharing, read from the application's manifest meta-data. Until init
 * runs, every field stays null.
 */
package com.pelnemex.share

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

object WxShareApplication {
    class MetaData {
        var wechatId: String? = null
        var qqAppId: String? = null
        var dingTalkId: String? = null

        @Throws(PackageManager.NameNotFoundException::class)
        fun init(context: Context) {
            // When there is no meta-data block, an empty Bundle is used, so the string lookups
            // give null.
            val bundle = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
            wechatId = bundle.getString("wechatId")
            // The value is read as an int, so a missing key gives 0 and becomes "0" rather than
            // null.
            qqAppId = bundle.getInt("qqAppId").toString()
            dingTalkId = bundle.getString("dingTalkId")
        }
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun init(application: Application) {
        metaData.init(application)
    }

    val metaData = MetaData()
}
