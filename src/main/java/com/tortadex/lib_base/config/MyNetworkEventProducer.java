/*
 * Reports connectivity to the player's covers while the producer is attached to a video view.
 * onAdded registers a connectivity broadcast receiver and sends the current state at once, and
 * onRemoved unregisters it, so the two calls must come in pairs. Each broadcast recomputes the
 * state and sends it only when it has changed.
 */
package com.tortadex.lib_base.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.kk.taurus.playerbase.extension.BaseEventProducer;
import com.pelnemex.common.network.NetWorkUtil;

/**
 * Network producer of MyBaseVideoView: watches connectivity while it is in a container and puts the
 * state into the group value under "network_state" (-1 none, 1 wifi, 2 mobile) for the covers.
 */
public class MyNetworkEventProducer extends BaseEventProducer {

    public static final String KEY_NETWORK_STATE = "network_state";

    private final Context mContext;
    /**
     * Starts at MIN_VALUE, which never matches -1, 1 or 2, so the first computed state is always
     * sent.
     */
    private int mState = Integer.MIN_VALUE;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendState();
        }
    };

    public MyNetworkEventProducer(Context context) {
        // The application context is kept so that the registered receiver does not hold an
        // activity alive.
        mContext = context.getApplicationContext();
    }

    @Override
    public void onAdded() {
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        sendState();
    }

    @Override
    public void onRemoved() {
        mContext.unregisterReceiver(mReceiver);
    }

    private void sendState() {
        // For example, connected over Wi-Fi gives 1, connected without Wi-Fi gives 2, and no
        // connection gives -1.
        int state = !NetWorkUtil.isNetConnect(mContext) ? -1 : NetWorkUtil.isWifiConnect(mContext) ? 1 : 2;
        // When there is no sender yet, mState stays unchanged, so the same state is sent again on
        // the next broadcast.
        if (state != mState && getSender() != null) {
            mState = state;
            getSender().sendGroupValue(KEY_NETWORK_STATE, state);
        }
    }
}
