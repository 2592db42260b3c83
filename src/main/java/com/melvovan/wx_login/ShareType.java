package com.melvovan.wx_login;

/**
 * Share destinations. The comments mark overseas-only targets, and More stands for the system
 * share.
 */
public enum ShareType {
    WeChat, // 微信好友
    WeChatMoments, // 微信朋友圈
    QQ, // QQ
    QQZone, // QQ空间
    DD, // 钉钉
    Twitter, // 海外-推特
    Facebook, // 海外-Facebook
    Instagram, // 海外-Instagram
    Poster, // 生成海报
    ClipboardLink, // 复制链接
    More; // 系统分享
}
