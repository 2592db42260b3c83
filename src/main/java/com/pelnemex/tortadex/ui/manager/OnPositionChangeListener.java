package com.pelnemex.tortadex.ui.manager;

/**
 * Page events of MyLayoutManager's one-page-at-a-time feed.
 */
public interface OnPositionChangeListener {

    /**
     * A page left the screen; next is true when the feed was moving forward.
     */
    void onPageRelease(boolean next, int position);

    /**
     * A page settled on screen; isBottom is true for the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
