package com.pelnemex.mvpframe.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * View层接口（视图代理）
 * PresenterActivity 通过它创建布局、初始化控件、菜单和 Toolbar
 */
public interface IDelegate {
    /**
     * 创建根布局，之后 getRootView 返回它
     */
    void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * @return 菜单资源 id，0 表示没有菜单
     */
    int getOptionsMenuId();

    /**
     * @return 作为 ActionBar 的 Toolbar，没有时返回 null
     */
    Toolbar getToolbar();

    View getRootView();

    void initWidget();
}
