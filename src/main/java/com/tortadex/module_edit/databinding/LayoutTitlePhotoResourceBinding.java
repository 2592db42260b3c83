/*
 * Gives a typed binding for layout_title_photo_resource, which has no views with ids. It therefore
 * holds no view fields, and getRoot is its only handle on the tree. Inflate builds the layout from
 * its resource id, bind wraps an existing tree, and the overloads without a component pass
 * DataBindingUtil's default on.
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
 * Typed references to the views of layout_title_photo_resource; it has no view with an id.
 */
public abstract class LayoutTitlePhotoResourceBinding extends ViewDataBinding {
  /**
   * Only forwards the component, root and local field count, since there are no views to store.
   */
  protected LayoutTitlePhotoResourceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutTitlePhotoResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTitlePhotoResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot true adds the inflated tree to root. False uses root only for layout
    // parameters.
    return ViewDataBinding.<LayoutTitlePhotoResourceBinding>inflateInternal(inflater, R.layout.layout_title_photo_resource, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static LayoutTitlePhotoResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTitlePhotoResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attach, so the returned root must be added to a container by the caller.
    return ViewDataBinding.<LayoutTitlePhotoResourceBinding>inflateInternal(inflater, R.layout.layout_title_photo_resource, null, false, bindingComponent);
  }

  public static LayoutTitlePhotoResourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTitlePhotoResourceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Expects view to be the root of a layout_title_photo_resource tree.
    return (LayoutTitlePhotoResourceBinding)bind(bindingComponent, view, R.layout.layout_title_photo_resource);
  }
}
