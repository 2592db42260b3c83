/*
 * Draws two coloured balls on opposite sides of the view's centre and spins them with a looping
 * ValueAnimator. startAnim creates the animator; each of its updates stores the angle in mAngle
 * and redraws. onDraw turns that angle into the positions of the balls. stopAnim cancels the
 * animator and returns the balls to angle zero, and detaching from the window calls stopAnim, so
 * the animator stops when the view leaves the screen.
 */
package com.tortadex.lib_base.widgt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading indicator: two balls circling the centre of the view while the animation runs.
 */
public class TwoBallRotationProgressView extends View {
    /**
     * One full turn of the balls takes 800 ms.
     */
    private static final long DURATION = 800;
    private final Paint mPaintOne = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintTwo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mAngle = 0f;

    public TwoBallRotationProgressView(Context context) {
        this(context, null);
    }

    public TwoBallRotationProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoBallRotationProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaintOne.setColor(Color.parseColor("#FF4081"));
        mPaintTwo.setColor(Color.parseColor("#3F51B5"));
    }

    public void startAnim() {
        // A running animator is kept, so repeated calls do not stack several animators on the same
        // view.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mAngle = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Resetting the angle and redrawing leaves the balls at rest on the horizontal line
        // through the centre.
        mAngle = 0f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float size = Math.min(getWidth(), getHeight());
        float ballRadius = size / 8f;
        // The orbit ends one ball radius short of half the smaller side, so the balls stay inside
        // the view: size 80 gives radius 10 and orbit 30.
        float orbit = size / 2f - ballRadius;
        double rad = Math.toRadians(mAngle);
        float dx = (float) (orbit * Math.cos(rad));
        float dy = (float) (orbit * Math.sin(rad));
        canvas.drawCircle(cx + dx, cy + dy, ballRadius, mPaintOne);
        // The second ball is mirrored through the centre, so the two balls are always half a turn
        // apart.
        canvas.drawCircle(cx - dx, cy - dy, ballRadius, mPaintTwo);
    }
}
