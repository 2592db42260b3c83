/*
 * Exposes the back button, title text, progress bar and WebView of the main_activity_web_view
 * layout along with the bound WebViewModel. The inflate and bind overloads either inflate that
 * layout or wrap a view already inflated from it. The overloads without a component pass
 * DataBindingUtil's default component to the ones that take it. mViewModel is written by the
 * subclass's setViewModel and read back by getViewModel.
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

import com.tortadex.module_main.page.web.WebViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_activity_web_view layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class WebViewBinding extends ViewDataBinding {

  /**
   * All four view fields are final and set once in the constructor, in the same order as its
   * parameters.
   */
  @NonNull
  public final android.widget.ImageView backButton;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.ProgressBar loadingView;

  @NonNull
  public final android.webkit.WebView webView;

  @Bindable
  protected WebViewModel mViewModel;

  /**
   * The subclass shown passes 0 for _localFieldCount, so no observable slots are tracked.
   */
  protected WebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView backButton,
      android.widget.TextView titleText,
      android.widget.ProgressBar loadingView,
      android.webkit.WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.titleText = titleText;
    this.loadingView = loadingView;
    this.webView = webView;
  }

  public abstract void setViewModel(@Nullable WebViewModel viewModel);

  @Nullable
  public WebViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; with attachToRoot true the new root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; root only supplies a parent unless attachToRoot
    // is true.
    return ViewDataBinding.<WebViewBinding>inflateInternal(inflater, R.layout.main_activity_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the overload that inflates without any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false return the root view detached.
    return ViewDataBinding.<WebViewBinding>inflateInternal(inflater, R.layout.main_activity_web_view, null, false, component);
  }

  public static WebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must come from main_activity_web_view.
    return (WebViewBinding)bind(component, view, R.layout.main_activity_web_view);
  }
}
