package com.tortadex.lib_base.widgt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose compound drawables are drawn at a set size (the top one at
 * getTopWidth() x getTopHeight()). Without a set size the size is that of the top drawable the
 * view starts with, else 24dp.
 */
public class TextViewPlus extends AppCompatTextView {
    private int mTopWidth;
    private int mTopHeight;

    public TextViewPlus(Context context) {
        this(context, null);
    }

    public TextViewPlus(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Drawable[] drawables = getCompoundDrawables();
        Drawable top = drawables[1];
        if (top != null) {
            mTopWidth = top.getBounds().width();
            mTopHeight = top.getBounds().height();
        }
    }

    public int getTopWidth() {
        return mTopWidth > 0 ? mTopWidth : defaultSize();
    }

    public int getTopHeight() {
        return mTopHeight > 0 ? mTopHeight : defaultSize();
    }

    private int defaultSize() {
        return (int) (24 * getResources().getDisplayMetrics().density + 0.5f);
    }
}
