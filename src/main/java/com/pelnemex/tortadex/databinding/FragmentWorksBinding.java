/*
 * Keeps final references to five views of fragment_works and a nullable action handler, assigned
 * once by the subclass constructor. Static factories inflate the layout or bind an existing view
 * using DataBindingUtil's default component. The subclass provides setHandler, which stores the
 * handler in mHandler and schedules a rebind.
 */
package com.pelnemex.tortadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.fragment.WorksFragment;
import com.pelnemex.tortadex.ui.view.PageLoadLayout;
import com.pelnemex.tortadex.ui.widget.ViewPagerPlus;

/**
 * Typed references to the views of fragment_works: the works tab (tab bar, product pager, empty
 * state and load overlay), with the fragment's action handler as variable.
 */
public abstract class FragmentWorksBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView ivTabsRight;

  @NonNull
  public final PageLoadLayout pageLoadLayout;

  @NonNull
  public final ViewPagerPlus vppWorksPager;

  @Nullable
  protected WorksFragment.ProductActionHandler mHandler;

  /**
   * The subclass passes the views in this order; the two LinearLayouts can be swapped without a
   * compile error.
   */
  protected FragmentWorksBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, LinearLayout emptyLayout, ImageView ivTabsRight,
      PageLoadLayout pageLoadLayout, ViewPagerPlus vppWorksPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.ivTabsRight = ivTabsRight;
    this.pageLoadLayout = pageLoadLayout;
    this.vppWorksPager = vppWorksPager;
  }

  public abstract void setHandler(@Nullable WorksFragment.ProductActionHandler handler);

  @Nullable
  public WorksFragment.ProductActionHandler getHandler() {
    // Null until setHandler has been given a handler.
    return mHandler;
  }

  @NonNull
  public static FragmentWorksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root, which may be null.
    return ViewDataBinding.<FragmentWorksBinding>inflateInternal(inflater, R.layout.fragment_works, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentWorksBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from fragment_works.
    return (FragmentWorksBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fragment_works);
  }
}
