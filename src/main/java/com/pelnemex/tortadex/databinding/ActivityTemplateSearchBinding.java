/*
 * Holds final references to nine views of the template search layout and two bindable variables, a
 * click handler and a view model, and offers static factories. The inflate overloads inflate
 * R.layout.activity_template_search through ViewDataBinding.inflateInternal and return its
 * binding. The bind overloads return the binding for a view already inflated from that layout. The
 * overloads without a component argument pass DataBindingUtil.getDefaultComponent() on to the
 * deprecated overloads, which do the work.
 */
package com.pelnemex.tortadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.TemplateSearchActivity;
import com.pelnemex.tortadex.viewmodel.TemplateSearchViewModel;

/**
 * Typed references to the views of activity_template_search: the template search page (history and hot words).
 */
public abstract class ActivityTemplateSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivHistoryDelete;

  @NonNull
  public final LinearLayout layoutHistory;

  @NonNull
  public final RecyclerView rvHistory;

  @NonNull
  public final RecyclerView rvHot;

  @NonNull
  public final LinearLayout searchBar;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHistoryTitle;

  @NonNull
  public final TextView tvHotTitle;

  @Bindable
  protected TemplateSearchActivity.SearchItemClickHandler mClickHandler;

  @Bindable
  protected TemplateSearchViewModel mViewModel;

  /**
   * Views arrive in this parameter order from the implementing class, which takes them from its
   * bindings array; each is stored final.
   */
  protected ActivityTemplateSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHistoryDelete,
      LinearLayout layoutHistory,
      RecyclerView rvHistory,
      RecyclerView rvHot,
      LinearLayout searchBar,
      SearchView searchView,
      TextView tvCancel,
      TextView tvHistoryTitle,
      TextView tvHotTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHistoryDelete = ivHistoryDelete;
    this.layoutHistory = layoutHistory;
    this.rvHistory = rvHistory;
    this.rvHot = rvHot;
    this.searchBar = searchBar;
    this.searchView = searchView;
    this.tvCancel = tvCancel;
    this.tvHistoryTitle = tvHistoryTitle;
    this.tvHotTitle = tvHotTitle;
  }

  public abstract void setClickHandler(@Nullable TemplateSearchActivity.SearchItemClickHandler clickHandler);

  @Nullable
  public TemplateSearchActivity.SearchItemClickHandler getClickHandler() {
    return mClickHandler;
  }

  /**
   * The implementation stores the model, marks it dirty and notifies observers of BR.viewModel.
   */
  public abstract void setViewModel(@Nullable TemplateSearchViewModel viewModel);

  @Nullable
  public TemplateSearchViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityTemplateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // parent and attachToRoot follow LayoutInflater: with attachToRoot false, the parent only
    // supplies layout params and the caller adds the returned root view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTemplateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTemplateSearchBinding>inflateInternal(inflater, R.layout.activity_template_search, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityTemplateSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root element's layout_ attributes are ignored and the
    // caller must add the view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTemplateSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityTemplateSearchBinding>inflateInternal(inflater, R.layout.activity_template_search, null, false, bindingComponent);
  }

  public static ActivityTemplateSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTemplateSearchBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the binding found for the view belongs to this layout.
    return (ActivityTemplateSearchBinding)bind(bindingComponent, view, R.layout.activity_template_search);
  }
}
