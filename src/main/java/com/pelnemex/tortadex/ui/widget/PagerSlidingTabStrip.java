/*
 * setViewPager hooks the page listener and builds one TextView tab per page into a single
 * horizontal container, so tab i is child i. The selected index is shared by updateTabStyles,
 * which colours the tabs, and onDraw, which places the indicator. Setters that change the tab
 * views rebuild them, setters that change only drawing call invalidate, and the text colour
 * setters restyle.
 */
package com.pelnemex.tortadex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of text tabs, one per page of a ViewPager (titles from the adapter's page
 * titles), with an indicator line under the selected tab and an underline across the strip. A tap
 * on a tab shows its page; a page change moves the selection, scrolls the tab into view and tells
 * the popup-state listener which position is now selected.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** Told the selected position whenever the pager moves, so a popup grid of the tags can follow. */
    public interface PopupStateRefreshListener {
        void onPopupStateRefresh(int position);
    }

    /**
     * The scroll view's only child; only notifyDataSetChanged adds views to it, and each view it
     * adds is a TextView.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private PopupStateRefreshListener popupStateRefresh;
    private int selectedPosition;
    /**
     * When true, each tab gets width 0 and weight 1, so all tabs share the strip's width equally;
     * otherwise each tab wraps its text.
     */
    private boolean shouldExpand;
    /**
     * Transparent means no dividers are drawn.
     */
    private int dividerColor = Color.TRANSPARENT;
    /**
     * A height of 0, the default, turns the underline off; the indicator height works the same
     * way.
     */
    private int underlineHeight;
    private int underlineColor = Color.LTGRAY;
    private int indicatorHeight;
    private int indicatorPadding;
    private int indicatorColor = Color.BLUE;
    private int textSize;
    private boolean allCaps = true;
    private int textColor = Color.DKGRAY;
    private int selectedTextColor = Color.BLACK;
    /**
     * 0 means the tabs keep no background resource.
     */
    private int tabBackground;

    /**
     * Only page selection is heard, not scroll offsets, so the indicator jumps to the new tab
     * instead of sliding.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width when the tabs are narrower, which the equal
        // weights of shouldExpand need.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this the underline, indicator and dividers
        // would never be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sets 14sp in pixels; for example, a scaled density of 2.0 gives 28 px.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager so its page changes stop moving this strip's selection.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        // pager must not be null.
        pager.addOnPageChangeListener(pageListener);
        selectedPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // The views are cleared before the check, so with no pager or adapter the strip ends up
        // empty.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setAllCaps(allCaps);
            // textSize is already in pixels, so the unit must be PX.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            final int position = i;
            // The tap only moves the pager; the selection follows through onPageSelected. Tapping
            // the tab that is already selected changes nothing.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Keeps the index inside the tabs: with 3 tabs and a current item of 5 it becomes 2, and
        // with no tabs it becomes 0.
        selectedPosition = Math.min(pager.getCurrentItem(), Math.max(0, count - 1));
        updateTabStyles();
    }

    private void select(int position) {
        selectedPosition = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Puts the tab's left edge a third of the way in: a tab at left 600 in a 900 px strip
            // scrolls to 300. Tabs near the start clamp to 0.
            smoothScrollTo(Math.max(0, tab.getLeft() - getWidth() / 3), 0);
        }
        // Runs on every page change, but not when the tabs are rebuilt.
        if (popupStateRefresh != null) {
            popupStateRefresh.onPopupStateRefresh(position);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            tab.setSelected(i == selectedPosition);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        if (underlineHeight > 0) {
            paint.setColor(underlineColor);
            // Spans the whole container, including the part scrolled out of view, along the bottom
            // edge.
            canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        }
        View tab = tabsContainer.getChildAt(selectedPosition);
        if (tab != null && indicatorHeight > 0) {
            paint.setColor(indicatorColor);
            // Inset by indicatorPadding on each side: a tab from 100 to 300 with padding 20 gets
            // an indicator from 120 to 280.
            canvas.drawRect(tab.getLeft() + indicatorPadding, height - indicatorHeight,
                    tab.getRight() - indicatorPadding, height, paint);
        }
        if (dividerColor != Color.TRANSPARENT) {
            paint.setColor(dividerColor);
            // Draws one line fewer than there are tabs, at each tab's right edge, over the middle
            // half of the height; at height 48 the line runs from 12 to 36.
            for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
                View child = tabsContainer.getChildAt(i);
                canvas.drawLine(child.getRight(), height / 4f, child.getRight(), height * 3 / 4f, paint);
            }
        }
    }

    public void setPopupStateRefresh(PopupStateRefreshListener listener) {
        this.popupStateRefresh = listener;
    }

    /**
     * Rebuilding also resets the selection to the pager's current item. When no pager is set yet,
     * it only empties the strip.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        notifyDataSetChanged();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int height) {
        this.underlineHeight = height;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        this.underlineColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int height) {
        this.indicatorHeight = height;
        invalidate();
    }

    public void setIndicatorPadding(int padding) {
        this.indicatorPadding = padding;
        invalidate();
    }

    /**
     * Takes a color resource id, which is resolved to a color value now.
     */
    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = ContextCompat.getColor(getContext(), resId);
        invalidate();
    }

    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        notifyDataSetChanged();
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
        notifyDataSetChanged();
    }

    public void setTextColorResource(int resId) {
        this.textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackground = resId;
        notifyDataSetChanged();
    }
}
