package com.pelnemex.tortadex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The sticky header of the creative tab (search bar, banner, topics, tag bar): while the page is
 * pulled down it moves with the pull, so the header stays glued to the refreshed content.
 */
public class StickyLayout extends LinearLayout {

    public StickyLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The pull distance (px) of the refresh header. */
    public void setStickyOffset(int offset) {
        setTranslationY(offset);
    }
}
