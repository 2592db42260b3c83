/*
 * Tracks whether the soft keyboard is showing. A global-layout listener on the first child of the
 * content view compares the visible window height with the root view height after each layout.
 * Callbacks fire only when the visible height changes.
 */
package com.tortadex.lib_base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Tells when the soft keyboard shows or hides, from the visible height of the activity's content.
 */
public class KeyboardStateObserver {

    public interface OnKeyboardVisibilityListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }

    private final View mChildOfContent;
    private int mUsableHeightPrevious;
    private OnKeyboardVisibilityListener listener;

    public static KeyboardStateObserver getKeyboardStateObserver(Activity activity) {
        return new KeyboardStateObserver(activity);
    }

    /**
     * The layout listener is added here and never removed, so it lives as long as the view tree
     * does.
     */
    private KeyboardStateObserver(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Falls back to the content frame itself when no layout has been set yet.
        mChildOfContent = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    public void setKeyboardVisibilityListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible height shrinks when the keyboard covers the bottom of the window.
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow != mUsableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter of the screen covered: the keyboard is up.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                if (listener != null) {
                    listener.onKeyboardShow();
                }
            } else if (mUsableHeightPrevious != 0) {
                if (listener != null) {
                    listener.onKeyboardHide();
                }
            }
            // Updated after each change, so a second resize while the keyboard is up calls
            // onKeyboardShow again.
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
