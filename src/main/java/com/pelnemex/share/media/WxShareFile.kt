package com.pelnemex.share.media

/**
 * 微信分享文件
 */
class WxShareFile(
    val path: String,
    var mimeType: String = "*/*"
) : IShareMedia {



}
