/*
 * Holds the tab fragment list for MainActivity: initData() sets it once, showFragment() reads it
 * by position, and onDestroy() drops the reference.
 */
package com.tortadex.module_main.page.main;

import android.app.Application;

import androidx.fragment.app.Fragment;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;

/**
 * Description: 底部导航栏容器
 */
public class MainViewModel extends BaseViewModel {
    private List<Fragment> fragments;

    public MainViewModel(Application application) {
        super(application);

    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragments != null) {
            fragments = null;
        }
    }

}
