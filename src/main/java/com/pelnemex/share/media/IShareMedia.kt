package com.pelnemex.share.media

/**
 * 分享媒体标记
 * 任何新的分享内容类型需实现该标记
 */
interface IShareMedia {
}
