/*
 * Click handlers for the share sheet, one per ShareType. ShareCallback's switch routes each tapped
 * platform to its own method.
 */
package com.pelnemex.wxshare;

/**
 * Description: 分享window内的按钮点击事件处理接口
 */
public interface ISharePlatformsClickListener {

    void clickWeChat();

    void clickWeChatMoments();

    void clickQQ();

    void clickQQZone();

    void clickTwitter();

    void clickFacebook();

    void clickInstagram();

    void clickPoster();

    void clickClipboardLink();

    void clickMore();

}
