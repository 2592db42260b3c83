/*
 * Gives the customer service screen typed access to main_activity_customer_service. The inflate
 * overloads call inflateInternal with that layout id, and bind wraps a tree already on screen.
 * Both return the generated subclass, whose constructor passes the PageLoadLayout and the WebView
 * into this constructor, where they stay fixed. The model is held in mViewModel: the subclass's
 * setViewModel writes it, and getViewModel returns null until that happens.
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

import com.tortadex.module_main.page.customerservice.CustomerServiceViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_activity_customer_service layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class MainActivityCustomerServiceBinding extends ViewDataBinding {

  @NonNull
  public final com.tortadex.module_edit.view.PageLoadLayout pageLoadLayout;

  @NonNull
  public final android.webkit.WebView webView;

  @Bindable
  protected CustomerServiceViewModel mViewModel;

  /**
   * The subclass supplies both views already cast, in the order of these parameters, together with
   * its watched-field count.
   */
  protected MainActivityCustomerServiceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.tortadex.module_edit.view.PageLoadLayout pageLoadLayout,
      android.webkit.WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageLoadLayout = pageLoadLayout;
    this.webView = webView;
  }

  /**
   * Implemented in the subclass, which records the model and schedules a rebind.
   */
  public abstract void setViewModel(@Nullable CustomerServiceViewModel viewModel);

  @Nullable
  public CustomerServiceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component from DataBindingUtil, which may be null, then uses the
    // layout-specific overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivityCustomerServiceBinding>inflateInternal(inflater, R.layout.main_activity_customer_service, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityCustomerServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent: attachToRoot is false, so the returned root is not added
    // anywhere.
    return ViewDataBinding.<MainActivityCustomerServiceBinding>inflateInternal(inflater, R.layout.main_activity_customer_service, null, false, component);
  }

  public static MainActivityCustomerServiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityCustomerServiceBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the base class's result for the customer service layout id to this binding type.
    return (MainActivityCustomerServiceBinding)bind(component, view, R.layout.main_activity_customer_service);
  }
}
