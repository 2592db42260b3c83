/*
 * Shares text, web pages and files to QQ, choosing the route by the media's runtime type. Plain
 * text and files go out as explicit intents aimed at QQ's JumpActivity component. Web pages go
 * through the Tencent SDK's shareToQQ with a Bundle of page fields. A single Tencent instance is
 * created lazily and kept in the companion object, so every QQShare object reuses it. Only the
 * web-page route reports results back to the caller's WxShareListener.
 */
package com.pelnemex.share.platform

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import com.pelnemex.common.GooglePlayUtil
import com.pelnemex.share.WxShareApplication
import com.pelnemex.share.WxShareListener
import com.pelnemex.share.exception.NotImplException
import com.pelnemex.share.media.IShareMedia
import com.pelnemex.share.media.WxShareFile
import com.pelnemex.share.media.WxShareImage
import com.pelnemex.share.media.WxShareText
import com.pelnemex.share.media.WxShareWeb
import com.pelnemex.share.util.shareFile as utilShareFile
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

class QQShare : IPlatformShare {

    companion object {
        private const val TAG = "QQShare"
        /**
         * Shared by every QQShare instance and set only by getTencent.
         */
        private var tencent: Tencent? = null //QQAPI

        /**
         * QQ API实例缓存
         */
        private fun getTencent(context: Context): Tencent {
            // Built only on the first call, from the application context and the appId in
            // metadata. Later calls return the same instance, even when given a different context.
            if (tencent == null) {
                val appId = WxShareApplication.metaData.qqAppId
                tencent = Tencent.createInstance(
                    appId,
                    context.applicationContext,
                    GooglePlayUtil.getAuthority(context)
                )
                Log.i(TAG, "QQ SDK初始化,appId=$appId")
            }
            return tencent!!
        }
    }

    /**
     * 使用QQ分享
     *
     * @param activity
     * @param media
     * @param listener
     */
    override fun share(activity: Activity, media: IShareMedia, listener: WxShareListener?) {
        // Fetched before dispatch for every media type, so the SDK is initialised even for text
        // and file shares, which never use it.
        val tencent = getTencent(activity)
        // Adapts SDK callbacks to WxShareListener, always tagged with WxSharePlatform.QQ. It is
        // passed only to shareWebpage, so text and file shares never report completion, error or
        // cancel.
        val iUiListener = object : IUiListener {
            override fun onComplete(response: Any?) {
                listener?.onComplete(WxSharePlatform.QQ)
                Log.i(TAG, "iUiListener,onComplete:$response")
            }

            override fun onError(error: UiError?) {
                // Example: errorCode -6, message "x" and a null detail give
                // "code=-6,message=x,detail=null". The caller gets only this string; the second
                // argument is always null.
                val message = "code=${error?.errorCode},message=${error?.errorMessage},detail=${error?.errorDetail}"
                listener?.onError(WxSharePlatform.QQ, null, message)
                Log.e(TAG, "iUiListener,onError:$message")
            }

            override fun onCancel() {
                listener?.onCancel(WxSharePlatform.QQ)
                Log.i(TAG, "iUiListener,onCancel")
            }

            // Warnings are only logged and never forwarded to the caller's listener.
            override fun onWarning(code: Int) {
                Log.i(TAG, "iUiListener,onWarning:$code")
            }

        }
        // Any media other than text, web or file throws NotImplException. A web page's null title
        // or description becomes an empty string.
        when (media) {
            //分享纯文本
            is WxShareText -> shareText(activity, media.text)
            //分享资讯
            is WxShareWeb -> shareWebpage(
                tencent,
                activity,
                media.url,
                media.title ?: "",
                media.description ?: "",
                media.thumb,
                iUiListener
            )
            //分享文件
            is WxShareFile -> {
                shareFile(
                    activity,
                    media.path,
                    media.mimeType
                )
            }
            else -> throw NotImplException()
        }
    }

    override fun <T : IShareMedia> isSupport(activity: Activity): Boolean {
        // Only checks that the QQ package is installed, and T is unused, so every media type
        // counts as supported once QQ is present.
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.QQ.packageName())
    }

    override fun isPlatformInstall(activity: Activity): Boolean {
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.QQ.packageName())
    }

    /**
     * 分享文本
     *
     * @param activity
     * @param text
     */
    private fun shareText(
        activity: Activity,
        text: String?,
    ) {
        Log.w(TAG, "QQ不提供纯文字分享，使用intent进行分享")
        //使用intent分享
        try {
            // QQ's SDK offers no text share, so the system send intent is aimed explicitly at QQ's
            // component. Any exception, such as no matching activity, is logged and swallowed, and
            // the caller is not told.
            var intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            intent.putExtra(Intent.EXTRA_SUBJECT, "分享")
            intent.putExtra(Intent.EXTRA_TEXT, text)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.component = ComponentName(
                "com.tencent.mobileqq",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
            activity.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "使用intent进行分享文本到QQ出错", e)
        }
    }

    /**
     * 分享资讯
     *
     * @param tencent
     * @param activity
     * @param url url
     * @param title 标题
     * @param description 描述
     * @param thumb 缩略图
     * @param listener
     */
    private fun shareWebpage(
        tencent: Tencent,
        activity: Activity,
        url: String?,
        title: String,
        description: String,
        thumb: WxShareImage?,
        listener: IUiListener
    ) {
        val bundle = Bundle().apply {
            //title，摘要，图片，应用名称，点击后跳转地址。
            putString("targetUrl", url)
            putString("summary", description)
            //优先使用连接地址
            var thumbUrl = if (thumb?.getUrlImage() != null) {
                thumb?.getUrlImage()
            } else {
                thumb?.asFileImage()?.absolutePath
            }
            putString("imageUrl", thumbUrl)
            putString("title", title)
            // Falls back to the package name when the label can't be found.
            putString("appName", getAppName(activity, activity.packageName))
            putInt("req_type", 1)
            putInt("cflag", 0)
            putString("share_to_qq_ark_info", "")
        }
        // The outcome arrives later through the listener, not as a return value.
        tencent.shareToQQ(activity, bundle, listener)
    }

    private fun shareFile(
        activity: Activity, path: String, mimeType: String
    ) {
        // Uses the same QQ component as the text route; the intent itself is built by the shared
        // util.
        utilShareFile(
            activity,
            path,
            mimeType,
            ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity")
        )
    }

    //获取应用名称，找不到时返回包名
    private fun getAppName(context: Context, packName: String?): String? {
        val packageManager = context.packageManager
        return try {
            // Only NameNotFoundException is caught, so a null packName throws here. shareWebpage
            // always passes the activity's own package name.
            val applicationInfo = packageManager.getApplicationInfo(packName!!, 0)
            applicationInfo.loadLabel(packageManager).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            packName
        }
    }
}
