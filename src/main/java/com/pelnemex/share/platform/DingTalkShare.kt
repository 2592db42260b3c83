/*
 * Sends text, web pages and files to DingTalk, with share dispatching on the media type. Text and
 * web pages go through the DingTalk SDK as a SendMessageToDD request built around a
 * DDMediaMessage. Files are handed to the shareFile helper aimed at the DingTalk package. The SDK
 * handle is created lazily once and kept in the companion object for all instances.
 */
package com.pelnemex.share.platform

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.pelnemex.common.GooglePlayUtil
import com.pelnemex.share.WxShareApplication
import com.pelnemex.share.WxShareListener
import com.pelnemex.share.exception.NotImplException
import com.pelnemex.share.media.IShareMedia
import com.pelnemex.share.media.WxShareFile
import com.pelnemex.share.media.WxShareText
import com.pelnemex.share.media.WxShareWeb
import com.pelnemex.share.util.shareFile

/**
 * 分享到钉钉
 */
class DingTalkShare: IPlatformShare {


    override fun share(activity: Activity, media: IShareMedia, listener: WxShareListener?) {
        val api = getApi(activity)
        when(media){
            is WxShareText ->{
                shareText(api,media.text)
            }
            is WxShareWeb ->{
                // The thumbnail is converted to bytes by the image's own cached convertor. With no
                // thumb, the message is sent without thumb data.
                shareWebpage(api,media.url,media.title,media.description,media.thumb?.asBinImage())
            }
            is WxShareFile ->{
                shareFile(activity,media.path,media.mimeType)
            }
            else ->{
                // Any other media type, images included, is rejected here rather than ignored.
                throw NotImplException()
            }
        }
    }

    override fun <T : IShareMedia> isSupport(activity: Activity): Boolean {
        val api = getApi(activity)
        // Both checks must pass: the app must be installed and its SDK must report API support.
        // isPlatformInstall only checks the package.
        return api.isDDAppInstalled&&api.isDDSupportAPI
    }

    override fun isPlatformInstall(activity: Activity): Boolean {
        return GooglePlayUtil.isAppInstalled(activity,WxSharePlatform.DingTalk.packageName())
    }

    /**
     * 分享文本
     */
    private fun shareText(api:IDDShareApi,text: String){
        // 初始化一个 DDTextMessage 对象
        val textObject = DDTextMessage()
        textObject.mText = text

        // 用 DDTextMessage 对象初始化一个 DDMediaMessage 对象
        val mediaMessage = DDMediaMessage()
        mediaMessage.mMediaObject = textObject

        // 构造一个Req
        val req = SendMessageToDD.Req()
        req.mMediaMessage = mediaMessage

        api.sendReq(req)
    }

    /**
     * 分享网页
     */
    private fun shareWebpage(api:IDDShareApi,
                             url: String, title: String?, description: String?, thumbByteArray: ByteArray?){
        val webpageObject = DDWebpageMessage()
        webpageObject.mUrl = url
        val mediaMessage = DDMediaMessage()
        mediaMessage.mMediaObject = webpageObject
        // Title, description and thumb live on the DDMediaMessage, not on the DDWebpageMessage,
        // which holds only the URL.
        mediaMessage.mTitle = title
        mediaMessage.mContent = description
        mediaMessage.mThumbData = thumbByteArray
        val req = SendMessageToDD.Req()
        req.mMediaMessage = mediaMessage
        api.sendReq(req)
    }


    companion object {
        private const val TAG = "DingTalkShare"
        private var api:IDDShareApi?=null
        /**
         * The first caller's context and the dingTalkId from the application metadata create the
         * handle. Later calls return the same handle, even from other activities.
         */
        private fun getApi(context: Context):IDDShareApi{
            if(api==null){
                val dingTalkId = WxShareApplication.metaData.dingTalkId
                api = DDShareApiFactory.createDDShareApi(context,dingTalkId,true)
                Log.i(TAG, "钉钉SDK初始化,appId=$dingTalkId")
            }
            return api!!
        }
    }


    private fun shareFile(activity: Activity, path: String, mimeType: String) {
        // The named packageName argument makes this call resolve to the imported shareFile utility
        // rather than to this private overload.
        shareFile(activity, path, mimeType, packageName = WxSharePlatform.DingTalk.packageName())
    }
}
