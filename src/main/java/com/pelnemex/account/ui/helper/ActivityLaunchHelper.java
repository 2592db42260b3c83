/*
 * Opens and closes account screens with the platform fade-in and fade-out animations instead of
 * the default transition.
 */
package com.pelnemex.account.ui.helper;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts and closes the account screens with a fade.
 */
public class ActivityLaunchHelper {

    public static void startActivityWithAnimation(Activity activity, Intent intent) {
        // Null or finishing activities are skipped silently.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.startActivity(intent);
        // Must come right after startActivity or finish to apply to that transition.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void finishWithAnimation(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
