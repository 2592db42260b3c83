/*
 * Draws one divider drawable after every list item except the last, and reserves exactly that much
 * space in the item offsets. getItemOffsets makes room below each item (VERTICAL) or to its right
 * (any other orientation). onDraw then paints the drawable into that gap, stretched across the
 * list less the inset at both ends. When the drawable id does not resolve, both methods do
 * nothing.
 */
package com.tortadex.lib_base.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider drawable between list items (not after the last), inset from both ends by inset px.
 * orientation is DividerItemDecoration.VERTICAL (horizontal lines) or HORIZONTAL.
 */
public class CustomDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mOrientation;
    private final int mInset;

    public CustomDecoration(Context context, int orientation, int drawableId, int inset) {
        // Can be null for an unknown id, which is why both overrides check for it first.
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mOrientation = orientation;
        mInset = inset;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            // The last adapter item gets no divider, matching the zero offset that getItemOffsets
            // gives it.
            if (adapter != null && parent.getChildAdapterPosition(child) == adapter.getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Any value other than VERTICAL takes the horizontal branch.
            if (mOrientation == DividerItemDecoration.VERTICAL) {
                int left = parent.getPaddingLeft() + mInset;
                // For example, with width 360, no padding and inset 16, the line runs from x=16 to
                // x=344.
                int right = parent.getWidth() - parent.getPaddingRight() - mInset;
                // Starts below the child's bottom margin, which is where the offset reserved in
                // getItemOffsets begins.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(left, top, right, top + mDivider.getIntrinsicHeight());
            } else {
                int top = parent.getPaddingTop() + mInset;
                int bottom = parent.getHeight() - parent.getPaddingBottom() - mInset;
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, top, left + mDivider.getIntrinsicWidth(), bottom);
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // While an item is being removed its position can be NO_POSITION (-1); that position only
        // equals the last index when the adapter is empty.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter != null && position == adapter.getItemCount() - 1) {
            return;
        }
        if (mOrientation == DividerItemDecoration.VERTICAL) {
            // The space reserved equals the drawable's intrinsic height, so onDraw fills it
            // exactly.
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
