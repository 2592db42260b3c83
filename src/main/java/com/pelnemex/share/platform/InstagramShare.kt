/*
 * Shares text and web pages to Instagram by building ACTION_SEND intents pinned to the Instagram
 * package and starting them through safeStartActivity. share picks the text form from the media
 * type and throws NotImplException for others. A separate private helper builds Instagram's feed
 * or story intents for a media URI.
 */
package com.pelnemex.share.platform

import android.app.Activity
import android.content.Intent
import android.net.Uri

import com.pelnemex.common.GooglePlayUtil
import com.pelnemex.common.safeStartActivity
import com.pelnemex.share.WxShareListener
import com.pelnemex.share.exception.NotImplException
import com.pelnemex.share.media.IShareMedia
import com.pelnemex.share.media.WxShareText
import com.pelnemex.share.media.WxShareWeb

/**
 * 分享到Instagram
 */
class InstagramShare : IPlatformShare {

    override fun share(activity: Activity, media: IShareMedia, listener: WxShareListener?) {
        when (media) {
            is WxShareText -> {
                shareText(activity, media.text)
            }
            is WxShareWeb -> {
                shareWebpage(
                    activity,
                    media.url,
                    media.title ?: "",
                    media.description ?: "",
                    media.thumb?.asUriImage()
                )
            }
            else -> {
                throw NotImplException()
            }
        }
    }

    override fun <T : IShareMedia> isSupport(activity: Activity): Boolean {
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.Instagram.packageName())
    }

    override fun isPlatformInstall(activity: Activity): Boolean {
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.Instagram.packageName())
    }

    private fun shareText(activity: Activity, text: String) {
        sendMsg(activity, text)
    }

    private fun shareWebpage(activity: Activity, url: String, title: String, description: String, imageUri: Uri?) {
        // Parts are joined by newlines, so title "T", description "D" and url "U" give "T\nD\nU".
        // A missing title leaves the text starting with an empty line.
        val text = "$title\n$description\n$url"
        sendMsg(activity, text)
    }

    private fun sendMsg(activity: Activity, text: String, imageUri: Uri? = null) {
        val shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT, text)
        if (imageUri != null) {
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            shareIntent.type = "image/*"
            // Assigning flags replaces any flags set before rather than adding to them.
            shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        // Pinning the package sends the intent straight to Instagram with no chooser. If the app
        // is missing, this is logged instead of crashing.
        shareIntent.setPackage(WxSharePlatform.Instagram.packageName())
        activity.safeStartActivity(shareIntent)
    }

    /**
     * 添加图片或视频到Instagram的feed或story
     */
    private fun addMediaToFeedOrStory(activity: Activity, mediaUri: Uri, addMediaToFeed: Boolean, isImage: Boolean = true) {
        // The action chooses the destination: ADD_TO_FEED when addMediaToFeed is true, otherwise
        // ADD_TO_STORY.
        val intent: Intent = if (addMediaToFeed) {
            Intent("com.instagram.share.ADD_TO_FEED")
        } else {
            Intent("com.instagram.share.ADD_TO_STORY")
        }
        //分享多媒体对象
        intent.putExtra(Intent.EXTRA_STREAM, mediaUri)

        // isImage picks the MIME type, and the Uri is set both as data and as EXTRA_STREAM. The
        // read permission lets Instagram open it.
        intent.setDataAndType(mediaUri, if (isImage) "image/*" else "video/*")
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        //分享至instagram
        intent.setPackage(WxSharePlatform.Instagram.packageName())
        activity.safeStartActivity(intent)
    }

    companion object {
        private const val TAG = "InstagramShare"
    }
}
