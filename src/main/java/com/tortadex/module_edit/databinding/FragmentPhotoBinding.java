/*
 * Typed entry point for fragment_photo. It exposes the tab strip, the view pager, the selection
 * bar with its list, count and next-step texts, and an image, all as final fields set once by the
 * constructor. Every inflate and bind overload ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.fragment_photo and casts the result. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(); the deprecated ones take one.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of fragment_photo: the video/photo tabs of the picker and its selection bar.
 */
public abstract class FragmentPhotoBinding extends ViewDataBinding {
  /**
   * Each field below comes from one slot of the mapped views, and the slot order differs from the
   * field order.
   */
  @NonNull
  public final ImageView ivAnim;

  @NonNull
  public final LinearLayout llSelect;

  @NonNull
  public final RecyclerView reSelects;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvBestNum;

  @NonNull
  public final TextView tvChooseCount;

  @NonNull
  public final TextView tvMaxCount;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Parameters follow the alphabetical field order, not the slot order. Four are TextViews, so
   * swapping two of them in the subclass call would still compile and run.
   */
  protected FragmentPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAnim,
      LinearLayout llSelect,
      RecyclerView reSelects,
      TabLayout tabLayout,
      TextView tvBestNum,
      TextView tvChooseCount,
      TextView tvMaxCount,
      TextView tvNextStep,
      ViewPager viewPager) {
    // _localFieldCount is the number of observed fields; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAnim = ivAnim;
    this.llSelect = llSelect;
    this.reSelects = reSelects;
    this.tabLayout = tabLayout;
    this.tvBestNum = tvBestNum;
    this.tvChooseCount = tvChooseCount;
    this.tvMaxCount = tvMaxCount;
    this.tvNextStep = tvNextStep;
    this.viewPager = viewPager;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; root may be null.
   */
  @NonNull
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentPhotoBinding>inflateInternal(inflater, R.layout.fragment_photo, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates without a parent and without attaching; the caller places getRoot().
   */
  @NonNull
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentPhotoBinding>inflateInternal(inflater, R.layout.fragment_photo, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a fragment_photo layout for the cast below to hold.
   */
  public static FragmentPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPhotoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentPhotoBinding)bind(bindingComponent, view, R.layout.fragment_photo);
  }
}
