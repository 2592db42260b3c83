/*
 * Draws a horizontal track with two thumbs and lets the user drag either one, keeping left at or
 * below right and the gap between them within [minInterval, maxInterval]. Values are held in range
 * units in leftSB and rightSB; progressToX and xToProgress map them to pixels across the width
 * left after padding and half a thumb at each end. setRange and setProgress clamp values set from
 * code. onTouchEvent picks the nearer thumb on down and clamps it while it moves. Every change
 * goes out through the protected dispatch methods.
 */
package com.tortadex.lib_base.widgt.seekbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DecimalFormat;

/**
 * A seek bar with two thumbs (left and right) on a range [min, max]; the distance between the
 * thumbs is kept within [minInterval, maxInterval]. Progress values are in range units.
 */
public class RangeSeekBar extends View {
    /**
     * Bounds of the range; they are 0 to 100 until setRange replaces them.
     */
    protected float minProgress = 0;
    protected float maxProgress = 100;
    /**
     * Smallest and largest allowed distance between the thumbs, in range units; setRange keeps 0 ≤
     * minInterval ≤ maxInterval ≤ max - min.
     */
    protected float minInterval = 0;
    protected float maxInterval = 100;

    private final SeekBar leftSB;
    private final SeekBar rightSB;
    /**
     * The thumb being dragged, chosen on ACTION_DOWN and cleared on up or cancel; while it is
     * null, move events are not handled.
     */
    private SeekBar currTouchSB;
    private OnRangeChangedListener callback;
    private DecimalFormat indicatorTextDecimalFormat;

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF progressRect = new RectF();
    private final int progressColor = Color.parseColor("#4272FF");
    private final int progressDefaultColor = Color.parseColor("#D7D7D7");
    /**
     * Track thickness is 2dp, and a thumb without a bitmap is drawn as a 20dp circle.
     */
    private final float progressHeight;
    private final float defaultThumbSize;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        progressHeight = 2 * density;
        defaultThumbSize = 20 * density;
        leftSB = new SeekBar(true);
        rightSB = new SeekBar(false);
        // The thumbs start at the two ends of the default range, 0 and 100.
        leftSB.progress = minProgress;
        rightSB.progress = maxProgress;
    }

    /**
     * One thumb of the bar. getProgress() is in range units.
     */
    public class SeekBar {
        final boolean isLeft;
        float progress;
        Bitmap thumbBitmap;

        SeekBar(boolean isLeft) {
            this.isLeft = isLeft;
        }

        public float getProgress() {
            return progress;
        }

        public void setThumbDrawableId(int thumbDrawableId) {
            // The bitmap's width feeds thumbMargin, and for the left thumb its height also feeds
            // onMeasure.
            thumbBitmap = BitmapFactory.decodeResource(getResources(), thumbDrawableId);
            invalidate();
        }

        int getThumbWidth() {
            return thumbBitmap != null ? thumbBitmap.getWidth() : (int) defaultThumbSize;
        }
    }

    public SeekBar getLeftSeekBar() {
        return leftSB;
    }

    public SeekBar getRightSeekBar() {
        return rightSB;
    }

    public float getMinProgress() {
        return minProgress;
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        callback = listener;
    }

    public void setIndicatorTextDecimalFormat(String formatPattern) {
        indicatorTextDecimalFormat = new DecimalFormat(formatPattern);
    }

    public DecimalFormat getIndicatorTextDecimalFormat() {
        return indicatorTextDecimalFormat;
    }

    public void setRange(float min, float max) {
        // Without interval arguments the minimum gap is 0 and the maximum is the whole span, so
        // the thumbs are only kept in order.
        setRange(min, max, 0, max - min);
    }

    public void setRange(float min, float max, float minInterval) {
        setRange(min, max, minInterval, max - min);
    }

    /**
     * Sets the range and the smallest and largest allowed distance between the thumbs; the
     * current progress is clamped into it.
     */
    public void setRange(float min, float max, float minInterval, float maxInterval) {
        // A range that is empty or reversed would make the progress-to-pixel mapping divide by
        // zero or run backwards, so it is rejected.
        if (max <= min) {
            throw new IllegalArgumentException("setRange() max must be greater than min ! #max:" + max + " #min:" + min);
        }
        this.minProgress = min;
        this.maxProgress = max;
        // Both intervals are clamped into [0, max - min], and maxInterval is never below
        // minInterval: setRange(0, 10, 4, 2) gives 4 for both.
        this.minInterval = Math.max(0, Math.min(minInterval, max - min));
        this.maxInterval = Math.max(this.minInterval, Math.min(maxInterval, max - min));
        // Reapplying the current values clamps the thumbs into the new range and intervals, and
        // fires onRangeChanged with isFromUser false.
        setProgress(leftSB.progress, rightSB.progress);
    }

    /** Moves the left thumb only. */
    public void setProgress(float value) {
        // A value above the right thumb swaps sides in setProgress: the right thumb moves to that
        // value and the left thumb takes the old right value.
        setProgress(value, rightSB.progress);
    }

    public void setProgress(float leftValue, float rightValue) {
        float left = clamp(Math.min(leftValue, rightValue), minProgress, maxProgress);
        float right = clamp(Math.max(leftValue, rightValue), minProgress, maxProgress);
        // When the gap is too small, the right thumb is pushed out by minInterval; at the top of
        // the range the left thumb is pulled back instead. With range 0 to 100, minInterval 10 and
        // values 95 and 97, right = min(100, 105) = 100 and left = 90.
        if (right - left < minInterval) {
            right = Math.min(maxProgress, left + minInterval);
            left = right - minInterval;
        }
        // A gap that is too wide is closed by moving the right thumb toward the left one: left 10,
        // right 90 and maxInterval 50 give right 60.
        if (right - left > maxInterval) {
            right = left + maxInterval;
        }
        leftSB.progress = left;
        rightSB.progress = right;
        invalidate();
        // Changes made from code report isFromUser false; drags in onTouchEvent report true.
        dispatchRangeChanged(leftSB.progress, rightSB.progress, false);
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }

    /**
     * CustomRangeSeekBar overrides these three dispatch methods and calls super first, so the base
     * listener and its own both receive each event.
     */
    protected void dispatchRangeChanged(float left, float right, boolean isFromUser) {
        if (callback != null) {
            callback.onRangeChanged(this, left, right, isFromUser);
        }
    }

    protected void dispatchStartTracking(boolean isLeft) {
        if (callback != null) {
            callback.onStartTrackingTouch(this, isLeft);
        }
    }

    protected void dispatchStopTracking(boolean isLeft) {
        if (callback != null) {
            callback.onStopTrackingTouch(this, isLeft);
        }
    }

    /**
     * Half of the wider thumb is kept free at each end, so a thumb at min or max is drawn fully
     * inside the padding.
     */
    private float thumbMargin() {
        return Math.max(leftSB.getThumbWidth(), rightSB.getThumbWidth()) / 2f;
    }

    private float progressToX(float progress) {
        float start = getPaddingLeft() + thumbMargin();
        float width = getWidth() - getPaddingRight() - thumbMargin() - start;
        // This is a linear map from range units to pixels: with start 20, a usable width of 300
        // and range 0 to 100, progress 25 gives x = 20 + 300 × 0.25 = 95.
        return start + width * (progress - minProgress) / (maxProgress - minProgress);
    }

    private float xToProgress(float x) {
        float start = getPaddingLeft() + thumbMargin();
        float width = getWidth() - getPaddingRight() - thumbMargin() - start;
        // Before layout, or when padding and thumbs take the whole width, there is no track to map
        // onto, so the minimum is returned instead of dividing by zero.
        if (width <= 0) {
            return minProgress;
        }
        // Touches beyond either end of the track are clamped to the range.
        return clamp(minProgress + (x - start) / width * (maxProgress - minProgress), minProgress, maxProgress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the default thumb plus vertical padding, or the left thumb's bitmap if
        // that is taller. The width takes what the parent offers, or else the suggested minimum.
        int height = (int) (defaultThumbSize + getPaddingTop() + getPaddingBottom());
        if (leftSB.thumbBitmap != null) {
            height = Math.max(height, leftSB.thumbBitmap.getHeight() + getPaddingTop() + getPaddingBottom());
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        // The grey full track is drawn first, then the coloured segment between the thumbs on top
        // of it, and then both thumbs over the track.
        float left = progressToX(minProgress);
        float right = progressToX(maxProgress);
        progressPaint.setColor(progressDefaultColor);
        progressRect.set(left, cy - progressHeight / 2, right, cy + progressHeight / 2);
        canvas.drawRect(progressRect, progressPaint);
        float lx = progressToX(leftSB.progress);
        float rx = progressToX(rightSB.progress);
        progressPaint.setColor(progressColor);
        progressRect.set(lx, cy - progressHeight / 2, rx, cy + progressHeight / 2);
        canvas.drawRect(progressRect, progressPaint);
        drawThumb(canvas, leftSB, lx, cy);
        drawThumb(canvas, rightSB, rx, cy);
    }

    private void drawThumb(Canvas canvas, SeekBar sb, float x, float cy) {
        if (sb.thumbBitmap != null) {
            canvas.drawBitmap(sb.thumbBitmap, x - sb.thumbBitmap.getWidth() / 2f, cy - sb.thumbBitmap.getHeight() / 2f, null);
        } else {
            // Without a bitmap the thumb is a white circle drawn with the shared paint; onDraw
            // sets that paint's colour again before each track rectangle.
            progressPaint.setColor(Color.WHITE);
            canvas.drawCircle(x, cy, defaultThumbSize / 2f, progressPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float lx = progressToX(leftSB.progress);
                float rx = progressToX(rightSB.progress);
                // The nearer thumb is taken, and a tie goes to the left thumb.
                currTouchSB = Math.abs(x - lx) <= Math.abs(x - rx) ? leftSB : rightSB;
                // When both thumbs share one x, the tie rule would always pick the left thumb,
                // which cannot move right past a zero gap. Here a touch left of the thumbs takes
                // the left thumb and any other touch takes the right one.
                if (lx == rx) {
                    currTouchSB = x < lx ? leftSB : rightSB;
                }
                // This stops a scrolling parent from taking the gesture while a thumb is dragged;
                // it is released again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                dispatchStartTracking(currTouchSB.isLeft);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (currTouchSB == null) {
                    return false;
                }
                float p = xToProgress(x);
                if (currTouchSB.isLeft) {
                    // The left thumb stays at or above both the range minimum and right -
                    // maxInterval, and at or below right - minInterval: with right 80 and
                    // intervals 10 to 50 it moves between 30 and 70.
                    p = clamp(p, Math.max(minProgress, rightSB.progress - maxInterval), rightSB.progress - minInterval);
                    leftSB.progress = p;
                } else {
                    // The same rule applies to the right thumb: with left 20 and intervals 10 to
                    // 50 it moves between 30 and 70, capped at maxProgress.
                    p = clamp(p, leftSB.progress + minInterval, Math.min(maxProgress, leftSB.progress + maxInterval));
                    rightSB.progress = p;
                }
                invalidate();
                dispatchRangeChanged(leftSB.progress, rightSB.progress, true);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (currTouchSB != null) {
                    // Stop tracking is reported only for a drag that began with ACTION_DOWN.
                    dispatchStopTracking(currTouchSB.isLeft);
                    currTouchSB = null;
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            }
            default:
                return super.onTouchEvent(event);
        }
    }
}
