/*
 * Holds final references to the layout's twenty-one views and to the two bindable variables,
 * clickHandler and unit. The Impl subclass passes the views in from its mapped slots and
 * implements both setters; the getters here only return the last stored value.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the views of edit_photo: the image-unit editor (crop, filter, rotate).
 */
public abstract class ActivityEditPhotoBinding extends ViewDataBinding {
  /**
   * Each view field is set once in the constructor and never reassigned. Which field holds which
   * view depends only on the constructor's parameter order.
   */
  @NonNull
  public final android.widget.RelativeLayout rlPhotoview;

  @NonNull
  public final android.widget.ImageView ivBlurBackground;

  @NonNull
  public final android.widget.RelativeLayout previewContainer;

  @NonNull
  public final android.widget.FrameLayout photoFrame;

  @NonNull
  public final android.widget.ImageView ivPhoto;

  /**
   * Typed as the app's own crop view, so the Impl's slot cast fails at construction if the layout
   * holds a view of another class there.
   */
  @NonNull
  public final com.pelnemex.tortadex.ui.view.CropImageView cropImageView;

  @NonNull
  public final android.view.View fileMissingMask;

  @NonNull
  public final android.widget.ImageView fileMissingIcon;

  @NonNull
  public final android.widget.TextView fileMissingHint;

  @NonNull
  public final android.widget.LinearLayout loadingLayout;

  @NonNull
  public final android.widget.ImageView ivLoading;

  /**
   * This is an ImageView here, not an ImageButton as in the change-template binding; either way,
   * the Impl wires its click to the handler.
   */
  @NonNull
  public final android.widget.ImageView ibtClose;

  @NonNull
  public final android.widget.TextView ibtEditTSure;

  @NonNull
  public final android.widget.LinearLayout menuBar;

  /**
   * All six TextViewPlus fields get the handler's click listener in the Impl, as do rlPhotoview,
   * ibtClose and ibtEditTSure.
   */
  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuTrange;

  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuRotate;

  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuAdapt;

  @NonNull
  public final android.widget.LinearLayout extraMenu;

  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuFilter;

  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuAddtext;

  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuReset;

  /**
   * Stored by the subclass setter. While it is null, the Impl gives the clickable views null
   * listeners.
   */
  @Bindable
  protected com.pelnemex.tortadex.ui.activity.EditPhotoActivity.MenuClickHandler mClickHandler;

  /**
   * Set through setUnit. getUnit returns it unchanged, and it is null before the first set.
   */
  @Bindable
  protected com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit mUnit;

  /**
   * The parameter order is a contract with the Impl, which passes bindings slots 1 to 21 in this
   * order. Reordering either side puts views in the wrong fields or fails the casts.
   */
  protected ActivityEditPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout rlPhotoview, android.widget.ImageView ivBlurBackground, android.widget.RelativeLayout previewContainer, android.widget.FrameLayout photoFrame, android.widget.ImageView ivPhoto, com.pelnemex.tortadex.ui.view.CropImageView cropImageView, android.view.View fileMissingMask, android.widget.ImageView fileMissingIcon, android.widget.TextView fileMissingHint, android.widget.LinearLayout loadingLayout, android.widget.ImageView ivLoading, android.widget.ImageView ibtClose, android.widget.TextView ibtEditTSure, android.widget.LinearLayout menuBar, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuTrange, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuRotate, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuAdapt, android.widget.LinearLayout extraMenu, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuFilter, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuAddtext, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuReset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlPhotoview = rlPhotoview;
    this.ivBlurBackground = ivBlurBackground;
    this.previewContainer = previewContainer;
    this.photoFrame = photoFrame;
    this.ivPhoto = ivPhoto;
    this.cropImageView = cropImageView;
    this.fileMissingMask = fileMissingMask;
    this.fileMissingIcon = fileMissingIcon;
    this.fileMissingHint = fileMissingHint;
    this.loadingLayout = loadingLayout;
    this.ivLoading = ivLoading;
    this.ibtClose = ibtClose;
    this.ibtEditTSure = ibtEditTSure;
    this.menuBar = menuBar;
    this.tvpMenuTrange = tvpMenuTrange;
    this.tvpMenuRotate = tvpMenuRotate;
    this.tvpMenuAdapt = tvpMenuAdapt;
    this.extraMenu = extraMenu;
    this.tvpMenuFilter = tvpMenuFilter;
    this.tvpMenuAddtext = tvpMenuAddtext;
    this.tvpMenuReset = tvpMenuReset;
  }

  /**
   * setVariable in the Impl routes BR.clickHandler to this setter and BR.unit to setUnit.
   */
  public abstract void setClickHandler(@Nullable com.pelnemex.tortadex.ui.activity.EditPhotoActivity.MenuClickHandler clickHandler);

  @Nullable
  public com.pelnemex.tortadex.ui.activity.EditPhotoActivity.MenuClickHandler getClickHandler() {
    return mClickHandler;
  }

  public abstract void setUnit(@Nullable com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit unit);

  @Nullable
  public com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit getUnit() {
    return mUnit;
  }

}
