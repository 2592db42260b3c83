/*
 * Declares the thirteen views with ids and the view-model slot for main_download_video_activity.
 * These include a player view, a guide view, a resolution picker, a progress bar and a loading
 * view. Static factories inflate or attach that layout and return the binding. The overloads
 * without a component forward to the ones given DataBindingUtil.getDefaultComponent(), which call
 * inflateInternal or bind with R.layout.main_download_video_activity. A subclass passes the
 * looked-up views to the constructor in declaration order and writes mViewModel in setViewModel.
 */
package com.melvovan.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_main.page.download.DownloadVideoViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_download_video_activity layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class MainDownloadVideoActivityBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.RelativeLayout headerLayout;

  @NonNull
  public final android.widget.FrameLayout previewLayout;

  @NonNull
  public final android.widget.FrameLayout videoContainer;

  @NonNull
  public final com.kk.taurus.playerbase.widget.BaseVideoView videoView;

  @NonNull
  public final android.widget.ImageView blurCoverImage;

  @NonNull
  public final android.widget.LinearLayout controllerView;

  @NonNull
  public final android.widget.ImageView controllerButton;

  @NonNull
  public final com.tortadex.lib_base.widgt.TwoBallRotationProgressView loadingView;

  @NonNull
  public final com.tortadex.module_main.view.DownloadGuideView guideView;

  @NonNull
  public final android.widget.LinearLayout footerLayout;

  @NonNull
  public final com.tortadex.module_main.view.ResolutionPickerView resolutionPicker;

  @NonNull
  public final android.widget.TextView expireTipText;

  @NonNull
  public final android.widget.ProgressBar progressBar;

  @Bindable
  protected DownloadVideoViewModel mViewModel;

  /**
   * The view arguments arrive in declaration order; the subclass takes them from bindings indices
   * 10 to 22.
   */
  protected MainDownloadVideoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.RelativeLayout headerLayout,
      android.widget.FrameLayout previewLayout,
      android.widget.FrameLayout videoContainer,
      com.kk.taurus.playerbase.widget.BaseVideoView videoView,
      android.widget.ImageView blurCoverImage,
      android.widget.LinearLayout controllerView,
      android.widget.ImageView controllerButton,
      com.tortadex.lib_base.widgt.TwoBallRotationProgressView loadingView,
      com.tortadex.module_main.view.DownloadGuideView guideView,
      android.widget.LinearLayout footerLayout,
      com.tortadex.module_main.view.ResolutionPickerView resolutionPicker,
      android.widget.TextView expireTipText,
      android.widget.ProgressBar progressBar) {
    // _localFieldCount sets how many observable slots the base class keeps for this layout.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.previewLayout = previewLayout;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
    this.blurCoverImage = blurCoverImage;
    this.controllerView = controllerView;
    this.controllerButton = controllerButton;
    this.loadingView = loadingView;
    this.guideView = guideView;
    this.footerLayout = footerLayout;
    this.resolutionPicker = resolutionPicker;
    this.expireTipText = expireTipText;
    this.progressBar = progressBar;
  }

  public abstract void setViewModel(@Nullable DownloadVideoViewModel viewModel);

  @Nullable
  public DownloadVideoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainDownloadVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated views join root; with false root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainDownloadVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MainDownloadVideoActivityBinding>inflateInternal(inflater, R.layout.main_download_video_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MainDownloadVideoActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainDownloadVideoActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the root is not attached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<MainDownloadVideoActivityBinding>inflateInternal(inflater, R.layout.main_download_video_activity, null, false, component);
  }

  public static MainDownloadVideoActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainDownloadVideoActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a main_download_video_activity layout.
    return (MainDownloadVideoActivityBinding)bind(component, view, R.layout.main_download_video_activity);
  }
}
