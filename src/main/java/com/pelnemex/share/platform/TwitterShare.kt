/*
 * Shares to Twitter by opening a tweet-intent URL with ACTION_VIEW, built from a format string
 * with URL-encoded text and link slots. Text and web media are accepted, and other types throw
 * NotImplException. It calls no listener methods; the install checks only look for the Twitter
 * package.
 */
package com.pelnemex.share.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.pelnemex.common.GooglePlayUtil
import com.pelnemex.share.WxShareListener
import com.pelnemex.share.exception.NotImplException
import com.pelnemex.share.media.IShareMedia
import com.pelnemex.share.media.WxShareText
import com.pelnemex.share.media.WxShareWeb

class TwitterShare : IPlatformShare {

    companion object {
        private const val TAG = "TwitterShare"
        /**
         * The first %s takes the encoded tweet text and the second the encoded link.
         */
        private const val INTENT_URl_FORMAT = "https://twitter.com/intent/tweet?text=%s&url=%s"
    }

    override fun share(activity: Activity, media: IShareMedia, listener: WxShareListener?) {
        when (media) {
            //分享纯文本
            is WxShareText -> shareText(activity, media.text)
            //分享资讯
            is WxShareWeb -> shareWebpage(
                activity,
                media.url,
                media.title ?: "",
                media.description ?: ""
            )
            else -> throw NotImplException()
        }
    }

    private fun shareText(activity: Activity, text: String?) {
        // The link slot is left empty. Example: "a b" encodes to "a+b", giving text=a+b and an
        // empty url parameter.
        val urlToShare = String.format(INTENT_URl_FORMAT, urlEncode(text), "")
        // Opens in whichever app resolves the URL. There is no install check and no listener call
        // on this route.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlToShare))
        activity.startActivity(intent)
    }

    private fun shareWebpage(
        activity: Activity,
        url: String?,
        title: String,
        description: String
    ) {
        // Joins the title and description with a newline, adding each only when non-empty.
        // Example: "T" and "D" give "T\nD", encoded as "T%0AD". If both are empty, the text
        // parameter is empty.
        val b = StringBuilder()
        if (!TextUtils.isEmpty(title)) {
            b.append(title)
            b.append('\n')
        }
        if (!TextUtils.isEmpty(description)) {
            b.append(description)
        }
        // A null url encodes to an empty string through urlEncode.
        val urlToShare = String.format(INTENT_URl_FORMAT, urlEncode(b.toString()), urlEncode(url))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlToShare))
        activity.startActivity(intent)
    }

    private fun sendMsg(activity: Activity, text: String, imageUri: Uri? = null) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        shareIntent.type = "text/plain"

        if (imageUri != null) {
            //YOUR TEXT IMAGE IS SHARE ON Instagram
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            shareIntent.type = "image/jpeg"
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        //切换后分享的app行为,当前是Instagram
        shareIntent.setPackage(WxSharePlatform.Instagram.packageName())
        //开始
        activity.startActivity(shareIntent)

    }

    override fun <T : IShareMedia> isSupport(activity: Activity): Boolean {
        // Both methods only test that the Twitter package is installed; T is ignored.
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.Twitter.packageName())
    }

    override fun isPlatformInstall(activity: Activity): Boolean {
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.Twitter.packageName())
    }
}
