/*
 * Custom view that keeps a first-in, first-out queue of clamped amplitudes and redraws on each new
 * value. How many values it keeps depends on the view's width, and onDraw lays them out from left
 * to right at a fixed step based on screen density.
 */
package com.tortadex.module_edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Waveform strip of the music crop: each putValue (0 to 100) adds one vertical line, centred on
 * the middle line, and the oldest line drops off once the strip is full.
 */
public class WaveView extends View {

    /**
     * Oldest value first; onDraw draws in this order, so new values appear at the right end.
     */
    private final LinkedList<Integer> mValues = new LinkedList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLineWidth;
    private float mLineSpace;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // The line and the gap are each 1.5 dp, so one value takes 3 dp of width; at density 2
        // that is 6 px.
        mLineWidth = 1.5f * density;
        mLineSpace = 1.5f * density;
        mLinePaint.setColor(Color.WHITE);
        mLinePaint.setStrokeWidth(mLineWidth);
        mCenterPaint.setColor(Color.WHITE);
        mCenterPaint.setStrokeWidth(density / 2);
    }

    /**
     * Adds one value, clamped to 0..100.
     */
    public void putValue(int value) {
        mValues.add(Math.max(0, Math.min(100, value)));
        int max = getMaxCount();
        // Before layout the width is 0, so max is 0 and nothing is trimmed; the backlog is cut
        // down on the first putValue after layout.
        while (max > 0 && mValues.size() > max) {
            mValues.removeFirst();
        }
        invalidate();
    }

    private int getMaxCount() {
        if (getWidth() <= 0) {
            return 0;
        }
        // Example: a width of 600 px at a 6 px step gives 600 / 6 + 1 = 101 values kept.
        return (int) (getWidth() / (mLineWidth + mLineSpace)) + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY, getWidth(), centerY, mCenterPaint);
        float x = mLineWidth / 2;
        for (Integer value : mValues) {
            if (x > getWidth()) {
                break;
            }
            // Each line is scaled around the centre: with a height of 200 px (centreY 100), a
            // value of 50 spans from y 50 to y 150, and a value of 100 fills the full height.
            float half = centerY * value / 100f;
            canvas.drawLine(x, centerY - half, x, centerY + half, mLinePaint);
            x += mLineWidth + mLineSpace;
        }
    }
}
