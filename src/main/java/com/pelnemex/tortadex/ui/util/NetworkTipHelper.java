package com.pelnemex.tortadex.ui.util;

import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.GlobalApplication;

/**
 * The "no network connection" tip of the native home: {@link #start()} shows it while the device is
 * offline (on the anchor view's context, or the application's when there is none), {@link #stop()}
 * takes it away once the network is back.
 */
public class NetworkTipHelper {

    private static Toast tip;
    private static WeakReference<View> anchorRef;

    public static void init(View anchorView) {
        anchorRef = anchorView != null ? new WeakReference<>(anchorView) : null;
    }

    public static void start() {
        stop();
        View view = anchorRef != null ? anchorRef.get() : null;
        tip = Toast.makeText(view != null ? view.getContext() : GlobalApplication.getAppContext(),
                R.string.current_no_net, Toast.LENGTH_LONG);
        tip.show();
    }

    public static void stop() {
        if (tip != null) {
            tip.cancel();
            tip = null;
        }
    }
}
