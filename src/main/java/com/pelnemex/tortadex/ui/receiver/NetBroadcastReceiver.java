/*
 * Turns every broadcast it receives into a NetChange event that carries the current connection
 * status.
 */
package com.pelnemex.tortadex.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelnemex.common.network.NetWorkUtil;

import com.pelnemex.tortadex.bean.event.NetMessageEvent;

import org.greenrobot.eventbus.EventBus;

public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posted on the default EventBus, so subscribers hear every change, including repeats of
        // the same status.
        EventBus.getDefault().post(new NetMessageEvent("NetChange", NetWorkUtil.isConnectNet(context)));
    }
}
