/*
 * Typed entry point for the fragment_all layout. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_all and casts the result to this
 * type. Overloads without a binding component pass DataBindingUtil.getDefaultComponent(); the
 * deprecated ones take one explicitly.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of fragment_all; it has no view with an id.
 */
public abstract class FragmentAllBinding extends ViewDataBinding {
  /**
   * The subclass passes its observed field count; FragmentAllBindingImpl passes 0.
   */
  protected FragmentAllBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * With attachToRoot true, the inflated layout is added to root; root may be null.
   */
  @NonNull
  public static FragmentAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAllBinding>inflateInternal(inflater, R.layout.fragment_all, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and does not attach; the caller adds getRoot() to a view tree.
   */
  @NonNull
  public static FragmentAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAllBinding>inflateInternal(inflater, R.layout.fragment_all, null, false, bindingComponent);
  }

  /**
   * The view must be the root of a fragment_all layout for the cast below to hold.
   */
  public static FragmentAllBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAllBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentAllBinding)bind(bindingComponent, view, R.layout.fragment_all);
  }
}
