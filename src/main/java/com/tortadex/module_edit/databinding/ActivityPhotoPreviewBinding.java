/*
 * Holds typed references to the views of the activity_photo_preview layout: two RecyclerViews, a
 * MyBaseVideoView, a LinearLayout with three TextViews, and the binding of an included title
 * layout. Instances come either from the inflate overloads or from bind on an existing view. Each
 * path ends in the binding library, which creates the concrete subclass and fills these final
 * fields exactly once.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.lib_base.widgt.player.MyBaseVideoView;
import com.tortadex.module_edit.R;

public abstract class ActivityPhotoPreviewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llSelect;

  /**
   * previewTitle is a whole nested binding for the included title layout, not a view; reach the
   * title's own views through it.
   */
  @NonNull
  public final LayoutTitlePhotoPreviewBinding previewTitle;

  @NonNull
  public final RecyclerView rePreview;

  @NonNull
  public final RecyclerView reSelects;

  @NonNull
  public final TextView tvChooseCount;

  @NonNull
  public final TextView tvMaxCount;

  @NonNull
  public final TextView tvNextStep;

  @NonNull
  public final MyBaseVideoView videoPreview;

  /**
   * The concrete subclass passes 1 for _localFieldCount because it observes previewTitle for
   * changes.
   */
  protected ActivityPhotoPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout llSelect, LayoutTitlePhotoPreviewBinding previewTitle,
      RecyclerView rePreview, RecyclerView reSelects, TextView tvChooseCount, TextView tvMaxCount,
      TextView tvNextStep, MyBaseVideoView videoPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llSelect = llSelect;
    this.previewTitle = previewTitle;
    this.rePreview = rePreview;
    this.reSelects = reSelects;
    this.tvChooseCount = tvChooseCount;
    this.tvMaxCount = tvMaxCount;
    this.tvNextStep = tvNextStep;
    this.videoPreview = videoPreview;
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot false means root only supplies layout parameters; the default
    // DataBindingComponent is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityPhotoPreviewBinding>inflateInternal(inflater, R.layout.activity_photo_preview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the root view comes back detached.
    return ViewDataBinding.<ActivityPhotoPreviewBinding>inflateInternal(inflater, R.layout.activity_photo_preview, null, false, bindingComponent);
  }

  public static ActivityPhotoPreviewBinding bind(@NonNull View view) {
    // Wraps views already inflated from activity_photo_preview instead of inflating new ones.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhotoPreviewBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (ActivityPhotoPreviewBinding)bind(bindingComponent, view, R.layout.activity_photo_preview);
  }
}
