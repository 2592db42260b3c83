/*
 * Holds typed references to the video editor layout. These are the close and confirm controls, a
 * video container with its player view, a missing-media mask with an icon and tip, current and
 * total time labels, a range seek bar, and three LinearLayout rows with four TextViewPlus entries.
 * Its two bindable variables are a video control handler and a scenes unit. A generated subclass
 * supplies the views after mapping the layout and implements both setters, and the getters return
 * what was stored.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the views of activity_edit_video: the video-unit editor (trim, volume, rotate).
 */
public abstract class EditVideoBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.TextView ibtEditTSure;

  @NonNull
  public final android.widget.FrameLayout videoContainer;

  /**
   * A player widget from the playerbase library. The binding only keeps the reference, and no
   * binding expression here drives it.
   */
  @NonNull
  public final com.kk.taurus.playerbase.widget.BaseVideoView videoView;

  @NonNull
  public final android.view.View missingMask;

  @NonNull
  public final android.widget.ImageView missingIcon;

  @NonNull
  public final android.widget.TextView missingTip;

  @NonNull
  public final android.widget.TextView tvCurrentTime;

  @NonNull
  public final android.widget.TextView tvTotalTime;

  /**
   * A range seek bar type from this app's widget package. Like every view field, it is assigned
   * once in the constructor and never replaced.
   */
  @NonNull
  public final com.pelnemex.tortadex.ui.widget.seekbar.RangeSeekBar2 cutSeekBar;

  /**
   * The subclass gives no listener to menuPrimary, menuSecondary or menuOptional; it sets
   * listeners only on the TextViewPlus entries.
   */
  @NonNull
  public final android.widget.LinearLayout menuPrimary;

  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuTrange;

  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuRotate;

  @NonNull
  public final android.widget.LinearLayout menuSecondary;

  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuVolume;

  @NonNull
  public final android.widget.LinearLayout menuOptional;

  @NonNull
  public final com.tortadex.lib_base.widgt.TextViewPlus tvpMenuAddtext;

  /**
   * Written by the subclass's setHandler. One handler receives the clicks from all six clickable
   * views.
   */
  @Bindable
  protected com.pelnemex.tortadex.ui.activity.EditVideoActivity.VideoControlHandler mHandler;

  /**
   * Written by the subclass's setUnit, which sets its own dirty bit, 0x2, separate from the
   * handler's.
   */
  @Bindable
  protected com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit mUnit;

  /**
   * The subclass passes zero observed fields and the views from slots 1 to 17, in the order of
   * these parameters.
   */
  protected EditVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivClose, android.widget.TextView ibtEditTSure, android.widget.FrameLayout videoContainer, com.kk.taurus.playerbase.widget.BaseVideoView videoView, android.view.View missingMask, android.widget.ImageView missingIcon, android.widget.TextView missingTip, android.widget.TextView tvCurrentTime, android.widget.TextView tvTotalTime, com.pelnemex.tortadex.ui.widget.seekbar.RangeSeekBar2 cutSeekBar, android.widget.LinearLayout menuPrimary, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuTrange, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuRotate, android.widget.LinearLayout menuSecondary, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuVolume, android.widget.LinearLayout menuOptional, com.tortadex.lib_base.widgt.TextViewPlus tvpMenuAddtext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ibtEditTSure = ibtEditTSure;
    this.videoContainer = videoContainer;
    this.videoView = videoView;
    this.missingMask = missingMask;
    this.missingIcon = missingIcon;
    this.missingTip = missingTip;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.cutSeekBar = cutSeekBar;
    this.menuPrimary = menuPrimary;
    this.tvpMenuTrange = tvpMenuTrange;
    this.tvpMenuRotate = tvpMenuRotate;
    this.menuSecondary = menuSecondary;
    this.tvpMenuVolume = tvpMenuVolume;
    this.menuOptional = menuOptional;
    this.tvpMenuAddtext = tvpMenuAddtext;
  }

  public abstract void setHandler(@Nullable com.pelnemex.tortadex.ui.activity.EditVideoActivity.VideoControlHandler handler);

  @Nullable
  public com.pelnemex.tortadex.ui.activity.EditVideoActivity.VideoControlHandler getHandler() {
    return mHandler;
  }

  public abstract void setUnit(@Nullable com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit unit);

  @Nullable
  public com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit getUnit() {
    return mUnit;
  }

}
