/*
 * Makes the RecyclerView's smooth scrolls stop with the target item centered in the list instead
 * of merely brought into view. Each smoothScrollToPosition call builds a new CenterSmoothScroller
 * with the RecyclerView's context, points it at the position and starts it. The scroller's
 * calculateDtToFit then supplies the distance that lines the item's center up with the box's
 * center.
 */
package com.tortadex.module_product.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context,
                               int orientation,
                               boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context,
                               AttributeSet attrs,
                               int defStyleAttr,
                               int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private static class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        // Scrolls so that the center of the view lands on the center of the box
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                int snapPreference) {
            // Box center minus view center. For example, box 0..1000 has center 500 and view
            // 100..300 has center 200, giving 500 - 200 = 300. snapPreference is ignored, so items
            // before and after the target are both centered.
            return (boxStart + (boxEnd - boxStart) / 2) -
                    (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                           RecyclerView.State state, int position) {
        // The scroller is built from the RecyclerView's own context, and the caller's state
        // argument is not used.
        RecyclerView.SmoothScroller smoothScroller =
                new CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
