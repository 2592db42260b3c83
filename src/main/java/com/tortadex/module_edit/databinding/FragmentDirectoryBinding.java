/*
 * Typed entry point for fragment_directory. It holds the list, the loading view and the refresh
 * layout as final fields set once by the constructor. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_directory and casts the result;
 * overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortadex.module_edit.view.MaterialLoadLayout;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of fragment_directory: the folder list of the material picker.
 */
public abstract class FragmentDirectoryBinding extends ViewDataBinding {
  /**
   * Filled from the slot mapped to id lv_list; page_load and srl_content fill the next two fields
   * the same way.
   */
  @NonNull
  public final ListView lvList;

  @NonNull
  public final MaterialLoadLayout pageLoad;

  @NonNull
  public final SmartRefreshLayout srlContent;

  /**
   * Parameters follow the field order, not the slot order: the subclass passes slots 2, 3 and 1.
   */
  protected FragmentDirectoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvList,
      MaterialLoadLayout pageLoad,
      SmartRefreshLayout srlContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvList = lvList;
    this.pageLoad = pageLoad;
    this.srlContent = srlContent;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; root may be null.
   */
  @NonNull
  public static FragmentDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentDirectoryBinding>inflateInternal(inflater, R.layout.fragment_directory, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates without a parent and without attaching; the caller places getRoot().
   */
  @NonNull
  public static FragmentDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentDirectoryBinding>inflateInternal(inflater, R.layout.fragment_directory, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a fragment_directory layout for the cast below to hold.
   */
  public static FragmentDirectoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDirectoryBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentDirectoryBinding)bind(bindingComponent, view, R.layout.fragment_directory);
  }
}
