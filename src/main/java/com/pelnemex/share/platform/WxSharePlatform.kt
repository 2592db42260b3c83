/*
 * Lists the share targets and maps each one to the Android package of the app that handles it, so
 * a share intent can be limited to that app.
 */
package com.pelnemex.share.platform

enum class WxSharePlatform {
    WeChat,
    WeChatCircle,
    QQ,
    DingTalk,
    FaceBook,
    Twitter,
    Instagram;

    /**
     * 获取分享平台包名
     * @return String 包名
     */
    fun packageName(): String {
        return when (this) {
            WeChat -> "com.tencent.mm"
            WeChatCircle -> "com.tencent.mm"
            QQ -> "com.tencent.mobileqq"
            DingTalk -> "com.alibaba.android.rimet"
            FaceBook -> "com.facebook.katana"
            Twitter -> "com.twitter.android"
            Instagram -> "com.instagram.android"
        }
    }
}
