package com.pelnemex.share.media

/**
 * 分享文本
 */
class WxShareText(
    val text: String
) : IShareMedia {

}
