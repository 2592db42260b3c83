/*
 * Contract a scrolling container implements to expose its head view and its scrollable item views.
 */
package com.tortadex.lib_base.widgt.scroller;

import android.view.View;

import java.util.List;

public interface IConsecutiveScroller {
    /**
     * 获取当前头视图
     */
    View getCurrentScrollerView();

    /**
     * scroller 中能过滚动的所有的items布局
     */
    List<View> getScrolledViews();
}
