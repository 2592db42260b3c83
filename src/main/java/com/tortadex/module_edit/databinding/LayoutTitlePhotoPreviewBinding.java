/*
 * Gives typed access to the five views with ids in layout_title_photo_preview and the factories
 * that create or attach such a binding. Inflate builds the layout from its resource id, and bind
 * wraps an existing tree. The overloads without a component forward DataBindingUtil's default
 * component. LayoutTitlePhotoPreviewBindingImpl looks up the views and hands them to the protected
 * constructor, which fixes them in final fields.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of layout_title_photo_preview: the title bar of the picker preview.
 */
public abstract class LayoutTitlePhotoPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRight;

  /**
   * A RelativeLayout inside the layout's root, itself a RelativeLayout, so it is separate from the
   * view that getRoot returns.
   */
  @NonNull
  public final RelativeLayout rlTitleBar;

  @NonNull
  public final TextView tvRightIndex;

  @NonNull
  public final TextView tvTitle;

  /**
   * The parameters are in field order. LayoutTitlePhotoPreviewBindingImpl passes slots 2, 4, 1, 5,
   * 3 to fill them, so any change must be made in both places.
   */
  protected LayoutTitlePhotoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose,
      ImageView ivRight,
      RelativeLayout rlTitleBar,
      TextView tvRightIndex,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivRight = ivRight;
    this.rlTitleBar = rlTitleBar;
    this.tvRightIndex = tvRightIndex;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static LayoutTitlePhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTitlePhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only provides
    // layout parameters.
    return ViewDataBinding.<LayoutTitlePhotoPreviewBinding>inflateInternal(inflater, R.layout.layout_title_photo_preview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutTitlePhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTitlePhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent with no attach means the caller must add the returned root to a container.
    return ViewDataBinding.<LayoutTitlePhotoPreviewBinding>inflateInternal(inflater, R.layout.layout_title_photo_preview, null, false, bindingComponent);
  }

  public static LayoutTitlePhotoPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTitlePhotoPreviewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast expects view to be the root of a layout_title_photo_preview tree.
    return (LayoutTitlePhotoPreviewBinding)bind(bindingComponent, view, R.layout.layout_title_photo_preview);
  }
}
