package com.pelnemex.tortadex.ui.util;

import android.view.View;
import android.widget.Toast;

import com.pelnemex.tortadex.R;
import com.tortadex.lib_base.GlobalApplication;

/**
 * The "no network connection" tip of the native home: {@link #start()} shows it while the device is
 * offline (on the anchor view's context, or the application's when there is none), {@link #stop()}
 * takes it away once the network is back.
 */
public class NetworkTipHelper {

    private static View anchor;
    private static Toast tip;

    public static void init(View anchorView) {
        anchor = anchorView;
    }

    public static void start() {
        stop();
        tip = Toast.makeText(anchor != null ? anchor.getContext() : GlobalApplication.getAppContext(),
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
