package com.tortadex.module_main.page.main;

import android.view.View;

import com.melvovan.module_main.R;

/**
 * The bottom tab bar of the native home shell (layout main_activity_main: three tabs, creative /
 * works / user). A tap or {@link #selectTab} marks the tab selected and tells the listener.
 */
public class TabController {

    public interface OnTabSelectedListener {
        void onTabSelected(int position, String data);
    }

    private final View[] tabs;
    private OnTabSelectedListener listener;

    public TabController(View root) {
        tabs = new View[]{
                root.findViewById(R.id.main_tab_creative),
                root.findViewById(R.id.main_tab_works),
                root.findViewById(R.id.main_tab_user)
        };
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(v -> selectTab(position, null));
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void selectTab(int position, String data) {
        if (position < 0 || position >= tabs.length) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
        if (listener != null) {
            listener.onTabSelected(position, data);
        }
    }
}
