package com.pelnemex.common;

import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main looper, for posting work to the UI thread.
 */
public final class HandlerUtil {

    private static Handler sMainHandler;

    private HandlerUtil() {
    }

    public static synchronized Handler getMainHandler() {
        if (sMainHandler == null || sMainHandler.getLooper() != Looper.getMainLooper()) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }
}
