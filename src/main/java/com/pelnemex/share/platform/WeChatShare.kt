/*
 * Shares text, web pages and files to WeChat, building each request with the scene given to the
 * constructor. Text and web pages go through a lazily created, process-wide IWXAPI via sendReq.
 * Files go through an explicit intent, but only for the session scene. A web page's thumbnail over
 * 32768 bytes is shrunk on a background thread, and the request is then sent from the main thread.
 * Smaller thumbnails are sent at once on the caller's thread.
 */
package com.pelnemex.share.platform

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.pelnemex.common.GooglePlayUtil
import com.pelnemex.share.WxShareApplication
import com.pelnemex.share.WxShareListener
import com.pelnemex.share.convertor.BinaryImageConvertor
import com.pelnemex.share.convertor.FileImageConvertor
import com.pelnemex.share.exception.NotImplException
import com.pelnemex.share.media.IShareMedia
import com.pelnemex.share.media.WxShareFile
import com.pelnemex.share.media.WxShareText
import com.pelnemex.share.media.WxShareWeb
import com.pelnemex.share.util.shareFile as utilShareFile
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * scene is copied into every SendMessageToWX request and also decides whether file sharing runs at
 * all.
 */
class WeChatShare(val scene: Int) : IPlatformShare {
    companion object {
        private const val TAG = "WeChatShare"
        /**
         * 微信API实例缓存
         */
        private var api: IWXAPI? = null
        private fun getApi(context: Context): IWXAPI {
            // Created once, from the first caller's context, then reused by every WeChatShare
            // instance.
            if (api == null) {
                val appId = WxShareApplication.metaData.wechatId
                api = WXAPIFactory.createWXAPI(
                    context, WxShareApplication.metaData.wechatId, false
                )
                Log.i(TAG, "微信SDK初始化,appId=$appId")
            }
            return api!!
        }
    }

    /**
     * 使用微信SDK分享
     *
     * @param media
     * @param listener
     */
    override fun share(activity: Activity, media: IShareMedia, listener: WxShareListener?) {
        val api: IWXAPI = getApi(activity)
        // This is the only listener call in this class; no result is reported from here.
        listener?.onStart(WxSharePlatform.WeChat)
        // The web thumbnail is turned into bytes before dispatch, and its title and description
        // may stay null. Any other media type throws NotImplException.
        when (media) {
            //分享纯文本
            is WxShareText -> shareText(api, media.text)
            //分享资讯
            is WxShareWeb -> shareWebpage(
                activity,
                api,
                media.url,
                media.title,
                media.description,
                media.thumb?.asBinImage()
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
        // Both methods only test that the WeChat package is installed; T is ignored.
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.WeChat.packageName())
    }

    override fun isPlatformInstall(activity: Activity): Boolean {
        return GooglePlayUtil.isAppInstalled(activity, WxSharePlatform.WeChat.packageName())
    }

    /**
     * 分享文本
     *
     * @param api
     * @param text
     */
    private fun shareText(
        api: IWXAPI,
        text: String?,
    ) {
        // The same text fills both the text object and the message description.
        val textObj = WXTextObject().apply {
            this.text = text
        }
        val msg = WXMediaMessage().apply {
            mediaObject = textObj
            description = text
        }
        val req = SendMessageToWX.Req().apply {
            transaction = buildTransaction("text")
            message = msg
            scene = this@WeChatShare.scene
        }
        api.sendReq(req)
    }

    /**
     * 分享资讯
     *
     * @param activity
     * @param api
     * @param url url
     * @param title 标题
     * @param description 描述
     * @param thumb 缩略图
     */
    private fun shareWebpage(
        activity: Activity,
        api: IWXAPI,
        url: String?,
        title: String?,
        description: String?,
        thumb: ByteArray?
    ) {
        // The request is built inside the callback, so it may be sent later, on the main thread,
        // after compression.
        handleThumbForSize(activity, thumb) { thumbData: ByteArray? ->
            val webpage = WXWebpageObject().apply {
                webpageUrl = url
            }
            val msg = WXMediaMessage(webpage).apply {
                this.title = title
                this.description = description
                this.thumbData = thumbData
            }
            val req = SendMessageToWX.Req().apply {
                transaction = buildTransaction("webpage")
                message = msg
                scene = this@WeChatShare.scene
            }
            api.sendReq(req)
        }
    }

    private fun shareFile(
        activity: Activity, path: String, mimeType: String
    ) {
        //微信只能分享到好友
        if (this.scene != SendMessageToWX.Req.WXSceneSession) return
        utilShareFile(
            activity,
            path,
            mimeType,
            ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")
        )
    }

    /**
     * Example: "webpage" plus a millisecond count of 1234567 gives "webpage1234567". A null type
     * gives just the digits. Two calls with the same type in the same millisecond produce equal
     * strings.
     */
    internal fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }

    /**
     * 异步线程处理Thumb的尺寸
     *
     * @param thumb
     * @param listener 在主线程接收处理之后的缩略图
     */
    private fun handleThumbForSize(
        activity: Activity,
        thumb: ByteArray?,
        listener: (thumbByteArray: ByteArray?) -> Unit
    ) {
        // The limit is 32768 bytes. A 40000-byte thumb takes the background path. A null thumb, or
        // one of 32768 bytes or less, calls the listener synchronously.
        if (thumb != null && thumb.size > 32 * 1024) {
            //这里判断了大小, 没判断图片尺寸, 压缩50%, 按实际需求修改
            Thread({
                // If conversion to a file yields null, a null thumb is posted and the message is
                // sent without a thumbnail.
                val outFile = BinaryImageConvertor(activity, thumb).asFile()
                var resultThumb: ByteArray? = null
                if (outFile != null) {
                    compressBmpFileToTargetSize(outFile, 32 * 1024.toLong())
                    resultThumb = FileImageConvertor(activity, outFile).asBinary()
                }
                val finalResultThumb: ByteArray? = resultThumb
                // Posting to the main looper makes sendReq run on the main thread, not on the
                // worker thread.
                Handler(Looper.getMainLooper()).post(object : Runnable {
                    override fun run() {
                        listener(finalResultThumb)
                    }
                })
            }, "wx-shareWebpage-compress").start()
        } else {
            listener(thumb)
        }
    }

    /**
     * 压缩图片到传参大小
     *
     * @param file       需要压缩的文件
     * @param targetSize 目标大小
     */
    private fun compressBmpFileToTargetSize(file: File, targetSize: Long) {
        Log.d(TAG, "compressBmpFileToTargetSize start " + String.format("file.length():%d", file.length()))
        var currentSize = file.length()
        // Files at or below the target are left untouched.
        if (currentSize > targetSize) {
            //在原先的基础上再次压缩
            val options = BitmapFactory.Options()
            var bitmap: Bitmap = BitmapFactory.decodeFile(file.absolutePath, options)
            // The first pass always halves both sides, for example 800x600 to 400x300. Each later
            // pass halves again with integer division: 200x150, 100x75, and so on.
            var destWidth = options.outWidth / 2
            var destHight = options.outHeight / 2
            var baos = ByteArrayOutputStream()
            bitmap = generateScaledBmp(bitmap, destWidth, destHight, baos, 100)
            var i = 0
            while (true) {
                currentSize = baos.size().toLong()
                // Stops once the JPEG fits, or after 11 further passes (i runs from 0 to 10). The
                // written file can therefore still be over the target.
                if (currentSize <= targetSize || i > 10) break
                destWidth /= 2
                destHight /= 2
                i++
                baos.reset()
                bitmap = generateScaledBmp(bitmap, destWidth, destHight, baos, 100)
            }
            try {
                // Overwrites the original file with the last JPEG produced. A failure is only
                // printed, and the caller then reads whatever the file holds.
                val fileOutputStream = FileOutputStream(file)
                fileOutputStream.write(baos.toByteArray())
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Log.d(TAG, "compressBmpFileToTargetSize end " + String.format("file.length():%d", file.length()))
    }

    /**
     * 写到原始文件覆盖之前先回收之前bitmap
     *
     * @param srcBmp  原bitmap对象
     * @param targetW 目标宽
     * @param targetH 目标高
     * @return
     */
    private fun generateScaledBmp(
        srcBmp: Bitmap, targetW: Int, targetH: Int, baos: ByteArrayOutputStream, quality: Int
    ): Bitmap {
        // Scales the whole source into a new ARGB bitmap, then recycles the source. The loop feeds
        // each result back in, so every pass shrinks the previous output, not the original.
        val cur = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cur)
        val destRect = Rect(0, 0, cur.width, cur.height)
        canvas.drawBitmap(srcBmp, null, destRect, null)
        if (!srcBmp.isRecycled) {
            srcBmp.recycle()
        }
        // Callers always pass quality 100. Output is appended to baos, which is why the loop
        // resets it before each pass.
        cur.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        return cur
    }
}
