package com.tortadex.lib_base.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Slide-in/out of bars at the top and bottom of a page, and the tick animation of a selected item.
 */
public class AnimationUtil {
    private static final AnimationUtil INSTANCE = new AnimationUtil();

    public static AnimationUtil with() {
        return INSTANCE;
    }

    /** Slides the view down out of its place and hides it. */
    public void moveToViewBottom(View view, long duration) {
        slide(view, duration, 0f, 1f, View.GONE);
    }

    /** Slides the view up from below into its place and shows it. */
    public void bottomMoveToViewLocation(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        slide(view, duration, 1f, 0f, View.VISIBLE);
    }

    /** Slides the view up out of its place and hides it. */
    public void moveToViewTop(View view, long duration) {
        slide(view, duration, 0f, -1f, View.GONE);
    }

    /** Slides the view down from above into its place and shows it. */
    public void topMoveToViewLocation(View view, long duration) {
        view.setVisibility(View.VISIBLE);
        slide(view, duration, -1f, 0f, View.VISIBLE);
    }

    private void slide(View view, long duration, float fromY, float toY, int endVisibility) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        view.clearAnimation();
        view.startAnimation(animation);
        view.setVisibility(endVisibility);
    }

    /** A short bounce (scale up and back) for a radio mark that becomes selected. */
    public static Animation getRadioSelectedAnimation() {
        ScaleAnimation animation = new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        return animation;
    }
}
