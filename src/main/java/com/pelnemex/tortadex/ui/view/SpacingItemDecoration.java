package com.pelnemex.tortadex.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Gives every item the same spacing on each side, in pixels, read from the map under the keys
 * "left_decoration", "right_decoration", "top_decoration" and "bottom_decoration"; a missing key
 * means no spacing on that side.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public SpacingItemDecoration(Map<String, Integer> spacings) {
        left = valueOf(spacings, "left_decoration");
        right = valueOf(spacings, "right_decoration");
        top = valueOf(spacings, "top_decoration");
        bottom = valueOf(spacings, "bottom_decoration");
    }

    private static int valueOf(Map<String, Integer> spacings, String key) {
        Integer value = spacings.get(key);
        return value == null ? 0 : value;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(left, top, right, bottom);
    }
}
