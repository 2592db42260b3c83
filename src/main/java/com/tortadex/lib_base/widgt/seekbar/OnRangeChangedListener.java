package com.tortadex.lib_base.widgt.seekbar;

/**
 * Callbacks for RangeSeekBar. onRangeChanged fires repeatedly while dragging, and isFromUser tells
 * touch changes apart from set values.
 */
public interface OnRangeChangedListener {

    /**
     * When the range value changes, it is constantly called back during the slide
     *
     * @param view        RangeSeekBar
     * @param leftValue   current left value
     * @param rightValue  current right value
     * @param isFromUser  If this change is from user;
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * Call back when the animator touches the slider (the move event is not included)
     *
     * @param view        RangeSeekBar
     * @param isLeft      Whether the left slider
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    /**
     * Call back when the animator touches the slider (the move event is not included)
     *
     * @param view        RangeSeekBar
     * @param isLeft      Whether the left slider
     */
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
