/*
 * Gives typed access to the three views with ids in item_tab_photo_local, plus static factories.
 * Inflate builds the layout from its resource id and bind wraps a tree already inflated. The
 * overloads without a component pass DataBindingUtil's default on to their deprecated versions.
 * ItemTabPhotoLocalBindingImpl finds the three views and gives them to the protected constructor,
 * which stores them in final fields.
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
 * Typed references to the views of item_tab_photo_local: the custom view of a picker tab.
 */
public abstract class ItemTabPhotoLocalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivItemTabArrow;

  @NonNull
  public final TextView tvItemRemoteMaterialTag;

  @NonNull
  public final TextView tvItemTab;

  /**
   * The parameter order here is the field order. ItemTabPhotoLocalBindingImpl passes slots 2, 3
   * and 1 to fit it.
   */
  protected ItemTabPhotoLocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivItemTabArrow,
      TextView tvItemRemoteMaterialTag,
      TextView tvItemTab) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemTabArrow = ivItemTabArrow;
    this.tvItemRemoteMaterialTag = tvItemRemoteMaterialTag;
    this.tvItemTab = tvItemTab;
  }

  @NonNull
  public static ItemTabPhotoLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTabPhotoLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root only provides layout parameters. When it is true, the
    // inflated view is also added to root.
    return ViewDataBinding.<ItemTabPhotoLocalBinding>inflateInternal(inflater, R.layout.item_tab_photo_local, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemTabPhotoLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTabPhotoLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes a null parent and no attach, so the caller must place the returned root in a
    // container.
    return ViewDataBinding.<ItemTabPhotoLocalBinding>inflateInternal(inflater, R.layout.item_tab_photo_local, null, false, bindingComponent);
  }

  public static ItemTabPhotoLocalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemTabPhotoLocalBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Expects view to be the root of an item_tab_photo_local tree.
    return (ItemTabPhotoLocalBinding)bind(bindingComponent, view, R.layout.item_tab_photo_local);
  }
}
