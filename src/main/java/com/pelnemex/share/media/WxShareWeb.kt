package com.pelnemex.share.media

/**
 * 分享网页
 */
class WxShareWeb(
    val url: String,
    var title: String? = null,
    var description: String? = null,
    var thumb: WxShareImage? = null
) : IShareMedia {



}
