/*
 * Holds final references to six views of the template preview layout and one bindable click
 * handler. Those views are the refresh layout, the list, the network status view, the loading view
 * and icon, and the close button. An implementing class supplies the views in constructor order
 * and implements setClickHandler; getClickHandler returns whatever was last set, or null.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the views of activity_template_preview: the full-screen template preview feed.
 */
public abstract class ActivityTemplatePreviewBinding extends ViewDataBinding {
  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.pelnemex.tortadex.ui.view.NetStatusView netStatusView;

  @NonNull
  public final android.widget.LinearLayout loadingView;

  @NonNull
  public final android.widget.ImageView loadingIcon;

  @NonNull
  public final android.widget.ImageView ivClose;

  /**
   * Read when the close button is wired; set it through setClickHandler so that a rebind follows.
   */
  @Bindable
  protected com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity.ClickHandler mClickHandler;

  /**
   * Views arrive in this parameter order from the implementing class and are stored final.
   */
  protected ActivityTemplatePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount, com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout, androidx.recyclerview.widget.RecyclerView recyclerView, com.pelnemex.tortadex.ui.view.NetStatusView netStatusView, android.widget.LinearLayout loadingView, android.widget.ImageView loadingIcon, android.widget.ImageView ivClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.netStatusView = netStatusView;
    this.loadingView = loadingView;
    this.loadingIcon = loadingIcon;
    this.ivClose = ivClose;
  }

  public abstract void setClickHandler(@Nullable com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity.ClickHandler clickHandler);

  @Nullable
  public com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity.ClickHandler getClickHandler() {
    return mClickHandler;
  }

}
