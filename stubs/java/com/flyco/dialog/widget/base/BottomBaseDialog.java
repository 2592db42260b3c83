// Stand-in for FlycoDialog (com.flyco.dialog:FlycoDialog_Lib), not served by the registry: only the members this project calls.
package com.flyco.dialog.widget.base;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.flyco.animation.BaseAnimatorSet;

/** A dialog that sits at the bottom of the screen and slides up in and down out. */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    /** A view of the screen behind the dialog; kept for callers, the stand-in does not move it. */
    protected View mAnimateView;

    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mAnimateView = animateView;
        showAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                duration = 250;
                animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", slideDistance(view), 0f));
            }
        });
        dismissAnim(new BaseAnimatorSet() {
            @Override
            public void setAnimation(View view) {
                duration = 250;
                animatorSet.play(ObjectAnimator.ofFloat(view, "translationY", 0f, slideDistance(view)));
            }
        });
    }

    private float slideDistance(View view) {
        return view.getHeight() > 0 ? view.getHeight() : mContext.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onLayoutWindow(WindowManager.LayoutParams lp, View content) {
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }
}
