/*
 * Abstract binding for the preview_img_item layout. It holds a loading icon, a preview image, a
 * loading text view and a FileBase data variable. Its static inflate and bind factories pass this
 * layout's resource id to ViewDataBinding, and subclasses supply setData.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;
import com.melvovan.odbc.model.FileBase;

public abstract class PreviewImgItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ibtLoading;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvLoading;

  /**
   * Marked bindable so that setVariable with the data id reaches setData; getData reads it back,
   * and it is null until set.
   */
  @Bindable
  protected FileBase mData;

  protected PreviewImgItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ibtLoading, ImageView ivPreview, TextView tvLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibtLoading = ibtLoading;
    this.ivPreview = ivPreview;
    this.tvLoading = tvLoading;
  }

  public abstract void setData(@Nullable FileBase data);

  @Nullable
  public FileBase getData() {
    return mData;
  }

  @NonNull
  public static PreviewImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil; the four-argument overload does the actual
    // inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the returned root view is
    // not added to it.
    return ViewDataBinding.<PreviewImgItemBinding>inflateInternal(inflater, R.layout.preview_img_item, root, attachToRoot, component);
  }

  @NonNull
  public static PreviewImgItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewImgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<PreviewImgItemBinding>inflateInternal(inflater, R.layout.preview_img_item, null, false, component);
  }

  public static PreviewImgItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreviewImgItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated preview_img_item layout; the result is cast to this
    // type.
    return (PreviewImgItemBinding)bind(component, view, R.layout.preview_img_item);
  }
}
