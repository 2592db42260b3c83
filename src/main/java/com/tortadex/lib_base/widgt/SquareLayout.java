/*
 * Forces a square cell by measuring the RelativeLayout with its width spec on both axes.
 */
package com.tortadex.lib_base.widgt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout as high as it is wide (grid cells of the album).
 */
public class SquareLayout extends RelativeLayout {

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the height resolve exactly like the
        // width, so a cell given exactly 120 px of width is also 120 px high.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
