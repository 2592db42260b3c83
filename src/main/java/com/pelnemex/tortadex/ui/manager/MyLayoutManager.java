package com.pelnemex.tortadex.ui.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class MyLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    private PagerSnapHelper snapHelper;

    private OnPositionChangeListener scrollListener;

    private int currentPosition = 0;

    private boolean firstAttach = true;

    private int lastDy;


    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        int position = getPosition(view);
        // firstAttach is cleared only once a listener is present. Attaches before
        // setScrollListener do not use up the first report.
        if (firstAttach) {
            if (scrollListener != null) {
                currentPosition = position;
                scrollListener.onPageSelected(getPosition(view), position == getItemCount() - 1);
                firstAttach = false;
            }
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

        // The sign of the last dy decides the flag. Zero and negative values both report false.
        if (lastDy > 0) {
            if (scrollListener != null) {
                if (currentPosition == getPosition(view)) {
                    scrollListener.onPageRelease(true, getPosition(view));
                }
            }
        } else {
            if (scrollListener != null) {
                if (currentPosition == getPosition(view)) {
                    scrollListener.onPageRelease(false, getPosition(view));
                }
            }
        }

    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Registers this object as the listener, which is why the class implements RecyclerView.OnChildAttachStateChangeListener.
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeOnChildAttachStateChangeListener(this);
        super.onDetachedFromWindow(view, recycler);
    }


    /**
     * With state 0, a null view returns before super.onScrollStateChanged(state) is reached. The listener fires only
     * when the position differs from currentPosition, and currentPosition is updated after the
     * callback.
     */
    @Override
    public void onScrollStateChanged(int state) {
        if (state == 0) {
            View view = snapHelper.findSnapView(this);
            if (view == null) {
                return;
            }
            int position = getPosition(view);
            if (scrollListener != null && position != currentPosition) {
                scrollListener.onPageSelected(position, position == getItemCount() - 1);
                currentPosition = position;
            }
        }
        super.onScrollStateChanged(state);
    }

    public void setScrollListener(OnPositionChangeListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recorded before delegating so that onChildViewDetachedFromWindow can read the direction of the latest scroll.
        lastDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
