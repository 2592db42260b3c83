/*
 * LinearLayoutManager whose smoothScrollToPosition scrolls until the target item's centre lines up
 * with the list's centre. smoothScrollToEnd instead aligns the target with the end edge when it
 * arrives vertically. Each call creates a new scroller for its target position and starts it.
 */
package com.tortadex.module_edit.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }


    /**
     * Constructor used when the manager is named in a layout's XML attributes.
     */
    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CenterSmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    /**
     * Only the vertical snap preference is overridden, so in horizontal lists this keeps
     * LinearSmoothScroller's default alignment.
     */
    public void smoothScrollToEnd(RecyclerView recyclerView, int position) {
        RightSmoothScroller smoothScroller = new RightSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static class RightSmoothScroller extends LinearSmoothScroller {

        RightSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected int getVerticalSnapPreference() {
            // Aligns the target's bottom with the list's bottom when scrolling vertically.
            return SNAP_TO_END;
        }
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance between the box centre and the view centre, ignoring
            // snapPreference. For box 0..1000 and view 1200..1400, it returns 500 - 1300 = -800.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

    }
}
