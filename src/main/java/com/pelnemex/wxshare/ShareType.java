/*
 * Share targets, in the order the share sheet lists them.
 */
package com.pelnemex.wxshare;

/**
 * Description: 枚举支持人人分享的第三方平台
 */
public enum ShareType {
    WeChat, WeChatMoments, QQ, QQZone, Twitter, Facebook, Instagram,
    Poster, ClipboardLink, More
}
