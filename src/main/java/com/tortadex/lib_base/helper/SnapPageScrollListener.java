package com.tortadex.lib_base.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * RecyclerView adapter由SnapHelper分页滚动监听，根据距离回调的
 *
 */

public abstract class SnapPageScrollListener extends RecyclerView.OnScrollListener {
    public int currentPosition = -1;
    protected SnapHelper snapHelper;

    public SnapPageScrollListener() {

    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();


        // recyclerview的SnapHelper赋值
        if (snapHelper == null) {
            if (recyclerView.getOnFlingListener() instanceof SnapHelper) {
                snapHelper = (SnapHelper) recyclerView.getOnFlingListener();
            }
        }

        // 1. 获取停止滚动时position
        View view = null;
        int position = -1;
        if (layoutManager != null && (view = snapHelper.findSnapView(layoutManager)) != null) {
            position = layoutManager.getPosition(view);
        }
        if (position == -1) {
            return;
        }

        //position选中回调
        if (currentPosition != position) {
            currentPosition = position;
            onPageSelected(position);
        }

        // 2. 滚动距离回调
        float positionOffset;
        int positionOffsetPixels;
        int[] ints = snapHelper.calculateDistanceToFinalSnap(layoutManager, view);
        if (ints != null) {
            float distance;
            int pageSize;
            if (layoutManager.canScrollHorizontally()) {
                positionOffsetPixels = ints[0];
                distance = (float) ints[0];
                pageSize = view.getWidth();
            } else {
                positionOffsetPixels = ints[1];
                distance = (float) ints[1];
                pageSize = view.getHeight();
            }
            positionOffset = distance / pageSize;
        } else {
            positionOffset = 0F;
            positionOffsetPixels = 0;
        }
        if (positionOffset <= 0F) {
            positionOffset = Math.abs(positionOffset);
            positionOffsetPixels = Math.abs(positionOffsetPixels);
        } else {
            positionOffset = 0F;
            positionOffsetPixels = 0;

            //查找上一个的offset
            int prePos = --position;
            View preView = layoutManager.findViewByPosition(prePos);
            ints = new int[]{0, 0};
            if (preView != null) {
                ints = snapHelper.calculateDistanceToFinalSnap(layoutManager, preView);
            }
            if (ints != null) {
                if (layoutManager.canScrollHorizontally()) {
                    positionOffsetPixels = ints[0];
                    positionOffset = (float) ints[0] / view.getWidth();
                } else {
                    positionOffsetPixels = ints[1];
                    positionOffset = (float) ints[1] / view.getHeight();
                }
            }

            position = prePos;
            positionOffset = Math.abs(positionOffset);
            positionOffsetPixels = Math.abs(positionOffsetPixels);
        }
        onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (currentPosition == -1) {
            return;
        }

        // 停止滚动时回调零偏移
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            onPageScrolled(currentPosition, 0, 0);
        }
    }


    /**
     * Callback method to be invoked when the current page has been scrolled.
     * This will be invoked for the current page while settling as well as any
     * page adjacent to the current page.
     *
     * @param position             Position index of the first page currently being displayed.
     *                             Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * This method will be invoked when a new page becomes selected.
     * <p>
     * Animation is not necessarily complete.
     *
     * @param position Position index of the new selected page.
     */
    public void onPageSelected(int position) {
    }
}
