/*
 * Extends RangeSeekBar so it also reports to an OnCustomRangeChangedListener, which identifies
 * thumbs by index rather than by a boolean. Each dispatch override calls the base dispatch first,
 * so a listener set through the base class still fires, and then calls the custom listener.
 */
package com.tortadex.lib_base.widgt.seekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The range seek bar of the video editors: the same bar, reporting to an
 * OnCustomRangeChangedListener (thumb index 0 = left, 1 = right).
 */
public class CustomRangeSeekBar extends RangeSeekBar {
    private OnCustomRangeChangedListener customCallback;

    public CustomRangeSeekBar(Context context) {
        super(context);
    }

    public CustomRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This setter takes the custom listener type, so it overloads the base setter rather than
     * replacing it, and both listeners can be set at once.
     */
    public void setOnRangeChangedListener(OnCustomRangeChangedListener listener) {
        customCallback = listener;
    }

    @Override
    protected void dispatchRangeChanged(float left, float right, boolean isFromUser) {
        super.dispatchRangeChanged(left, right, isFromUser);
        if (customCallback != null) {
            customCallback.onRangeChanged(this, left, right, isFromUser);
        }
    }

    @Override
    protected void dispatchStartTracking(boolean isLeft) {
        super.dispatchStartTracking(isLeft);
        if (customCallback != null) {
            // The left thumb maps to index 0 and the right thumb to index 1.
            customCallback.onStartTrackingTouch(this, isLeft ? 0 : 1);
        }
    }

    @Override
    protected void dispatchStopTracking(boolean isLeft) {
        super.dispatchStopTracking(isLeft);
        if (customCallback != null) {
            customCallback.onStopTrackingTouch(this, isLeft ? 0 : 1);
        }
    }
}
