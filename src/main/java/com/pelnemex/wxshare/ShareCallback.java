/*
 * Abstract click handler for the share sheet that also holds static lookup tables keyed by
 * ShareType: display name, app package name and icon resource. The static block fills the tables
 * the first time the class is used. It reads ShareApplication.getContext(), so applicationOnCreate
 * must run first or class initialisation fails. ShareBottomDialogFragment reads the tables to
 * build and filter its rows, then calls clickSharePlatform, which dispatches to the abstract
 * per-platform methods a subclass implements.
 */
package com.pelnemex.wxshare;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclasses provide the ten click methods; the fragment only calls clickSharePlatform, which is
 * why that method stays protected.
 */
public abstract class ShareCallback implements ISharePlatformsClickListener {
    /**
     * These package names are what the sheet checks for installation. Poster, ClipboardLink and
     * More have no entry.
     */
    private static final String WeChatPkgName = "com.tencent.mm";
    private static final String QQPkgName = "com.tencent.mobileqq";
    private static final String QzonePkgName = "com.qzone";
    private static final String TwitterPkgName = "com.twitter.android";
    private static final String FacebookPkgName = "com.facebook.katana";
    private static final String InstagramPkgName = "com.instagram.android";

    /**
     * Labels are resolved once, when the class is initialised, from the context's resources at
     * that moment. A later locale change does not refresh them.
     */
    public static Map<ShareType, String> shareTypeName = new HashMap<>();
    /**
     * 当前分享至各个平台的AppPackageName
     */
    public static Map<ShareType, String> shareTypePkgName = new HashMap<>();
    /**
     * Every ShareType has an icon entry here, which getPlatformView relies on when it unboxes the
     * value.
     */
    public static Map<ShareType, Integer> shareTypeIcon = new HashMap<>();

    static {
        // Runs once per class load; a null context from ShareApplication throws here and makes the
        // class unusable.
        shareTypeName.put(ShareType.WeChat, ShareApplication.getContext().getString(R.string.key_share_wechat)); // 微信
        shareTypeName.put(ShareType.WeChatMoments, ShareApplication.getContext().getString(R.string.key_share_wechat_moments)); // 朋友圈
        shareTypeName.put(ShareType.QQ, ShareApplication.getContext().getString(R.string.key_share_qq)); // QQ好友
        shareTypeName.put(ShareType.QQZone, ShareApplication.getContext().getString(R.string.key_share_qq_zone)); // QQ空间
        shareTypeName.put(ShareType.Twitter, ShareApplication.getContext().getString(R.string.key_share_twitter)); // Twitter
        shareTypeName.put(ShareType.Facebook, ShareApplication.getContext().getString(R.string.key_share_facebook)); // Facebook
        shareTypeName.put(ShareType.Instagram, ShareApplication.getContext().getString(R.string.key_share_instagram)); // Instagram
        shareTypeName.put(ShareType.Poster, ShareApplication.getContext().getString(R.string.key_share_poster)); // 保存为海报
        shareTypeName.put(ShareType.ClipboardLink, ShareApplication.getContext().getString(R.string.key_share_clipboard_link)); // 复制链接
        shareTypeName.put(ShareType.More, ShareApplication.getContext().getString(R.string.key_share_more)); // 更多分享
        shareTypePkgName.put(ShareType.WeChat, WeChatPkgName);
        // Moments goes through the WeChat app, so both types check the same package.
        shareTypePkgName.put(ShareType.WeChatMoments, WeChatPkgName);
        shareTypePkgName.put(ShareType.QQ, QQPkgName);
        // QQZone has its own package here, and the sheet also accepts the QQ app for it.
        shareTypePkgName.put(ShareType.QQZone, QzonePkgName);
        shareTypePkgName.put(ShareType.Twitter, TwitterPkgName);
        shareTypePkgName.put(ShareType.Facebook, FacebookPkgName);
        shareTypePkgName.put(ShareType.Instagram, InstagramPkgName);
        shareTypeIcon.put(ShareType.WeChat, R.mipmap.wechat); // 微信
        shareTypeIcon.put(ShareType.WeChatMoments, R.mipmap.friend); // 朋友圈
        shareTypeIcon.put(ShareType.QQ, R.mipmap.qq); // QQ好友
        shareTypeIcon.put(ShareType.QQZone, R.mipmap.zone); // QQ空间
        shareTypeIcon.put(ShareType.Twitter, R.mipmap.tweeter); // Twitter
        shareTypeIcon.put(ShareType.Facebook, R.mipmap.facebook); // Facebook
        shareTypeIcon.put(ShareType.Instagram, R.mipmap.insgram); // Instagram
        shareTypeIcon.put(ShareType.Poster, R.mipmap.imghai); // 保存为海报
        shareTypeIcon.put(ShareType.ClipboardLink, R.mipmap.copy_link); // 复制链接
        shareTypeIcon.put(ShareType.More, R.mipmap.more_share); // 更多分享
    }

    /**
     * 以下是各平台的分享信息
     */
    private String mShareLink;
    private String mShareLinkTitle;
    private String mShareLinkDescription;
    private String mThumbUrl;
    private String mMiniId;
    private String mMiniPath;

    /**
     * 在平台点击事件发生后，分发到对应平台的点击方法
     *
     * @param shareType {@link ShareType}
     */
    protected void clickSharePlatform(ShareType shareType) {
        // Each enum value has a case, so every type reaches exactly one method. A null shareType
        // throws NullPointerException at the switch.
        switch (shareType) {
            case WeChat: // 微信好友
                clickWeChat();
                break;
            case WeChatMoments: // 朋友圈
                clickWeChatMoments();
                break;
            case QQ: // QQ好友
                clickQQ();
                break;
            case QQZone: // QQ空间
                clickQQZone();
                break;
            case Twitter: // Twitter
                clickTwitter();
                break;
            case Facebook: // Facebook
                clickFacebook();
                break;
            case Instagram:
                clickInstagram();
                break;
            case Poster: // 保存为海报
                clickPoster();
                break;
            case ClipboardLink: // 复制链接
                clickClipboardLink();
                break;
            case More: // 更多分享
                clickMore();
                break;
        }
    }
}
