/*
 * Exposes the four views of the select_img_item layout: a delete icon, two BorderImageView
 * instances and a time label. The inflate and bind factories resolve that layout and return a
 * concrete subclass, and this type adds no bindable variables.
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

import com.tortadex.lib_base.widgt.BorderImageView;
import com.tortadex.module_edit.R;

@SuppressWarnings("unchecked")
public abstract class SelectImgItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final BorderImageView ivImg;

  @NonNull
  public final BorderImageView ivImgSurface;

  @NonNull
  public final TextView tvTime;

  /**
   * Stores each view argument in its matching field; _localFieldCount goes to the base class to
   * size the observable listener slots.
   */
  protected SelectImgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivDelete, BorderImageView ivImg, BorderImageView ivImgSurface, TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivDelete = ivDelete;
    this.ivImg = ivImg;
    this.ivImgSurface = ivImgSurface;
    this.tvTime = tvTime;
  }

  @NonNull
  public static SelectImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; the root supplies layout parameters, and the view joins
    // it only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.select_img_item, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static SelectImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.select_img_item and wraps the resulting view through the base class
    // helper.
    return ViewDataBinding.<SelectImgItemBinding>inflateInternal(inflater, R.layout.select_img_item, root, attachToRoot, component);
  }

  @NonNull
  public static SelectImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.select_img_item, null, false, component)
   */
  @NonNull
  @Deprecated
  public static SelectImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the view gets no parent layout
    // parameters.
    return ViewDataBinding.<SelectImgItemBinding>inflateInternal(inflater, R.layout.select_img_item, null, false, component);
  }

  public static SelectImgItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static SelectImgItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from select_img_item; the cast holds because that layout id
    // selects this binding type.
    return (SelectImgItemBinding)bind(component, view, R.layout.select_img_item);
  }
}
