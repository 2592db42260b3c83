package com.pelnemex.tortadex.twitterapi;

import com.umeng.socialize.handler.UMTwitterReceiver;

/**
 * 分享Twitter Receiver类
 */
public class TwitterShareReceiver extends UMTwitterReceiver {
}
