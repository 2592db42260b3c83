// Stand-in for the Umeng SDK (com.umeng.umsdk:common / share-core), not served by the registry: only the members this project calls.
package com.umeng.socialize.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/** Receives Twitter share results; with no Twitter share ever started, it only logs what arrives. */
public class UMTwitterReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("UMTwitterReceiver", "Twitter share result (stand-in, ignored): "
                + (intent == null ? null : intent.getAction()));
    }
}
