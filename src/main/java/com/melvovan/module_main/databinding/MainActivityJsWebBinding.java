/*
 * Holds typed references to the views of the main_activity_js_web layout and the JsWebViewModel
 * bound to it. It also offers static inflate and bind entry points, and every one of them uses
 * that layout id with the data binding library. A concrete subclass supplies setViewModel and the
 * update logic. Callers get an instance from inflate or bind, then assign the view model.
 */
package com.melvovan.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.lib_base.widgt.FixedWebView;
import com.tortadex.module_main.page.jsweb.JsWebViewModel;
import com.melvovan.module_main.R;

import me.goldze.mvvmhabit.widget.StatusBarHeightView;

public abstract class MainActivityJsWebBinding extends ViewDataBinding {

  @NonNull
  public final FixedWebView bridgeWebView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout rlNav;

  @NonNull
  public final StatusBarHeightView statusBar;

  /**
   * Written by the subclass's setViewModel, which also notifies observers through BR.viewModel.
   * getViewModel returns it as is, and it is null until first set.
   */
  @Bindable
  protected JsWebViewModel mViewModel;

  /**
   * The four view arguments arrive already resolved from the inflated hierarchy. _localFieldCount
   * tells the base class how many observable slots the subclass will register.
   */
  protected MainActivityJsWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FixedWebView bridgeWebView, ProgressBar progressBar, RelativeLayout rlNav,
      StatusBarHeightView statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bridgeWebView = bridgeWebView;
    this.progressBar = progressBar;
    this.rlNav = rlNav;
    this.statusBar = statusBar;
  }

  public abstract void setViewModel(@Nullable JsWebViewModel viewModel);

  @Nullable
  public JsWebViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainActivityJsWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component, so this overload and the deprecated one share a single
    // path into inflateInternal.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityJsWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivityJsWebBinding>inflateInternal(inflater, R.layout.main_activity_js_web, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityJsWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the returned root is not placed in any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityJsWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<MainActivityJsWebBinding>inflateInternal(inflater, R.layout.main_activity_js_web, null, false, component);
  }

  public static MainActivityJsWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityJsWebBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for a view that was already inflated with this layout id. The cast depends
    // on that id being registered to this class.
    return (MainActivityJsWebBinding)bind(component, view, R.layout.main_activity_js_web);
  }
}
