/*
 * Declares the view handles and the view-model slot for the main_activity_qrcode layout, plus
 * static factories that inflate or attach that layout and return the binding. The overloads
 * without a component forward to the ones given DataBindingUtil.getDefaultComponent(). Those call
 * inflateInternal or bind with R.layout.main_activity_qrcode. A subclass hands the looked-up views
 * to the constructor and writes mViewModel in setViewModel.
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

import com.tortadex.module_main.page.qrcode.QRCodeViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_activity_qrcode layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class MainActivityQrcodeBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.FrameLayout scanContainer;

  @NonNull
  public final android.widget.ImageView scanLine;

  @NonNull
  public final android.widget.LinearLayout bottomBar;

  @NonNull
  public final com.tortadex.lib_base.widgt.TwoBallRotationProgressView loadingView;

  @Bindable
  protected QRCodeViewModel mViewModel;

  protected MainActivityQrcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.FrameLayout scanContainer,
      android.widget.ImageView scanLine,
      android.widget.LinearLayout bottomBar,
      com.tortadex.lib_base.widgt.TwoBallRotationProgressView loadingView) {
    // _localFieldCount tells the base class how many observable slots to keep for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.scanContainer = scanContainer;
    this.scanLine = scanLine;
    this.bottomBar = bottomBar;
    this.loadingView = loadingView;
  }

  public abstract void setViewModel(@Nullable QRCodeViewModel viewModel);

  @Nullable
  public QRCodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated views are added to root; with false root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainActivityQrcodeBinding>inflateInternal(inflater, R.layout.main_activity_qrcode, root, attachToRoot, component);
  }

  @NonNull
  public static MainActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view is neither attached nor given layout parameters from a
    // container.
    return ViewDataBinding.<MainActivityQrcodeBinding>inflateInternal(inflater, R.layout.main_activity_qrcode, null, false, component);
  }

  public static MainActivityQrcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityQrcodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a main_activity_qrcode layout.
    return (MainActivityQrcodeBinding)bind(component, view, R.layout.main_activity_qrcode);
  }
}
