package com.pelnemex.tortadex.ui.manager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n;

public class MyLayoutManager extends LinearLayoutManager implements RecyclerView.o {

    private n snapHelper;

    private OnPositionChangeListener scrollListener;

    private int currentPosition = 0;

    private boolean firstAttach = true;

    private int lastDx;


    public MyLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new n();
    }

    @Override
    public void a(View view) {
        int position = n(view);
        // firstAttach is cleared only once a listener is present. Attaches before
        // setScrollListener do not use up the first report.
        if (firstAttach) {
            if (scrollListener != null) {
                currentPosition = position;
                scrollListener.onPageSelected(n(view), position == j() - 1);
                firstAttach = false;
            }
        }
    }

    @Override
    public void b(View view) {

        // The sign of the last dx decides the flag. Zero and negative values both report false.
        if (lastDx > 0) {
            if (scrollListener != null) {
                if (currentPosition == n(view)) {
                    scrollListener.onPageRelease(true, n(view));
                }
            }
        } else {
            if (scrollListener != null) {
                if (currentPosition == n(view)) {
                    scrollListener.onPageRelease(false, n(view));
                }
            }
        }

    }

    @Override
    public void b(RecyclerView view) {
        // Registers this object as the listener, which is why the class implements RecyclerView.o.
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.a(view);
        super.b(view);
    }


    /**
     * With state 0, a null view returns before super.g(state) is reached. The listener fires only
     * when the position differs from currentPosition, and currentPosition is updated after the
     * callback.
     */
    @Override
    public void g(int state) {
        if (state == 0) {
            View view = snapHelper.c(this);
            if (view == null) {
                return;
            }
            int position = n(view);
            if (scrollListener != null && position != currentPosition) {
                scrollListener.onPageSelected(position, position == j() - 1);
                currentPosition = position;
            }
        }
        super.g(state);
    }

    public void setScrollListener(OnPositionChangeListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public int b(int dx, RecyclerView.t recycler, RecyclerView.x state) {
        // Recorded before delegating so that b(View) can read the direction of the latest scroll.
        lastDx = dx;
        return super.b(dx, recycler, state);
    }
}
