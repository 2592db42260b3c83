/*
 * Gives typed access to the eleven views with ids in the fragment_resource layout, and the static
 * entry points that create or attach such a binding. The inflate overloads build a new view tree
 * from the layout resource. The bind overloads wrap a tree that already exists. Each overload
 * without a component argument passes DataBindingUtil's default component to its deprecated twin.
 * FragmentResourceBindingImpl finds the views and passes them to the protected constructor, which
 * stores them in final fields for the life of the binding.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortadex.module_edit.view.MaterialLoadLayout;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of fragment_resource: the shared (team) material grid and its selection bar.
 */
public abstract class FragmentResourceBinding extends ViewDataBinding {
  /**
   * This is a GridView, while the field with the same name in FragmentResourceNewBinding is a
   * RecyclerView, so adapter code written for one layout cannot be moved to the other unchanged.
   */
  @NonNull
  public final GridView gvGrid;

  @NonNull
  public final ImageView ivGridBanner;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final MaterialLoadLayout pageLoad;

  @NonNull
  public final RecyclerView reSelects;

  @NonNull
  public final View spaceBannerBottom;

  @NonNull
  public final View spaceBannerTop;

  @NonNull
  public final SmartRefreshLayout srlContent;

  @NonNull
  public final TextView tvChooseCount;

  @NonNull
  public final TextView tvMaxCount;

  @NonNull
  public final TextView tvNextStep;

  /**
   * The view arguments arrive in field order, not in slot order. FragmentResourceBindingImpl does
   * the reordering, so adding a view means changing both constructors together.
   */
  protected FragmentResourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView gvGrid,
      ImageView ivGridBanner,
      LinearLayout llSelect,
      MaterialLoadLayout pageLoad,
      RecyclerView reSelects,
      View spaceBannerBottom,
      View spaceBannerTop,
      SmartRefreshLayout srlContent,
      TextView tvChooseCount,
      TextView tvMaxCount,
      TextView tvNextStep) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gvGrid = gvGrid;
    this.ivGridBanner = ivGridBanner;
    this.llSelect = llSelect;
    this.pageLoad = pageLoad;
    this.reSelects = reSelects;
    this.spaceBannerBottom = spaceBannerBottom;
    this.spaceBannerTop = spaceBannerTop;
    this.srlContent = srlContent;
    this.tvChooseCount = tvChooseCount;
    this.tvMaxCount = tvMaxCount;
    this.tvNextStep = tvNextStep;
  }

  @NonNull
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, the inflated tree is added to root. When it is false, root only
    // supplies layout parameters for the new root view.
    return ViewDataBinding.<FragmentResourceBinding>inflateInternal(inflater, R.layout.fragment_resource, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attach, so the root view gets no layout parameters from a container, and
    // the caller must add it to one.
    return ViewDataBinding.<FragmentResourceBinding>inflateInternal(inflater, R.layout.fragment_resource, null, false, bindingComponent);
  }

  public static FragmentResourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResourceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes that view is the root of a fragment_resource tree.
    return (FragmentResourceBinding)bind(bindingComponent, view, R.layout.fragment_resource);
  }
}
