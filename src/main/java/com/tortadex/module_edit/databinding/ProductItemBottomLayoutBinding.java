/*
 * Declares the two view references of the product_item_bottom_layout layout, an ImageView img and
 * a TextView text, plus static factories that inflate that layout or bind an existing view tree to
 * it. The non-deprecated overloads pass DataBindingUtil's default component to the deprecated
 * ones, which call into the ViewDataBinding base class.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;

public abstract class ProductItemBottomLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView text;

  /**
   * Stores the views found by the implementing subclass so callers can reach them directly.
   */
  protected ProductItemBottomLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.text = text;
  }

  @NonNull
  public static ProductItemBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false and a non-null root, the inflated layout takes layout parameters from
   * root but is not added to it.
   */
  @NonNull
  @Deprecated
  public static ProductItemBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductItemBottomLayoutBinding>inflateInternal(inflater, R.layout.product_item_bottom_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ProductItemBottomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductItemBottomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProductItemBottomLayoutBinding>inflateInternal(inflater, R.layout.product_item_bottom_layout, null, false, component);
  }

  public static ProductItemBottomLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view inflated from product_item_bottom_layout.
   */
  @Deprecated
  public static ProductItemBottomLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ProductItemBottomLayoutBinding)bind(component, view, R.layout.product_item_bottom_layout);
  }
}
