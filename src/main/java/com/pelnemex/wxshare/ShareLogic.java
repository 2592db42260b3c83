/*
 * Static helpers that build Umeng share payloads and launch them from a given Activity. Link
 * shares wrap the URL, title, description and a thumbnail from a URL, bytes or drawable resource
 * in a UMWeb and send it to one SHARE_MEDIA platform. The per-platform wrappers fix that platform.
 * Mini-program, image and image-with-text shares follow the same pattern. The Twitter image share
 * first checks authorization and runs OAuth if needed. No state is held, so every call needs the
 * current Activity, and the host must forward onActivityResult here for the SDK to see results.
 */
package com.pelnemex.wxshare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.tortadex.lib_base.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

/**
 * 描述：人人分享，注意此类非单例，调用方法就需要传递activity
 */
public class ShareLogic {
    /**
     * 人人分享分享链接类型
     *
     * @param activity         当前activity
     * @param link             分享链接
     * @param thumbUrl         分享图标链接
     * @param title            分享标题
     * @param description      分享描述
     * @param share_media_type 分享途径
     */
    public static void shareLink(Activity activity, String link, String thumbUrl,
                                 String title, String description, SHARE_MEDIA share_media_type) {
        // A null or empty link makes the call return at once, with no share and no feedback to the
        // caller.
        if (link == null || TextUtils.isEmpty(link)) {
            return;
        }
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, thumbUrl));
        web.setDescription(description);
        // No callback is attached, so the outcome of the share is not reported back to the caller.
        new ShareAction(activity).setPlatform(share_media_type).withMedia(web).share();
    }

    /**
     * 人人分享分享链接类型
     *
     * @param activity         当前activity
     * @param link             分享链接
     * @param bytes            分享图标数据
     * @param title            分享标题
     * @param description      分享描述
     * @param share_media_type 分享途径
     */
    public static void shareLink(Activity activity, String link, byte[] bytes,
                                 String title, String description, SHARE_MEDIA share_media_type) {
        if (link == null || TextUtils.isEmpty(link)) {
            return;
        }
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        // Same flow as the URL overload, except the thumbnail comes from raw image bytes.
        web.setThumb(new UMImage(activity, bytes));
        web.setDescription(description);
        new ShareAction(activity).setPlatform(share_media_type).withMedia(web).share();
    }

    /**
     * 人人分享分享链接类型
     *
     * @param activity         当前activity
     * @param link             分享链接
     * @param resImage         分享图标资源
     * @param title            分享标题
     * @param description      分享描述
     * @param share_media_type 分享途径
     * @return shareToActionObj
     */
    public static ShareAction shareLink(Activity activity, String link, int resImage,
                                        String title, String description, SHARE_MEDIA share_media_type) {
        // Unlike the other overloads, this one returns null for an empty link, so callers must
        // check before using the result.
        if (link == null || TextUtils.isEmpty(link)) {
            return null;
        }
        UMWeb web = new UMWeb(link);
        web.setTitle(title);
        // The resource image is loaded through the application context, and PNG encoding is
        // requested for the thumbnail.
        UMImage image = new UMImage(activity.getApplicationContext(), resImage);
        image.compressFormat = Bitmap.CompressFormat.PNG;
        web.setThumb(image);
        web.setDescription(description);
        // The action is returned without share(), so the caller can add a callback and must call
        // share() itself.
        return new ShareAction(activity).setPlatform(share_media_type).withMedia(web);
    }

    /**
     * 人人分享分享链接类型到微信好友，以下同理
     *
     * @param link        分享链接
     * @param thumbUrl    分享图标链接
     * @param title       分享标题
     * @param description 分享描述
     */
    public static void shareLinkToWechat(Activity activity, String link, String thumbUrl,
                                         String title, String description) {
        // Each wrapper passes its arguments to the URL-thumbnail overload with one fixed platform;
        // only the Facebook one adds a step.
        shareLink(activity, link, thumbUrl, title, description, SHARE_MEDIA.WEIXIN);
    }

    public static void shareLinkToWechatMoment(Activity activity, String link, String thumbUrl,
                                               String title, String description) {
        shareLink(activity, link, thumbUrl, title, description, SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    public static void shareLinkToQQ(Activity activity, String link, String thumbUrl,
                                     String title, String description) {
        shareLink(activity, link, thumbUrl, title, description, SHARE_MEDIA.QQ);
    }

    public static void shareLinkToQZone(Activity activity, String link, String thumbUrl,
                                        String title, String description) {
        shareLink(activity, link, thumbUrl, title, description, SHARE_MEDIA.QZONE);
    }

    public static void shareLinkToTwitter(Activity activity, String link, String thumbUrl,
                                          String title, String description) {
        shareLink(activity, link, thumbUrl, title, description, SHARE_MEDIA.TWITTER);
    }

    public static void shareLinkToFacebook(Activity activity, String link, String thumbUrl,
                                           String title, String description) {
        // This is called for its side effect; the returned API instance is discarded before the
        // link share starts.
        UMShareAPI.get(activity);
        shareLink(activity, link, thumbUrl, title, description, SHARE_MEDIA.FACEBOOK);
    }

    public static void shareLinkToInstagram(Activity activity, String link, String thumbUrl,
                                            String title, String description) {
        shareLink(activity, link, thumbUrl, title, description, SHARE_MEDIA.INSTAGRAM);
    }

    /**
     * 分享小程序
     *
     * @param path        分享小程序路径
     * @param title       分享标题
     * @param description 分享描述
     */
    public static void shareWechatMiniProgram(Activity activity, String link, String thumbUrl,
                                              String title, String description, String path, String userName) {
        // Both path and userName are required; if either is null, the call does nothing and does
        // not say why.
        if (path != null && userName != null) {
            // The link goes to UMMin's constructor, and the mini-program is always sent to the
            // WEIXIN platform.
            UMMin umMin = new UMMin(link);
            umMin.setThumb(new UMImage(activity, thumbUrl));
            umMin.setTitle(title);
            umMin.setDescription(description);
            umMin.setPath(path);
            umMin.setUserName(userName);
            new ShareAction(activity).withMedia(umMin).setPlatform(SHARE_MEDIA.WEIXIN).share();
        }
    }

    /**
     * @param activity act
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The host activity must call this from its own onActivityResult so the SDK gets the
        // results of the screens it launched.
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    private static void shareImageAndText(Activity activity, String contents, String resImage,
                                          SHARE_MEDIA share_media_type, UMShareListener mUmShareListener) {
        // Sends text and an image built from the resImage string, reporting the outcome to the
        // given listener.
        new ShareAction(activity).setPlatform(share_media_type)
                .withText(contents)
                .withMedia(new UMImage(activity, resImage))
                .setCallback(mUmShareListener)
                .share();
    }

    public static void shareImageAndTextToTwitter(final Activity activity, final String contents, final String resImage) {
        // Flow: when Twitter is already authorized, it shares at once. Otherwise it runs OAuth,
        // and onComplete starts the same share with the same listener. Cancelling in either phase
        // is silent, and errors in each phase show a different toast.
        final UMShareAPI mShareAPI = UMShareAPI.get(activity);
        final UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // The success toast fills the format string with the Twitter label.
                ToastUtil.showAtTop(activity, String.format(activity.getString(R.string.key_share_logic_success), activity.getString(R.string.key_share_twitter)));
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtil.showAtTop(activity, R.string.key_share_logic_error);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        };

        // The OAuth branch reaches the share only through onComplete, so a failed or cancelled
        // login never posts.
        if (mShareAPI.isAuthorize(activity, SHARE_MEDIA.TWITTER)) {
            shareImageAndText(activity, contents, resImage, SHARE_MEDIA.TWITTER, umShareListener); // 如果已经登陆
        } else { // 去登录验证
            mShareAPI.doOauthVerify(activity, SHARE_MEDIA.TWITTER, new UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA platform) {
                    Logger.i("twitterShare doOauthVerify onStart");
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    shareImageAndText(activity, contents, resImage, SHARE_MEDIA.TWITTER, umShareListener);
                }

                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    ToastUtil.showAtTop(activity, R.string.key_auth_logic_error);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {

                }
            });
        }
    }

    private static void shareImage(Activity activity, String resImage, final SHARE_MEDIA share_media_type) {
        // The image is built from the resImage string and sent with fixed text, without a
        // callback.
        UMImage image = new UMImage(activity, resImage);
        new ShareAction(activity).setPlatform(share_media_type)
                .withText("hello")
                .withMedia(image)
                .share();
    }

    /**
     * Instagram image sharing goes through the same payload path with no result feedback.
     */
    public static void shareImageToInstagram(Activity activity, String resImage) {
        shareImage(activity, resImage, SHARE_MEDIA.INSTAGRAM);
    }
}
