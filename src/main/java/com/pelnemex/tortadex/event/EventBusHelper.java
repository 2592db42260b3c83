package com.pelnemex.tortadex.event;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * Account-bound state kept on the EventBus (the sticky upload events): cleared when the user
 * leaves the account.
 */
public class EventBusHelper {

    private static volatile EventBusHelper instance;

    private final Context context;

    private EventBusHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EventBusHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (EventBusHelper.class) {
                if (instance == null) {
                    instance = new EventBusHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Drops the sticky events (pending upload events) of the user who logs out.
     */
    public void clear() {
        EventBus.getDefault().removeAllStickyEvents();
    }
}
