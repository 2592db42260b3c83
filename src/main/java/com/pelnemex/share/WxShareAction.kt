/*
 * Picks a platform-specific IPlatformShare for one platform and forwards sharing, support checks
 * and install checks to it. getShareImpl builds a new implementation on every call, so nothing
 * carries over between calls. share reads listener when it runs, so the listener must be set
 * beforehand.
 */
package com.pelnemex.share

import android.app.Activity
import com.pelnemex.share.media.IShareMedia
import com.pelnemex.share.platform.DingTalkShare
import com.pelnemex.share.platform.FacebookShare
import com.pelnemex.share.platform.IPlatformShare
import com.pelnemex.share.platform.InstagramShare
import com.pelnemex.share.platform.QQShare
import com.pelnemex.share.platform.TwitterShare
import com.pelnemex.share.platform.WeChatShare
import com.pelnemex.share.platform.WxSharePlatform
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

class WxShareAction(private val activity: Activity, private val platform: WxSharePlatform) {

    fun share(iShareMedia: IShareMedia) {
        getShareImpl(platform).share(activity, iShareMedia, listener)
    }

    fun <T : IShareMedia?> isSupport(): Boolean {
        // T & Any removes nullability from T before it is passed as the implementation's type
        // argument.
        return getShareImpl(platform).isSupport<T & Any>(activity)
    }

    val isPlatformInstalled: Boolean
        get() = getShareImpl(platform).isPlatformInstall(activity)

    var listener: WxShareListener? = null

    private fun getShareImpl(platform: WxSharePlatform): IPlatformShare {
        // The when has no else branch, so a new WxSharePlatform value fails to compile until it is
        // handled here.
        return when (platform) {
            WxSharePlatform.WeChat -> WeChatShare(SendMessageToWX.Req.WXSceneSession)
            // Both WeChat targets use the same class and differ only by the WeChat scene: a chat
            // session or the timeline.
            WxSharePlatform.WeChatCircle -> WeChatShare(SendMessageToWX.Req.WXSceneTimeline)
            WxSharePlatform.QQ -> QQShare()
            WxSharePlatform.DingTalk -> DingTalkShare()
            WxSharePlatform.FaceBook -> FacebookShare()
            WxSharePlatform.Twitter -> TwitterShare()
            WxSharePlatform.Instagram -> InstagramShare()
        }
    }

    companion object {
        private const val TAG = "WxShareAction"
    }

}
