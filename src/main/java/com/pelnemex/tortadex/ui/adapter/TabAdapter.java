package com.pelnemex.tortadex.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Drives a bar of tab views (the children of one ViewGroup): a click on a child reports its
 * position and tag, and select marks that child as the selected one.
 */
public class TabAdapter {

    public interface OnTabClickListener {
        void onTabClick(int position, Object data);
    }

    private final ViewGroup tabBar;
    private OnTabClickListener onTabClickListener;

    public TabAdapter(ViewGroup tabBar) {
        this.tabBar = tabBar;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            final int position = i;
            final View tab = tabBar.getChildAt(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTabClickListener != null) {
                        onTabClickListener.onTabClick(position, tab.getTag());
                    }
                }
            });
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void select(int position) {
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == position);
        }
    }
}
