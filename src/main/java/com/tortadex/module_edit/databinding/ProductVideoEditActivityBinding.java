/*
 * Exposes the views of the product_video_edit_activity layout as non-null public fields, together
 * with a bindable NewEditVideoViewModel that the concrete subclass pushes into those views.
 * Callers get an instance through the inflate or bind factories, which resolve the layout resource
 * and return the subclass set up for it. setViewModel is left abstract so the subclass can mark
 * its dirty state and schedule a rebind whenever the model changes.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.lib_base.widgt.seekbar.CustomRangeSeekBar;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.page.edit.video_edit.NewEditVideoViewModel;

@SuppressWarnings("unchecked")
public abstract class ProductVideoEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox ivCheckBox;

  @NonNull
  public final ImageView ivDegree;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivLoadingFail;

  @NonNull
  public final ImageView ivThumbProgress;

  @NonNull
  public final ImageView ivVideoBg;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final RecyclerView reFrame;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final RelativeLayout rlBtn;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final RelativeLayout rlVideoView;

  @NonNull
  public final CustomRangeSeekBar rsbCut;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvLoadingProgress;

  @NonNull
  public final TextView tvLoadingTip;

  @NonNull
  public final TextView tvVideoDurationTip;

  @NonNull
  public final View vCoverLeft;

  @NonNull
  public final View vCoverRight;

  @NonNull
  public final View vVideo;

  @NonNull
  public final FrameLayout videoView;

  /**
   * Holds the model last passed to setViewModel; it stays null until then, and getViewModel
   * returns it unchanged.
   */
  @Bindable
  protected NewEditVideoViewModel mViewModel;

  /**
   * Each view argument is stored in the field of the same name, and _localFieldCount tells the
   * base class how many observable listener slots to allocate for the bound model's fields.
   */
  protected ProductVideoEditActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox ivCheckBox, ImageView ivDegree, ImageView ivLoading,
      ImageView ivLoadingFail, ImageView ivThumbProgress, ImageView ivVideoBg,
      LinearLayout llLoading, RecyclerView reFrame, RelativeLayout rlBottom, RelativeLayout rlBtn,
      RelativeLayout rlEdit, RelativeLayout rlVideoView, CustomRangeSeekBar rsbCut,
      TextView tvCancel, TextView tvComplete, TextView tvLoadingProgress, TextView tvLoadingTip,
      TextView tvVideoDurationTip, View vCoverLeft, View vCoverRight, View vVideo,
      FrameLayout videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheckBox = ivCheckBox;
    this.ivDegree = ivDegree;
    this.ivLoading = ivLoading;
    this.ivLoadingFail = ivLoadingFail;
    this.ivThumbProgress = ivThumbProgress;
    this.ivVideoBg = ivVideoBg;
    this.llLoading = llLoading;
    this.reFrame = reFrame;
    this.rlBottom = rlBottom;
    this.rlBtn = rlBtn;
    this.rlEdit = rlEdit;
    this.rlVideoView = rlVideoView;
    this.rsbCut = rsbCut;
    this.tvCancel = tvCancel;
    this.tvComplete = tvComplete;
    this.tvLoadingProgress = tvLoadingProgress;
    this.tvLoadingTip = tvLoadingTip;
    this.tvVideoDurationTip = tvVideoDurationTip;
    this.vCoverLeft = vCoverLeft;
    this.vCoverRight = vCoverRight;
    this.vVideo = vVideo;
    this.videoView = videoView;
  }

  /**
   * Implementations store the model, flag it dirty and request a rebind; a null model leaves the
   * model-driven views at their empty or default values on the next pass.
   */
  public abstract void setViewModel(@Nullable NewEditVideoViewModel viewModel);

  @Nullable
  public NewEditVideoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; with attachToRoot false the root only supplies layout
   * parameters and the returned view is left unattached.
   */
  @NonNull
  public static ProductVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.product_video_edit_activity, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ProductVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.product_video_edit_activity and wraps the resulting view in this binding
    // type through the base class helper.
    return ViewDataBinding.<ProductVideoEditActivityBinding>inflateInternal(inflater, R.layout.product_video_edit_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ProductVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.product_video_edit_activity, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ProductVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated view gets no parent layout
    // parameters.
    return ViewDataBinding.<ProductVideoEditActivityBinding>inflateInternal(inflater, R.layout.product_video_edit_activity, null, false, component);
  }

  public static ProductVideoEditActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ProductVideoEditActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout; the cast holds because the layout id selects
    // this binding type.
    return (ProductVideoEditActivityBinding)bind(component, view, R.layout.product_video_edit_activity);
  }
}
