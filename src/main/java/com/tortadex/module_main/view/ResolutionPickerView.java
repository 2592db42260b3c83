/*
 * A horizontal scroll view holding one LinearLayout row of centred TextViews, each a third of the
 * view wide. Touch release, scrollX and title clicks all end in select. select scrolls so the
 * chosen title sits under the centre, paints it black and the others gray, and calls the listener
 * only when the position differs from the last one reported.
 */
package com.tortadex.module_main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Horizontal picker of the download resolutions (DownloadVideoActivity): the titles sit in a row,
 * each a third of the view wide; after a scroll (by touch or by {@link #scrollX}) the picker
 * settles on the title under its centre and reports its position.
 */
public class ResolutionPickerView extends HorizontalScrollView {

    public interface OnScrollEndListener {
        void onScrollEnd(int position);
    }

    private final LinearLayout row;
    private OnScrollEndListener onScrollEndListener;
    /**
     * Last reported position; -1 means none yet, so the first settle after setTitles always
     * reports.
     */
    private int selected = -1;

    public ResolutionPickerView(Context context) {
        this(context, null);
    }

    public ResolutionPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row is the scroll view's only child; all titles are added to it.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnScrollEndListener(OnScrollEndListener listener) {
        this.onScrollEndListener = listener;
    }

    /** Shows the titles; the row is padded by a third of the width so every title can be centred. */
    public void setTitles(List<String> titles) {
        row.removeAllViews();
        // Resetting selected makes the next selection report even when it lands on the same index
        // as before.
        selected = -1;
        int itemWidth = itemWidth();
        // With width 1080, itemWidth is 360, so the padding is 360 on each side; at scrollX 0,
        // title 0 spans 360 to 720 and is centred at 540. Before layout, getWidth is 0 and the
        // screen width is used instead.
        row.setPadding(itemWidth, 0, itemWidth, 0);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView title = new TextView(getContext());
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.GRAY);
            title.setOnClickListener(v -> select(position, true));
            row.addView(title, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }

    /** Scrolls by dx pixels and then settles on the nearest title. */
    public void scrollX(int dx, boolean smooth) {
        if (smooth) {
            int count = row.getChildCount();
            if (count == 0) {
                smoothScrollBy(dx, 0);
                return;
            }
            // The position is taken from where the scroll will end. With itemWidth 360, scrollX 0
            // and dx 500, 500 / 360 rounds to 1, so the picker scrolls to 360.
            int position = Math.round((float) (getScrollX() + dx) / itemWidth());
            select(Math.max(0, Math.min(count - 1, position)), true);
        } else {
            scrollBy(dx, 0);
            // Posted so that settle reads the scroll offset after scrollBy has been applied.
            post(this::settle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Posted so that super has finished handling the release before settle reads
            // getScrollX.
            post(this::settle);
        }
        return handled;
    }

    private int itemWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return width / 3;
    }

    private void settle() {
        int count = row.getChildCount();
        if (count == 0) {
            return;
        }
        // scrollX 530 with itemWidth 360 gives 1.47, which rounds to 1; the result is then clamped
        // to the range 0 to count - 1.
        int position = Math.round((float) getScrollX() / itemWidth());
        select(Math.max(0, Math.min(count - 1, position)), true);
    }

    private void select(int position, boolean smooth) {
        // Because of the row padding, scrolling to position * itemWidth puts that title under the
        // centre.
        int target = position * itemWidth();
        if (getScrollX() != target) {
            if (smooth) {
                smoothScrollTo(target, 0);
            } else {
                scrollTo(target, 0);
            }
        }
        for (int i = 0; i < row.getChildCount(); i++) {
            ((TextView) row.getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
        // The colours are updated on every call, but the listener fires only on a change of
        // position.
        if (position != selected) {
            selected = position;
            if (onScrollEndListener != null) {
                onScrollEndListener.onScrollEnd(position);
            }
        }
    }
}
