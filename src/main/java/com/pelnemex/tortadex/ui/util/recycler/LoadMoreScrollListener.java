/*
 * Drives paging from RecyclerView scroll events: subclasses implement onLoadMore, and it is called
 * on every downward scroll step that ends near the end of the list. Repeat calls are not filtered
 * here.
 */
package com.pelnemex.tortadex.ui.util.recycler;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore while scrolling down once the last visible item is within threshold items of
 * the end of the list.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private final int threshold;

    public LoadMoreScrollListener(int threshold) {
        this.threshold = threshold;
    }

    public abstract void onLoadMore();

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Upward scrolls and horizontal-only scrolls (dy <= 0) never trigger loading.
        if (dy <= 0) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        int lastVisible = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one last position per span, and the largest of these is
            // used.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        }
        int itemCount = layoutManager.getItemCount();
        // Example: with itemCount 20 and threshold 3, loading fires once lastVisible is at least
        // 16. Other layout managers, or a list with no visible item, leave lastVisible at -1 and
        // never fire.
        if (lastVisible >= 0 && lastVisible >= itemCount - 1 - threshold) {
            onLoadMore();
        }
    }
}
