/*
 * Holds typed references to each view in the product_free_video_edit_activity layout, together
 * with two bindable variables for the free video edit screen: a FreeNewEditVideoViewModel and a
 * View.OnClickListener. Instances come only from the static inflate and bind methods, which pass
 * the layout id to the data binding runtime and return a concrete subclass. That subclass
 * implements the two abstract setters, while the getters here just return what was stored. The
 * view fields are final and filled once in the constructor, so callers can read them straight
 * after inflation.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.lib_base.widgt.seekbar.CustomRangeSeekBar;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.page.new_free_video_edit.FreeNewEditVideoViewModel;

import io.github.treech.ui.widget.checkbox.SilentCheckBox;
import io.github.treech.ui.widget.textview.autofit.AutoFitTextView;

public abstract class ProductFreeVideoEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final AutoFitTextView btSave;

  @NonNull
  public final View divider;

  @NonNull
  public final CheckBox ivCheckBox;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivDegree;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final View ivLoadingBg;

  @NonNull
  public final AppCompatImageView ivLoadingFail;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivPrevious;

  @NonNull
  public final AppCompatImageView ivReplace;

  @NonNull
  public final AppCompatImageView ivReset;

  @NonNull
  public final AppCompatImageView ivThumbProgress;

  @NonNull
  public final AppCompatImageView ivVideoAlone;

  @NonNull
  public final ImageView ivVideoBg;

  @NonNull
  public final AppCompatImageView ivVolume;

  @NonNull
  public final LinearLayout llControlBottom;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final RecyclerView reFrame;

  @NonNull
  public final RelativeLayout rlControlMiddle;

  @NonNull
  public final RelativeLayout rlDegree;

  @NonNull
  public final RelativeLayout rlEdit;

  @NonNull
  public final RelativeLayout rlReplace;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final RelativeLayout rlVideoAlone;

  @NonNull
  public final RelativeLayout rlVideoView;

  @NonNull
  public final RelativeLayout rlVolume;

  @NonNull
  public final CustomRangeSeekBar rsbCut;

  @NonNull
  public final SilentCheckBox scb;

  @NonNull
  public final TextView tvApplyAll;

  @NonNull
  public final AutoFitTextView tvDegree;

  @NonNull
  public final TextView tvLoadingProgress;

  @NonNull
  public final TextView tvLoadingTip;

  @NonNull
  public final AutoFitTextView tvReplace;

  @NonNull
  public final AutoFitTextView tvVideoAlone;

  @NonNull
  public final TextView tvVideoDurationTip;

  @NonNull
  public final AutoFitTextView tvVolume;

  @NonNull
  public final View vCoverLeft;

  @NonNull
  public final View vCoverRight;

  @NonNull
  public final FrameLayout videoView;

  /**
   * Written by the concrete setViewModel; it stays null until a view model is set.
   */
  @Bindable
  protected FreeNewEditVideoViewModel mViewModel;

  /**
   * Written by the concrete setClickListener; it stays null until a listener is set.
   */
  @Bindable
  protected View.OnClickListener mClickListener;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass watches; each
   * view argument is stored as given, in the order of the parameter list.
   */
  protected ProductFreeVideoEditActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AutoFitTextView btSave, View divider, CheckBox ivCheckBox,
      AppCompatImageView ivClose, AppCompatImageView ivDegree, AppCompatImageView ivDelete,
      ImageView ivLoading, View ivLoadingBg, AppCompatImageView ivLoadingFail,
      AppCompatImageView ivNext, AppCompatImageView ivPrevious, AppCompatImageView ivReplace,
      AppCompatImageView ivReset, AppCompatImageView ivThumbProgress,
      AppCompatImageView ivVideoAlone, ImageView ivVideoBg, AppCompatImageView ivVolume,
      LinearLayout llControlBottom, LinearLayout llLoading, RecyclerView reFrame,
      RelativeLayout rlControlMiddle, RelativeLayout rlDegree, RelativeLayout rlEdit,
      RelativeLayout rlReplace, RelativeLayout rlTitle, RelativeLayout rlVideoAlone,
      RelativeLayout rlVideoView, RelativeLayout rlVolume, CustomRangeSeekBar rsbCut,
      SilentCheckBox scb, TextView tvApplyAll, AutoFitTextView tvDegree,
      TextView tvLoadingProgress, TextView tvLoadingTip, AutoFitTextView tvReplace,
      AutoFitTextView tvVideoAlone, TextView tvVideoDurationTip, AutoFitTextView tvVolume,
      View vCoverLeft, View vCoverRight, FrameLayout videoView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSave = btSave;
    this.divider = divider;
    this.ivCheckBox = ivCheckBox;
    this.ivClose = ivClose;
    this.ivDegree = ivDegree;
    this.ivDelete = ivDelete;
    this.ivLoading = ivLoading;
    this.ivLoadingBg = ivLoadingBg;
    this.ivLoadingFail = ivLoadingFail;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.ivReplace = ivReplace;
    this.ivReset = ivReset;
    this.ivThumbProgress = ivThumbProgress;
    this.ivVideoAlone = ivVideoAlone;
    this.ivVideoBg = ivVideoBg;
    this.ivVolume = ivVolume;
    this.llControlBottom = llControlBottom;
    this.llLoading = llLoading;
    this.reFrame = reFrame;
    this.rlControlMiddle = rlControlMiddle;
    this.rlDegree = rlDegree;
    this.rlEdit = rlEdit;
    this.rlReplace = rlReplace;
    this.rlTitle = rlTitle;
    this.rlVideoAlone = rlVideoAlone;
    this.rlVideoView = rlVideoView;
    this.rlVolume = rlVolume;
    this.rsbCut = rsbCut;
    this.scb = scb;
    this.tvApplyAll = tvApplyAll;
    this.tvDegree = tvDegree;
    this.tvLoadingProgress = tvLoadingProgress;
    this.tvLoadingTip = tvLoadingTip;
    this.tvReplace = tvReplace;
    this.tvVideoAlone = tvVideoAlone;
    this.tvVideoDurationTip = tvVideoDurationTip;
    this.tvVolume = tvVolume;
    this.vCoverLeft = vCoverLeft;
    this.vCoverRight = vCoverRight;
    this.videoView = videoView;
  }

  /**
   * The subclass stores the view model in mViewModel and decides which views it refreshes.
   */
  public abstract void setViewModel(@Nullable FreeNewEditVideoViewModel viewModel);

  @Nullable
  public FreeNewEditVideoViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass stores the listener in mClickListener; passing null is allowed.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  @Nullable
  public View.OnClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ProductFreeVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever default binding component is set process-wide, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductFreeVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root with the given attachToRoot flag and builds
    // the binding for the inflated view.
    return ViewDataBinding.<ProductFreeVideoEditActivityBinding>inflateInternal(inflater, R.layout.product_free_video_edit_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ProductFreeVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the layout root gets no parent to resolve
    // its layout parameters against.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductFreeVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ProductFreeVideoEditActivityBinding>inflateInternal(inflater, R.layout.product_free_video_edit_activity, null, false, component);
  }

  public static ProductFreeVideoEditActivityBinding bind(@NonNull View view) {
    // For a view already inflated from product_free_video_edit_activity, as in an activity that
    // set the layout itself.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductFreeVideoEditActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result is cast to this class because the layout id selects the binding built for this
    // layout.
    return (ProductFreeVideoEditActivityBinding)bind(component, view, R.layout.product_free_video_edit_activity);
  }
}
