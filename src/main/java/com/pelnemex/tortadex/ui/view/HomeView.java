/*
 * Builds the home screen's view in three steps that must run in order: create inflates the layout,
 * initWidget looks up the pager and wraps the tab bar, and attachFragmentManager fills the pager
 * with its pages. Each step uses fields set by the one before it, so an earlier call throws on a
 * null field.
 */
package com.pelnemex.tortadex.ui.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnemex.mvpframe.view.IDelegate;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.adapter.TabAdapter;
import com.pelnemex.tortadex.ui.fragment.CreativeFragment;
import com.pelnemex.tortadex.ui.fragment.UserFragment;
import com.pelnemex.tortadex.ui.fragment.WorksFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * View delegate of HomeActivity: a pager with the creative (0), works (1) and user (2) tabs and
 * the bottom tab bar that switches them.
 */
public class HomeView implements IDelegate {

    /**
     * Null until create runs; initWidget reads it.
     */
    private View rootView;
    public ViewPager viewPager;
    public TabAdapter tabAdapter;
    public FragmentPagerAdapter pagerAdapter;
    /**
     * The works page, kept so callers can reach it outside the pager; null until
     * attachFragmentManager runs.
     */
    public WorksFragment productView;

    public HomeView() {
    }

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_home, container, false);
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void initWidget() {
        viewPager = rootView.findViewById(R.id.home_view_pager);
        tabAdapter = new TabAdapter((ViewGroup) rootView.findViewById(R.id.home_tab_bar));
    }

    /**
     * Builds the three tab pages on the activity's fragment manager and shows the first one.
     */
    public void attachFragmentManager(FragmentManager fragmentManager) {
        // The list order fixes the page positions, so the works page is always position 1.
        productView = WorksFragment.newInstance();
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CreativeFragment());
        fragments.add(productView);
        fragments.add(new UserFragment());
        pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the prebuilt instance for each position instead of creating a new
                // fragment.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // With three pages the limit is 2, so the pager keeps every page alive whichever one is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(pagerAdapter);
        tabAdapter.select(0);
    }
}
