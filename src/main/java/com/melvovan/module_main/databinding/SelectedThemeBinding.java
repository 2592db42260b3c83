/*
 * Holds the views of the main_activity_selected_theme layout and the bound SelectedThemeViewModel,
 * and offers static factories that either inflate that layout or attach to a view already inflated
 * from it. Each inflate and bind overload without a component argument passes DataBindingUtil's
 * default component to the sibling that takes one, and that sibling hands this layout's id to
 * ViewDataBinding. The concrete subclass writes mViewModel through setViewModel, and getViewModel
 * only reads it back.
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

import com.tortadex.module_main.page.selected_theme.SelectedThemeViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_activity_selected_theme layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class SelectedThemeBinding extends ViewDataBinding {

  /**
   * Final and assigned once in the constructor, so callers can keep this reference for the
   * binding's whole lifetime.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @Bindable
  protected SelectedThemeViewModel mViewModel;

  protected SelectedThemeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable SelectedThemeViewModel viewModel);

  @Nullable
  public SelectedThemeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SelectedThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectedThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SelectedThemeBinding>inflateInternal(inflater, R.layout.main_activity_selected_theme, root, attachToRoot, component);
  }

  @NonNull
  public static SelectedThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SelectedThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false mean the root view is returned detached, with no layout
    // parameters from a parent.
    return ViewDataBinding.<SelectedThemeBinding>inflateInternal(inflater, R.layout.main_activity_selected_theme, null, false, component);
  }

  public static SelectedThemeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SelectedThemeBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind looks up the binding for this layout id, and the result is cast to this
    // type, so the view must come from main_activity_selected_theme.
    return (SelectedThemeBinding)bind(component, view, R.layout.main_activity_selected_theme);
  }
}
