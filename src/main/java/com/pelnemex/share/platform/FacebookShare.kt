/*
 * Shares text and links to Facebook through the SDK ShareDialog. Each share builds a new dialog
 * and registers a callback that forwards success, cancel and error to the optional
 * WxShareListener. It then shows ShareLinkContent if the dialog reports it can show that content
 * type. One CallbackManager is created lazily and shared by all instances, and other media types
 * throw NotImplException.
 */
package com.pelnemex.share.platform

import android.app.Activity
import android.net.Uri
import android.util.Log

import com.pelnemex.common.GooglePlayUtil
import com.pelnemex.share.WxShareListener
import com.pelnemex.share.exception.NotImplException
import com.pelnemex.share.media.IShareMedia
import com.pelnemex.share.media.WxShareText
import com.pelnemex.share.media.WxShareWeb
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog

/**
 * 分享到facebook
 */
class FacebookShare : IPlatformShare {

    override fun share(activity: Activity, media: IShareMedia, listener: WxShareListener?) {
        when (media) {
            is WxShareText -> {
                shareText(activity, media.text, listener)
            }
            is WxShareWeb -> {
                // A missing title or description becomes an empty string. With no title, the
                // hashtag built later is "#" followed by a newline and the description.
                shareWebpage(activity, media.url, media.title ?: "", media.description ?: "", listener)
            }
            else -> {
                throw NotImplException()
            }
        }
    }

    /**
     * The type parameter is not used. The answer depends only on whether the Facebook package is
     * installed, the same as isPlatformInstall.
     */
    override fun <T : IShareMedia> isSupport(activity: Activity): Boolean {
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.FaceBook.packageName())
    }

    override fun isPlatformInstall(activity: Activity): Boolean {
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.FaceBook.packageName())
    }


    private fun shareText(activity: Activity, text: String, listener: WxShareListener?) {
        val manager = getCallbackManager()
        val shareDialog = ShareDialog(activity)
        shareDialog.registerCallback(manager, getFacebookCallback(listener))
        // When the dialog cannot show link content, nothing is displayed and the registered
        // callback never fires, so the listener hears nothing.
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            val linkContent = ShareLinkContent.Builder()
                .setShareHashtag(
                    ShareHashtag.Builder()
                        .setHashtag(text).build()
                ).build()
            shareDialog.show(linkContent)
        }
    }

    private fun shareWebpage(activity: Activity, url: String, title: String, description: String, listener: WxShareListener?) {
        val manager = getCallbackManager()
        val shareDialog = ShareDialog(activity)
        shareDialog.registerCallback(manager, getFacebookCallback(listener))
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            val linkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .setShareHashtag(
                    ShareHashtag.Builder()
                        .setHashtag("#$title\n$description").build()
                ).build()
            shareDialog.show(linkContent)
        }
    }

    /**
     * 获取facebook的 分享回调
     */
    private fun getFacebookCallback(listener: WxShareListener?): FacebookCallback<Sharer.Result> =
        object : FacebookCallback<Sharer.Result> {
            override fun onSuccess(result: Sharer.Result) {
                Log.i(TAG, "Facebook Callback,onSuccess:$result")
                listener?.onComplete(WxSharePlatform.FaceBook)
            }

            override fun onCancel() {
                Log.i(TAG, "Facebook Callback,onCancel")
                listener?.onCancel(WxSharePlatform.FaceBook)
            }

            override fun onError(error: FacebookException) {
                Log.e(TAG, "Facebook Callback,onError:$error")
                // error.message may be null, and toString then yields the text "null" rather than
                // an empty string.
                listener?.onError(WxSharePlatform.FaceBook, error.cause, error.message.toString())
            }
        }

    companion object {
        private const val TAG = "FacebookShare"

        //facebook API
        private var callbackManager: CallbackManager? = null
        /**
         * Created lazily once and kept in the companion object, so every dialog registers with the
         * same manager.
         */
        private fun getCallbackManager(): CallbackManager {
            if (callbackManager == null) {
                callbackManager = CallbackManager.Factory.create()
            }
            return callbackManager!!
        }
    }

}
