package com.pelnemex.account.ui.helper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar text colour of the account screens.
 */
public class StatusBarHelper {

    /**
     * @param dark true for dark text and icons (on a light status bar), false for light ones
     */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
