package com.pelnemex.auth.util;

import android.content.Context;
import android.widget.Toast;

import com.pelnemex.account.R;

/**
 * Guards buttons against double taps: a click within MIN_CLICK_DELAY_TIME of the last accepted one
 * counts as fast.
 */
public class ClickUtil {
    private static final long MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = 0;

    public static synchronized boolean isFastClick() {
        long curClickTime = System.currentTimeMillis();
        if (curClickTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = curClickTime;
        return false;
    }

    /**
     * @param showToast tells the user to slow down when the click is too fast
     */
    public static boolean isFastClick(Context context, boolean showToast) {
        boolean fast = isFastClick();
        if (fast && showToast && context != null) {
            Toast.makeText(context, context.getString(R.string.account_click_too_fast), Toast.LENGTH_SHORT).show();
        }
        return fast;
    }
}
