/*
 * Binds the product_music_detail_item layout, which exposes no view fields, so an instance gives
 * access only to the root and the binding lifecycle. Callers inflate the layout through an inflate
 * overload or wrap an inflated view with bind. The overloads without a component pass
 * DataBindingUtil's default to the ones that take it.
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
 * Typed references to the views of product_music_detail_item; it has no view with an id.
 */
public abstract class ProductMusicDetailItemBinding extends ViewDataBinding {
  /**
   * Takes no views, since the layout names none; a subclass passes only the component, the root
   * and the field count.
   */
  protected ProductMusicDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ProductMusicDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductMusicDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot true adds the item to root; false only borrows its layout parameters.
    return ViewDataBinding.<ProductMusicDetailItemBinding>inflateInternal(inflater, R.layout.product_music_detail_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ProductMusicDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductMusicDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment.
    return ViewDataBinding.<ProductMusicDetailItemBinding>inflateInternal(inflater, R.layout.product_music_detail_item, null, false, bindingComponent);
  }

  public static ProductMusicDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductMusicDetailItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes view was inflated from product_music_detail_item.
    return (ProductMusicDetailItemBinding)bind(bindingComponent, view, R.layout.product_music_detail_item);
  }
}
