/*
 * Gives the cooperation screen typed access to main_activity_cooperate. Inflating goes through
 * inflateInternal with that layout id, and bind wraps an existing tree; both yield the generated
 * subclass. That subclass resolves the two edit texts, the two plain views beside them and the
 * submit button, then hands all five to this constructor in that order. mViewModel holds the
 * bindable model: the subclass's setViewModel sets it and getViewModel reads it back.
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

import com.tortadex.module_main.page.cooperate.CooperateViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_activity_cooperate layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class MainActivityCooperateBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.EditText contactEdit;

  @NonNull
  public final android.view.View contactFocusView;

  @NonNull
  public final android.widget.EditText contentEdit;

  @NonNull
  public final android.view.View contentFocusView;

  @NonNull
  public final android.widget.TextView submitButton;

  @Bindable
  protected CooperateViewModel mViewModel;

  /**
   * The order of these parameters must match the subclass's call, which passes its resolved views
   * in the same order. _localFieldCount is 0 there.
   */
  protected MainActivityCooperateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText contactEdit,
      android.view.View contactFocusView,
      android.widget.EditText contentEdit,
      android.view.View contentFocusView,
      android.widget.TextView submitButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contactEdit = contactEdit;
    this.contactFocusView = contactFocusView;
    this.contentEdit = contentEdit;
    this.contentFocusView = contentFocusView;
    this.submitButton = submitButton;
  }

  /**
   * The subclass stores the model and sets its model dirty bit before requesting a rebind.
   */
  public abstract void setViewModel(@Nullable CooperateViewModel viewModel);

  @Nullable
  public CooperateViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainActivityCooperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Takes the default component from DataBindingUtil, which is null when none was set, then
    // defers to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityCooperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivityCooperateBinding>inflateInternal(inflater, R.layout.main_activity_cooperate, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityCooperateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityCooperateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, layout parameters in the root tag are not applied against a container, and
    // the caller attaches the returned root.
    return ViewDataBinding.<MainActivityCooperateBinding>inflateInternal(inflater, R.layout.main_activity_cooperate, null, false, component);
  }

  public static MainActivityCooperateBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityCooperateBinding bind(@NonNull View view, @Nullable Object component) {
    // Cast to this type from the base bind, which is keyed by the cooperate layout id.
    return (MainActivityCooperateBinding)bind(component, view, R.layout.main_activity_cooperate);
  }
}
