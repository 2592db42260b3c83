/*
 * Adds a horizontal inset before the first item and after the last item of a RecyclerView, leaving
 * items in between without offset. With a single item only the left inset applies, because
 * position 0 is matched first.
 */
package com.tortadex.module_edit.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 首尾左右间隔
 */

public class HeaderFooterItemDecoration extends RecyclerView.ItemDecoration {

    private int left, right;

    public HeaderFooterItemDecoration(int space) {
        this.left = space;
        this.right = space;
    }

    public HeaderFooterItemDecoration(int left, int right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = left;
        } else if (parent.getChildLayoutPosition(view) == state.getItemCount() - 1) {
            outRect.right = right;
        }
    }
}
