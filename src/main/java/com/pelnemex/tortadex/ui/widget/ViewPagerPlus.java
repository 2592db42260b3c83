package com.pelnemex.tortadex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off and whose height can leave room for a bar
 * above it (the tab bar of a sticky header): it measures to its parent's height less that room.
 */
public class ViewPagerPlus extends ViewPager {
    private boolean canScroll = true;
    private int adjustHeight;

    public ViewPagerPlus(Context context) {
        super(context);
    }

    public ViewPagerPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    /** Room (px) kept free for the bar above the pager. */
    public void setAdjustHeight(int adjustHeight) {
        this.adjustHeight = adjustHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adjustHeight > 0 && getParent() instanceof android.view.View) {
            int parentHeight = ((android.view.View) getParent()).getMeasuredHeight();
            if (parentHeight > adjustHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(parentHeight - adjustHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
