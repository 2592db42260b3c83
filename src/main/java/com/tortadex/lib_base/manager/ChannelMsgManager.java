/*
 * Shares one Flutter BasicMessageChannel through a singleton whose holder class creates the
 * instance on the first getInstance call. The channel is stored in a static field, so
 * getBasicMessageChannel returns null until setBasicMessageChannel runs, and each later set
 * replaces it.
 */
package com.tortadex.lib_base.manager;

import io.flutter.plugin.common.BasicMessageChannel;

public class ChannelMsgManager {

    private static BasicMessageChannel basicMessageChannel;

    /**
     * 静态内部类实现单例模式
     */
    private static class Instance{
        public static final ChannelMsgManager instance = new ChannelMsgManager();
    }

    public static ChannelMsgManager getInstance(){
        return Instance.instance;
    }

    private ChannelMsgManager(){
    }

    public BasicMessageChannel getBasicMessageChannel() {
        return basicMessageChannel;
    }

    public void setBasicMessageChannel(BasicMessageChannel basicMessageChannel) {
        ChannelMsgManager.basicMessageChannel = basicMessageChannel;
    }
}
