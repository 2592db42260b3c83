/*
 * Holds typed references to the creative tab's layout. These are a status bar view, a sticky
 * layout, a search box and QR code image, an optional view, a banner and its container, a topic
 * layout with a title view and topic list, a tab bar, a refresh layout, a view pager and a page
 * load layout. Its two bindable variables are a fragment click handler and a CreativeViewModel. A
 * subclass must supply the views and implement both setters, and the getters return what those
 * setters stored.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the views of fragment_creative: the creative (template) tab of the native home.
 */
public abstract class FragmentCreativeBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View statusBarView;

  @NonNull
  public final com.pelnemex.tortadex.ui.widget.StickyLayout stickyLayout;

  @NonNull
  public final android.widget.RelativeLayout rlSearchBox;

  @NonNull
  public final android.widget.ImageView ivQrCode;

  @NonNull
  public final android.widget.LinearLayout optionalView;

  @NonNull
  public final android.widget.FrameLayout bannerLayout;

  /**
   * The banner widget from the com.youth.banner library, held separately from its FrameLayout
   * container, bannerLayout.
   */
  @NonNull
  public final com.youth.banner.Banner banner;

  @NonNull
  public final android.widget.LinearLayout topicLayout;

  /**
   * A plain View, not a TextView, so it has no text of its own; this class gives it no click
   * behaviour.
   */
  @NonNull
  public final android.view.View vTemplateThemeTitleClick;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView rvTopics;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  /**
   * ViewPagerPlus is this app's pager type. tabLayout is a separate reference, and this class does
   * not link the two.
   */
  @NonNull
  public final com.pelnemex.tortadex.ui.widget.ViewPagerPlus viewPager;

  @NonNull
  public final com.pelnemex.tortadex.ui.view.PageLoadLayout pageLoadLayout;

  @Bindable
  protected com.pelnemex.tortadex.ui.fragment.CreativeFragment.ClickHandler mClickHandler;

  /**
   * Written by an implementation of setViewModel and returned as-is by getViewModel. It may be
   * null before that setter runs.
   */
  @Bindable
  protected com.pelnemex.tortadex.viewmodel.CreativeViewModel mViewModel;

  /**
   * Takes fourteen views in the order a subclass must cast them from its mapped bindings.
   * _localFieldCount is the number of observed fields.
   */
  protected FragmentCreativeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View statusBarView, com.pelnemex.tortadex.ui.widget.StickyLayout stickyLayout, android.widget.RelativeLayout rlSearchBox, android.widget.ImageView ivQrCode, android.widget.LinearLayout optionalView, android.widget.FrameLayout bannerLayout, com.youth.banner.Banner banner, android.widget.LinearLayout topicLayout, android.view.View vTemplateThemeTitleClick, androidx.recyclerview.widget.RecyclerView rvTopics, com.google.android.material.tabs.TabLayout tabLayout, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, com.pelnemex.tortadex.ui.widget.ViewPagerPlus viewPager, com.pelnemex.tortadex.ui.view.PageLoadLayout pageLoadLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.statusBarView = statusBarView;
    this.stickyLayout = stickyLayout;
    this.rlSearchBox = rlSearchBox;
    this.ivQrCode = ivQrCode;
    this.optionalView = optionalView;
    this.bannerLayout = bannerLayout;
    this.banner = banner;
    this.topicLayout = topicLayout;
    this.vTemplateThemeTitleClick = vTemplateThemeTitleClick;
    this.rvTopics = rvTopics;
    this.tabLayout = tabLayout;
    this.refreshLayout = refreshLayout;
    this.viewPager = viewPager;
    this.pageLoadLayout = pageLoadLayout;
  }

  public abstract void setClickHandler(@Nullable com.pelnemex.tortadex.ui.fragment.CreativeFragment.ClickHandler clickHandler);

  @Nullable
  public com.pelnemex.tortadex.ui.fragment.CreativeFragment.ClickHandler getClickHandler() {
    return mClickHandler;
  }

  public abstract void setViewModel(@Nullable com.pelnemex.tortadex.viewmodel.CreativeViewModel viewModel);

  @Nullable
  public com.pelnemex.tortadex.viewmodel.CreativeViewModel getViewModel() {
    return mViewModel;
  }

}
