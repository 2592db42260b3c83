package com.tortadex.lib_base.widgt.seekbar;

/**
 * Same callbacks as OnRangeChangedListener, but for CustomRangeSeekBar, and each thumb is
 * identified by index 0 or 1 instead of a left flag.
 */
public interface OnCustomRangeChangedListener {

    /**
     * When the range value changes, it is constantly called back during the slide
     *
     * @param view        CustomRangeSeekBar
     * @param leftValue   current left value
     * @param rightValue  current right value
     * @param isFromUser  If this change is from user;
     */
    void onRangeChanged(CustomRangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * Call back when the animator touches the slider (the move event is not included)
     *
     * @param index the index of which thumb has start tracking (0 or 1)
     */
    void onStartTrackingTouch(CustomRangeSeekBar view, int index);

    /**
     * Call back when the animator touches the slider (the move event is not included)
     *
     * @param index the index of which thumb has stop tracking (0 or 1)
     */
    void onStopTrackingTouch(CustomRangeSeekBar view, int index);
}
