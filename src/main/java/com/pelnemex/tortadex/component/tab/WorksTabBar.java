package com.pelnemex.tortadex.component.tab;

import android.view.View;

import com.pelnemex.tortadex.R;

/**
 * The tab row of the works page: one tab a product page (all, drafts, making, finished), in pager
 * order. The selected tab is marked selected; a click reports the tab's index and its view tag.
 */
public class WorksTabBar {

    private static final int[] TAB_IDS = {R.id.tv_tab_all, R.id.tv_tab_edit, R.id.tv_tab_product, R.id.tv_tab_finish};

    public interface TabListener {
        void onTabClick(int index, Object tag);
    }

    private final View[] tabs = new View[TAB_IDS.length];
    private TabListener tabListener;

    public WorksTabBar(View root) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int index = i;
            tabs[i] = root.findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(v -> {
                selectTab(index);
                if (tabListener != null) {
                    tabListener.onTabClick(index, v.getTag());
                }
            });
        }
        selectTab(0);
    }

    public void setTabListener(TabListener tabListener) {
        this.tabListener = tabListener;
    }

    public void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
    }
}
