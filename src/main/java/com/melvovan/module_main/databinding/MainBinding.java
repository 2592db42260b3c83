/*
 * Declares the four views with ids and the view-model slot for main_activity_main: a FrameLayout
 * and three TextViews, with static inflate and bind factories. The overloads without a component
 * forward to the ones given DataBindingUtil.getDefaultComponent(). Those resolve
 * R.layout.main_activity_main through inflateInternal or bind. A subclass supplies the views to
 * the constructor and writes mViewModel in setViewModel.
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

import com.tortadex.module_main.page.main.MainViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_activity_main layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class MainBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.FrameLayout frameLayout;

  @NonNull
  public final android.widget.TextView mainTabCreative;

  @NonNull
  public final android.widget.TextView mainTabWorks;

  @NonNull
  public final android.widget.TextView mainTabUser;

  @Bindable
  protected MainViewModel mViewModel;

  protected MainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout frameLayout,
      android.widget.TextView mainTabCreative,
      android.widget.TextView mainTabWorks,
      android.widget.TextView mainTabUser) {
    // _localFieldCount sets how many observable slots the base class keeps.
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.mainTabCreative = mainTabCreative;
    this.mainTabWorks = mainTabWorks;
    this.mainTabUser = mainTabUser;
  }

  public abstract void setViewModel(@Nullable MainViewModel viewModel);

  @Nullable
  public MainViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated views join root; with false root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainBinding>inflateInternal(inflater, R.layout.main_activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is not attached to any container.
    return ViewDataBinding.<MainBinding>inflateInternal(inflater, R.layout.main_activity_main, null, false, component);
  }

  public static MainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a main_activity_main layout.
    return (MainBinding)bind(component, view, R.layout.main_activity_main);
  }
}
