/*
 * Binds the product_music_list_activity layout without any view fields, giving callers the root
 * and the binding lifecycle. Inflate overloads and bind both lead to ViewDataBinding helpers given
 * R.layout.product_music_list_activity. The overloads lacking a component argument pass
 * DataBindingUtil's default.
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
 * Typed references to the views of product_music_list_activity; it has no view with an id.
 */
public abstract class ProductMusicListActivityBinding extends ViewDataBinding {
  /**
   * Only a subclass calls this; there are no views to pass because the layout names none.
   */
  protected ProductMusicListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ProductMusicListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductMusicListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot true adds the screen to root; false only borrows its layout parameters.
    return ViewDataBinding.<ProductMusicListActivityBinding>inflateInternal(inflater, R.layout.product_music_list_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ProductMusicListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductMusicListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent, so no attachment and no container layout parameters.
    return ViewDataBinding.<ProductMusicListActivityBinding>inflateInternal(inflater, R.layout.product_music_list_activity, null, false, bindingComponent);
  }

  public static ProductMusicListActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductMusicListActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes view came from product_music_list_activity.
    return (ProductMusicListActivityBinding)bind(bindingComponent, view, R.layout.product_music_list_activity);
  }
}
