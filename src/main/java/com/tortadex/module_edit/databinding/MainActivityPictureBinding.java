/*
 * Gives typed access to the five views with ids in main_activity_picture, along with inflate and
 * bind factories. Inflate builds the layout from its resource id, and bind wraps a tree already
 * inflated. The overloads without a component forward DataBindingUtil's default component to their
 * deprecated versions. The protected constructor stores the views it is given in final fields.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of main_activity_picture: the avatar picker with its photo and album containers.
 */
public abstract class MainActivityPictureBinding extends ViewDataBinding {
  /**
   * This and flPhotoLayout are plain FrameLayouts, so whatever they show must be added to them at
   * run time.
   */
  @NonNull
  public final FrameLayout flAlbumLayout;

  @NonNull
  public final FrameLayout flPhotoLayout;

  @NonNull
  public final ImageView ivClose;

  /**
   * The same name and type appear in ItemTabPhotoLocalBinding, but this field belongs to the
   * main_activity_picture tree.
   */
  @NonNull
  public final ImageView ivItemTabArrow;

  @NonNull
  public final TextView tvItemTab;

  /**
   * The parameter order matches the field order, and a subclass must pass the views in that order.
   */
  protected MainActivityPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flAlbumLayout,
      FrameLayout flPhotoLayout,
      ImageView ivClose,
      ImageView ivItemTabArrow,
      TextView tvItemTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flAlbumLayout = flAlbumLayout;
    this.flPhotoLayout = flPhotoLayout;
    this.ivClose = ivClose;
    this.ivItemTabArrow = ivItemTabArrow;
    this.tvItemTab = tvItemTab;
  }

  @NonNull
  public static MainActivityPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot true adds the tree to root. False uses root only for layout parameters.
    return ViewDataBinding.<MainActivityPictureBinding>inflateInternal(inflater, R.layout.main_activity_picture, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MainActivityPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainActivityPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The returned root has no parent and must be placed into a container by the caller.
    return ViewDataBinding.<MainActivityPictureBinding>inflateInternal(inflater, R.layout.main_activity_picture, null, false, bindingComponent);
  }

  public static MainActivityPictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainActivityPictureBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes that view is the root of a main_activity_picture tree.
    return (MainActivityPictureBinding)bind(bindingComponent, view, R.layout.main_activity_picture);
  }
}
