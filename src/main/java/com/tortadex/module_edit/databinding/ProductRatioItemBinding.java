/*
 * Binds the product_ratio_item layout to an image view and a text view. Callers obtain it by
 * inflating the layout or by wrapping an inflated view with bind. Overloads without a component
 * use DataBindingUtil's default and forward to the ones that take one, which call ViewDataBinding
 * helpers with R.layout.product_ratio_item.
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

/**
 * Typed references to the views of product_ratio_item: one aspect-ratio choice.
 */
public abstract class ProductRatioItemBinding extends ViewDataBinding {
  /**
   * Final fields set once in the constructor from views a subclass has found.
   */
  @NonNull
  public final ImageView img;

  @NonNull
  public final TextView text;

  /**
   * Parameter order is image then text, and a subclass must keep it.
   */
  protected ProductRatioItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView img,
      TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.text = text;
  }

  @NonNull
  public static ProductRatioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductRatioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot true adds the item to root; false only borrows its layout parameters.
    return ViewDataBinding.<ProductRatioItemBinding>inflateInternal(inflater, R.layout.product_ratio_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ProductRatioItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductRatioItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent: the item is neither attached nor given a container's layout parameters.
    return ViewDataBinding.<ProductRatioItemBinding>inflateInternal(inflater, R.layout.product_ratio_item, null, false, bindingComponent);
  }

  public static ProductRatioItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductRatioItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes view was inflated from product_ratio_item.
    return (ProductRatioItemBinding)bind(bindingComponent, view, R.layout.product_ratio_item);
  }
}
