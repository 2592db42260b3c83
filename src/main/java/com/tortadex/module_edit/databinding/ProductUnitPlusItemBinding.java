package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;

/**
 * Binding for R.layout.product_unit_plus_item. It exposes the two views that have ids as final
 * fields. The layout declares no variables, so there is no setter here.
 */
@SuppressWarnings("unchecked")
public abstract class ProductUnitPlusItemBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final ImageView ivPlus;

  /**
   * _localFieldCount is how many observable fields the binding watches. The subclass passes 0
   * because nothing here is observed.
   */
  protected ProductUnitPlusItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbSelect, ImageView ivPlus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbSelect = cbSelect;
    this.ivPlus = ivPlus;
  }

  @NonNull
  public static ProductUnitPlusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. Otherwise the same as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.product_unit_plus_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ProductUnitPlusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which binding type is built. That is why the static return type always
    // matches this class.
    return ViewDataBinding.<ProductUnitPlusItemBinding>inflateInternal(inflater, R.layout.product_unit_plus_item, root, attachToRoot, component);
  }

  @NonNull
  public static ProductUnitPlusItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false). The returned root is not attached to any parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.product_unit_plus_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ProductUnitPlusItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the caller must add binding.getRoot() to a view tree.
    return ViewDataBinding.<ProductUnitPlusItemBinding>inflateInternal(inflater, R.layout.product_unit_plus_item, null, false, component);
  }

  public static ProductUnitPlusItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ProductUnitPlusItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a product_unit_plus_item layout, or the result is not this
    // binding type.
    return (ProductUnitPlusItemBinding)bind(component, view, R.layout.product_unit_plus_item);
  }
}
