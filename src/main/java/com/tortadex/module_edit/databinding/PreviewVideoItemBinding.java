/*
 * Abstract binding for the preview_video_item layout. It exposes a click view, a MyBaseVideoView
 * and a FileBase data variable. Static inflate and bind factories create or wrap it using this
 * layout's resource id, and subclasses decide how setData stores the data.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.lib_base.widgt.player.MyBaseVideoView;
import com.tortadex.module_edit.R;
import com.melvovan.odbc.model.FileBase;

public abstract class PreviewVideoItemBinding extends ViewDataBinding {
  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vClick;

  @NonNull
  public final MyBaseVideoView videoPreview;

  /**
   * Bindable so that setVariable with the data id reaches setData; getData returns it, and it is
   * null until set.
   */
  @Bindable
  protected FileBase mData;

  protected PreviewVideoItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View vClick, MyBaseVideoView videoPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.vClick = vClick;
    this.videoPreview = videoPreview;
  }

  public abstract void setData(@Nullable FileBase data);

  @Nullable
  public FileBase getData() {
    return mData;
  }

  @NonNull
  public static PreviewVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is false, root only provides layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<PreviewVideoItemBinding>inflateInternal(inflater, R.layout.preview_video_item, root, attachToRoot, component);
  }

  @NonNull
  public static PreviewVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PreviewVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent view, so no container supplies layout parameters.
    return ViewDataBinding.<PreviewVideoItemBinding>inflateInternal(inflater, R.layout.preview_video_item, null, false, component);
  }

  public static PreviewVideoItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PreviewVideoItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects the root view of an inflated preview_video_item layout and casts the result to this
    // type.
    return (PreviewVideoItemBinding)bind(component, view, R.layout.preview_video_item);
  }
}
