/*
 * Shows a modal loading animation through one shared instance. initAnim builds a non-cancelable
 * dialog with a 48dp progress view on the given activity, startAnim shows it, and stopAnim hides
 * it and drops both references. The calls must come in the order initAnim, then startAnim, then
 * stopAnim.
 */
package com.tortadex.lib_base.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortadex.lib_base.widgt.TwoBallRotationProgressView;

/**
 * The "payment in progress" overlay: a modal loading animation over the page until stopped.
 */
public class AnimUtil {
    /**
     * Tied to the activity passed to initAnim; the singleton keeps that activity reachable until
     * stopAnim clears this field.
     */
    private Dialog mDialog;
    private TwoBallRotationProgressView mProgressView;

    private AnimUtil() {
    }

    public static AnimUtil getInstance() {
        return Instance.INSTANCE;
    }

    private static class Instance {
        public static final AnimUtil INSTANCE = new AnimUtil();
    }

    /** Prepares the overlay on this activity (replacing one prepared before). */
    public AnimUtil initAnim(Activity activity) {
        // Dismisses any overlay prepared earlier, possibly on another activity, before a new one
        // replaces it.
        stopAnim();
        if (activity == null || activity.isFinishing()) {
            // With no usable activity the fields stay null, so a following startAnim does nothing.
            return this;
        }
        mDialog = new Dialog(activity);
        // The back key cannot close it, so only stopAnim ends the overlay.
        mDialog.setCancelable(false);
        mProgressView = new TwoBallRotationProgressView(activity);
        int size = UiUtil.dip2px(activity, 48);
        FrameLayout root = new FrameLayout(activity);
        root.addView(mProgressView, new FrameLayout.LayoutParams(size, size));
        mDialog.setContentView(root, new ViewGroup.LayoutParams(size, size));
        if (mDialog.getWindow() != null) {
            // Transparent so that only the animated balls show, not the default dialog frame.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public void startAnim() {
        // Does nothing before initAnim or after stopAnim, and does not restart the animation while
        // the dialog is already showing.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
            mProgressView.startAnim();
        }
    }

    public void stopAnim() {
        if (mProgressView != null) {
            mProgressView.stopAnim();
        }
        if (mDialog != null) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mDialog = null;
        mProgressView = null;
    }
}
