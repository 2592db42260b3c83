/*
 * Holds final references to six views of the template search results layout and two bindable
 * variables, a cancel click handler and a list view model. The views are the load layout, the
 * result list, the refresh layout, the search bar, the search view and the cancel text. The static
 * inflate overloads inflate R.layout.activity_template_search_result through
 * ViewDataBinding.inflateInternal. The bind overloads return the binding for a view already
 * inflated from that layout. Overloads without a component argument forward
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads.
 */
package com.pelnemex.tortadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.pelnemex.tortadex.ui.view.TemplateSearchLoadLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.TemplateSearchResultActivity;
import com.pelnemex.tortadex.viewmodel.TemplateSearchResultViewModel;

/**
 * Typed references to the views of activity_template_search_result: the template search results.
 */
public abstract class ActivityTemplateSearchResultBinding extends ViewDataBinding {
  @NonNull
  public final TemplateSearchLoadLayout pageLoadLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Bindable; the implementing class stores it through setClickHandler, and getClickHandler
   * returns it or null.
   */
  @Bindable
  protected TemplateSearchResultActivity.CancelClickHandler mClickHandler;

  @Bindable
  protected TemplateSearchResultViewModel mListViewModel;

  /**
   * Parameters arrive in this order from the implementing class, which maps them from its bindings
   * array; each view is stored final.
   */
  protected ActivityTemplateSearchResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TemplateSearchLoadLayout pageLoadLayout,
      RecyclerView recyclerView,
      SmartRefreshLayout refreshLayout,
      LinearLayout searchBar,
      SearchView searchView,
      TextView tvCancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageLoadLayout = pageLoadLayout;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.searchBar = searchBar;
    this.searchView = searchView;
    this.tvCancel = tvCancel;
  }

  public abstract void setClickHandler(@Nullable TemplateSearchResultActivity.CancelClickHandler clickHandler);

  @Nullable
  public TemplateSearchResultActivity.CancelClickHandler getClickHandler() {
    return mClickHandler;
  }

  public abstract void setListViewModel(@Nullable TemplateSearchResultViewModel listViewModel);

  @Nullable
  public TemplateSearchResultViewModel getListViewModel() {
    return mListViewModel;
  }

  @NonNull
  public static ActivityTemplateSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the root view is added to the given parent; with false, the parent
    // only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTemplateSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTemplateSearchResultBinding>inflateInternal(inflater, R.layout.activity_template_search_result, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityTemplateSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTemplateSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes no parent, so the root element's layout_ attributes are ignored and the caller must
    // add the view itself.
    return ViewDataBinding.<ActivityTemplateSearchResultBinding>inflateInternal(inflater, R.layout.activity_template_search_result, null, false, bindingComponent);
  }

  public static ActivityTemplateSearchResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTemplateSearchResultBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the binding found for the view belongs to this layout.
    return (ActivityTemplateSearchResultBinding)bind(bindingComponent, view, R.layout.activity_template_search_result);
  }
}
