package com.tortadex.library_base.util;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch helpers for pages with input fields (CooperateActivity).
 */
public class ClickUtils {

    /**
     * True when the touch event lies outside the view's bounds on screen (used to drop the focus
     * of an edit field when the user taps elsewhere).
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        if (view == null) {
            return true;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x < location[0] || x > location[0] + view.getWidth()
                || y < location[1] || y > location[1] + view.getHeight();
    }
}
