/*
 * Spins the image endlessly about its own centre until stopAnim is called.
 */
package com.pelnemex.tortadex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The spinning "loading the video" mark of the template preview.
 */
public class NetStatusView extends AppCompatImageView {

    public NetStatusView(Context context) {
        super(context);
    }

    public NetStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnim() {
        // The pivot is at half the width and half the height, so the image turns in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn a second, repeated forever, at an even speed.
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stopAnim() {
        // Removes the animation, so the image stays at its unrotated pose.
        clearAnimation();
    }
}
