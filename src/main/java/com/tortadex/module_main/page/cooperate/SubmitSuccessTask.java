package com.tortadex.module_main.page.cooperate;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Closes the cooperation form a moment after it was sent successfully (posted by CooperateActivity).
 */
class SubmitSuccessTask implements Runnable {

    private final WeakReference<Activity> activityRef;

    SubmitSuccessTask(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void run() {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
