package com.pelnemex.share.util

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.pelnemex.common.GooglePlayUtil
import com.pelnemex.common.safeStartActivity
import java.io.File

/**
 *  分享
 *
 * @param activity 当前页面
 * @param path 文件路径
 * @param mimeType 分享文件类型
 * @param componentName 当前指定的应用分享
 * @param packageName 包名
 *
 */
fun shareFile(
    activity: Activity,
    path: String,
    mimeType: String,
    componentName: ComponentName? = null,
    packageName: String? = null
) {
    // With both componentName and packageName null, the system resolves which app receives the
    // share.
    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(
        Intent.EXTRA_STREAM,
        GooglePlayUtil.getAuthorityUri(activity, File(path))
    )
    // The read-URI grant lets the receiving app open the content URI built from path.
    intent.flags =
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
    intent.type = mimeType
    intent.addCategory(Intent.CATEGORY_DEFAULT)

    componentName?.run {
        intent.component = this
    }

    packageName?.run {
        intent.setPackage(this)
    }
    // A target app that is not installed is logged instead of crashing.
    activity.safeStartActivity(intent)
}
