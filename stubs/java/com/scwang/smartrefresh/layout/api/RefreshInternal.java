// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), not served by the registry: only the members this project calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** What the layout asks of a header or a footer. */
public interface RefreshInternal {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /** Called once the view is measured: its height and the furthest it may be dragged. */
    void onInitialized(RefreshKernel kernel, int height, int maxDragHeight);

    /** Called on every change of the drag offset; percent is offset / height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    /** Called when the finger is lifted past the trigger distance. */
    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when refreshing / loading starts. */
    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** Called when refreshing / loading ends; returns how many ms to wait before closing. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
