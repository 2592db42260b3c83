/*
 * Contract each share target implements: send a media item to the platform, and report media
 * support and whether the platform app is installed.
 */
package com.pelnemex.share.platform

import android.app.Activity

import com.pelnemex.share.WxShareListener
import com.pelnemex.share.media.IShareMedia

interface IPlatformShare {

    /**
     * 分享到具体的平台
     */
    fun share(activity: Activity,media: IShareMedia,listener: WxShareListener?)

    /**
     * 是否支持此媒体
     */
    fun <T : IShareMedia> isSupport(activity: Activity): Boolean

    fun isPlatformInstall(activity: Activity): Boolean

}
