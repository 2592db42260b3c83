// Stand-in for FlycoAnimation (com.flyco.animation:FlycoAnimation_Lib), not served by the registry: only the members this project calls.
package com.flyco.animation.ZoomExit;

import android.animation.ObjectAnimator;
import android.view.View;

import com.flyco.animation.BaseAnimatorSet;

/** Shrinks and fades out. */
public class ZoomInExit extends BaseAnimatorSet {

    public ZoomInExit() {
        duration = 300;
    }

    @Override
    public void setAnimation(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.5f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.5f));
    }
}
