/*
 * Holds fixed app package-name constants and builds the FileProvider authority string for the
 * running app.
 */
package com.pelnemex.share.constant

import android.content.Context

const val DDPkgName = "com.alibaba.android.rimet"

const val FacebookPkgName = "com.facebook.katana"

const val InstagramPkgName = "com.instagram.android"

const val QQPkgName = "com.tencent.mobileqq"

const val TwitterPkgName = "com.twitter.android"

const val WeChatPkgName = "com.tencent.mm"

/**
 * The authority is the app's own package name plus ".fileProvider". It must match the provider
 * authority declared in the manifest, or getUriForFile in convertFile2Uri fails.
 */
fun getFileProviderAuthorities(context:Context): String {
    return context.packageName + ".fileProvider"
}
