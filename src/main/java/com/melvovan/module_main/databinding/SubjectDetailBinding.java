/*
 * Exposes the seven id-bearing views of the main_activity_subject_detail layout, among them a
 * SmartRefreshLayout, a RecyclerView and a SubjectDetailLoadLayout, together with the bound
 * SubjectDetailViewModel. Static inflate and bind overloads create or attach the binding for that
 * layout id. The overloads without a component argument pass DataBindingUtil's default component
 * onward. The subclass receives the views in constructor order and writes mViewModel through
 * setViewModel.
 */
package com.melvovan.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_main.page.subject_detail.SubjectDetailViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_activity_subject_detail layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class SubjectDetailBinding extends ViewDataBinding {

  /**
   * Each view field is final and assigned once in the constructor; the order of the constructor's
   * parameters must match the array slots the subclass passes in.
   */
  @NonNull
  public final android.view.View headerBackground;

  @NonNull
  public final android.widget.LinearLayout headerContent;

  @NonNull
  public final android.widget.ImageView coverImage;

  @NonNull
  public final android.widget.LinearLayout contentPanel;

  @NonNull
  public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.pelnemex.tortadex.ui.view.SubjectDetailLoadLayout pageLoadLayout;

  @Bindable
  protected SubjectDetailViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable slots to track; the subclass shown
   * passes 1.
   */
  protected SubjectDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.view.View headerBackground,
      android.widget.LinearLayout headerContent,
      android.widget.ImageView coverImage,
      android.widget.LinearLayout contentPanel,
      com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      com.pelnemex.tortadex.ui.view.SubjectDetailLoadLayout pageLoadLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerBackground = headerBackground;
    this.headerContent = headerContent;
    this.coverImage = coverImage;
    this.contentPanel = contentPanel;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
    this.pageLoadLayout = pageLoadLayout;
  }

  public abstract void setViewModel(@Nullable SubjectDetailViewModel viewModel);

  @Nullable
  public SubjectDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SubjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot true the new root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; root only supplies a parent unless attachToRoot
    // is true.
    return ViewDataBinding.<SubjectDetailBinding>inflateInternal(inflater, R.layout.main_activity_subject_detail, root, attachToRoot, component);
  }

  @NonNull
  public static SubjectDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the overload that inflates without any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SubjectDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return the root view detached.
    return ViewDataBinding.<SubjectDetailBinding>inflateInternal(inflater, R.layout.main_activity_subject_detail, null, false, component);
  }

  public static SubjectDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubjectDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must come from main_activity_subject_detail.
    return (SubjectDetailBinding)bind(component, view, R.layout.main_activity_subject_detail);
  }
}
