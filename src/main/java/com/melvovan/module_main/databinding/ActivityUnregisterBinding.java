/*
 * Gives the unregister screen typed access to its layout. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.main_activity_unregister, while bind wraps a view
 * tree that is already inflated. Either path builds the generated subclass, whose constructor
 * hands the check box and the unregister button to this constructor, so both fields are set once
 * and stay fixed. The view model lives in mViewModel: the subclass's setViewModel writes it and
 * getViewModel reads it back.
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

import com.tortadex.module_main.page.unregister.UnregisterViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_activity_unregister layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class ActivityUnregisterBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.CheckBox agreeCheckBox;

  @NonNull
  public final android.widget.TextView unregisterButton;

  @Bindable
  protected UnregisterViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, so it sizes the
   * library's listener slots; this layout's subclass passes 0.
   */
  protected ActivityUnregisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.CheckBox agreeCheckBox,
      android.widget.TextView unregisterButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreeCheckBox = agreeCheckBox;
    this.unregisterButton = unregisterButton;
  }

  /**
   * The subclass stores the model in mViewModel and marks the bindings dirty, so the click
   * commands are attached again on the next rebind.
   */
  public abstract void setViewModel(@Nullable UnregisterViewModel viewModel);

  @Nullable
  public UnregisterViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component DataBindingUtil holds as its default, which is null when the app never
    // set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityUnregisterBinding>inflateInternal(inflater, R.layout.main_activity_unregister, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUnregisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a root view that the caller must add to a
    // container itself.
    return ViewDataBinding.<ActivityUnregisterBinding>inflateInternal(inflater, R.layout.main_activity_unregister, null, false, component);
  }

  public static ActivityUnregisterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUnregisterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityUnregisterBinding)bind(component, view, R.layout.main_activity_unregister);
  }
}
