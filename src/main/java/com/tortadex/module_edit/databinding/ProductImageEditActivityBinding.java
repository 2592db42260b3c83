/*
 * Declares typed, final references to the thirteen views of the product_image_edit_activity
 * layout, plus static factories that produce a binding for it. The inflate overloads create the
 * views from the layout resource, while bind wraps a view tree that already exists. Both paths go
 * through the ViewDataBinding base class, which returns the concrete implementation that fills
 * these fields through the protected constructor.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.lib_base.widgt.ClipImageView;
import com.tortadex.module_edit.R;

/**
 * Abstract, so an implementing subclass locates the views. No variable setters are declared here.
 */
public abstract class ProductImageEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final ClipImageView clipImg;

  @NonNull
  public final ImageView ivClip;

  @NonNull
  public final ImageView ivDegree;

  @NonNull
  public final ImageView ivLoadingFail;

  @NonNull
  public final LinearLayout llClip;

  @NonNull
  public final LinearLayout llFail;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvClip;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvLoadFailed;

  @NonNull
  public final TextView tvLoading;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final View vImgCover;

  /**
   * Stores views already located by the subclass. _localFieldCount tells the base class how many
   * observables it may register.
   */
  protected ProductImageEditActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClipImageView clipImg, ImageView ivClip, ImageView ivDegree, ImageView ivLoadingFail,
      LinearLayout llClip, LinearLayout llFail, TextView tvCancel, TextView tvClip,
      TextView tvComplete, TextView tvLoadFailed, TextView tvLoading, TextView tvTip,
      View vImgCover) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clipImg = clipImg;
    this.ivClip = ivClip;
    this.ivDegree = ivDegree;
    this.ivLoadingFail = ivLoadingFail;
    this.llClip = llClip;
    this.llFail = llFail;
    this.tvCancel = tvCancel;
    this.tvClip = tvClip;
    this.tvComplete = tvComplete;
    this.tvLoadFailed = tvLoadFailed;
    this.tvLoading = tvLoading;
    this.tvTip = tvTip;
    this.vImgCover = vImgCover;
  }

  /**
   * Uses the app-wide default component. With attachToRoot true the new views are added to root;
   * otherwise root only supplies layout parameters.
   */
  @NonNull
  public static ProductImageEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductImageEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductImageEditActivityBinding>inflateInternal(inflater, R.layout.product_image_edit_activity, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to resolve against
   * until the view is attached.
   */
  @NonNull
  public static ProductImageEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductImageEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProductImageEditActivityBinding>inflateInternal(inflater, R.layout.product_image_edit_activity, null, false, component);
  }

  /**
   * Expects a view tree inflated from product_image_edit_activity and uses the default component.
   */
  public static ProductImageEditActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductImageEditActivityBinding bind(@NonNull View view, @Nullable Object component) {
    return (ProductImageEditActivityBinding)bind(component, view, R.layout.product_image_edit_activity);
  }
}
