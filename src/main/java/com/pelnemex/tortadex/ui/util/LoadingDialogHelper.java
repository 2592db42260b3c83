package com.pelnemex.tortadex.ui.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.pelnemex.mvvmframework.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * The one blocking loading dialog of the native screens: attach it to the current activity, show
 * it (at once or after a delay) while a request runs, and dismiss it from the request's callback.
 * Dismissing also drops a delayed show that has not happened yet.
 */
public class LoadingDialogHelper {

    private static final LoadingDialogHelper INSTANCE = new LoadingDialogHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            show();
        }
    };
    private WeakReference<Activity> activityRef;
    private LoadingDialog dialog;

    public static LoadingDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Binds the dialog to activity; a dialog still open on another activity is closed.
     */
    public void attach(Activity activity) {
        dismiss();
        activityRef = new WeakReference<>(activity);
    }

    public void show() {
        handler.removeCallbacks(showRunnable);
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        dialog.showLoadingWithOutCancel("");
    }

    /**
     * Shows the dialog after delayMillis unless dismiss comes first, so quick requests show none.
     */
    public void show(long delayMillis) {
        handler.removeCallbacks(showRunnable);
        handler.postDelayed(showRunnable, delayMillis);
    }

    public void dismiss() {
        handler.removeCallbacks(showRunnable);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
