/*
 * Video view that builds its own container and adds MyNetworkEventProducer to it, but only when
 * the player config enables the default network event producer.
 */
package com.tortadex.lib_base.widgt.player;

import android.content.Context;
import android.util.AttributeSet;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.widget.BaseVideoView;
import com.kk.taurus.playerbase.widget.SuperContainer;
import com.tortadex.lib_base.config.MyNetworkEventProducer;

public class MyBaseVideoView extends BaseVideoView {


    public MyBaseVideoView(Context context) {
        this(context, null);
    }

    public MyBaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyBaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * BaseVideoView calls this to create its container; with the flag off the container is
     * returned with no producer added here.
     */
    @Override
    protected SuperContainer onCreateSuperContainer(Context context) {
        SuperContainer superContainer = new SuperContainer(context);
        if (PlayerConfig.isUseDefaultNetworkEventProducer()) {
            superContainer.addEventProducer(new MyNetworkEventProducer(context));
        }
        return superContainer;
    }
}
