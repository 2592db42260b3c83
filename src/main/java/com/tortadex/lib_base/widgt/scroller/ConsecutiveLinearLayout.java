/*
 * A LinearLayout that reports its first child both as the current scroller view and as the only
 * scrollable view, for code that works through IConsecutiveScroller.
 */
package com.tortadex.lib_base.widgt.scroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class ConsecutiveLinearLayout extends LinearLayout implements IConsecutiveScroller {


    public ConsecutiveLinearLayout(Context context) {
        super(context);
    }

    public ConsecutiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsecutiveLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View getCurrentScrollerView() {
        return getChildAt(0);
    }

    @Override
    public List<View> getScrolledViews() {
        // The list always has exactly one entry; with no children getChildAt(0) yields null, so
        // the list then holds a single null.
        List<View> viewList = new ArrayList<>();
        viewList.add(getChildAt(0));
        return viewList;
    }
}
