/*
 * Lays children out as a plain LinearLayout and reports only its first child to
 * IConsecutiveScroller, both as the current scroller and as the single scrolled view.
 */
package com.tortadex.library_base.widgt.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tortadex.lib_base.widgt.scroller.IConsecutiveScroller;

import java.util.ArrayList;
import java.util.List;

public class ConsecutiveLinearLayout extends LinearLayout implements IConsecutiveScroller {

    public ConsecutiveLinearLayout(Context context) {
        super(context);
    }

    public ConsecutiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsecutiveLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getCurrentScrollerView() {
        // With no children this returns null, as getChildAt does for an index out of range.
        return this.getChildAt(0);
    }

    @Override
    public List<View> getScrolledViews() {
        List<View> scrolledViews = new ArrayList<>();
        // The list always has exactly one entry, and with no children that entry is null.
        scrolledViews.add(this.getChildAt(0));
        return scrolledViews;
    }
}
