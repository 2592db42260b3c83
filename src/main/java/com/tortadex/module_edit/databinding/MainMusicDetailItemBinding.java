/*
 * Binds the main_music_detail_item layout to sixteen typed view fields, among them a checkbox, a
 * card, image views, two relative layouts, text views, a range seek bar and a wave view. Instances
 * come from inflating the layout with an inflate overload or from wrapping an inflated view with
 * bind. Overloads without a component use DataBindingUtil's default. A subclass must find the
 * views and pass them to the protected constructor, which only stores them.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.cardview.widget.CardView;
import com.tortadex.lib_base.widgt.TwoBallRotationProgressView;
import com.tortadex.lib_base.widgt.seekbar.RangeSeekBar;
import com.tortadex.module_edit.view.WaveView;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of main_music_detail_item: one music row with its preview and crop range.
 */
public abstract class MainMusicDetailItemBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned once in the constructor, so each keeps pointing at the
   * same view for the life of the binding.
   */
  @NonNull
  public final CheckBox cbMusicControl;

  @NonNull
  public final CardView cvMusicBg;

  @NonNull
  public final ImageView ivMusicBg;

  @NonNull
  public final ImageView ivMusicShadow;

  @NonNull
  public final ImageView ivThumbProgress;

  /**
   * View type from the shared lib_base library rather than the platform.
   */
  @NonNull
  public final TwoBallRotationProgressView pvMusicLoading;

  @NonNull
  public final RelativeLayout rlMusicCut;

  @NonNull
  public final RelativeLayout rlMusicDetail;

  /**
   * Range seek bar, also taken from lib_base.
   */
  @NonNull
  public final RangeSeekBar rsbCut;

  @NonNull
  public final TextView tvMusicAuthor;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvMusicTime;

  @NonNull
  public final TextView tvMusicUse;

  @NonNull
  public final TextView tvThumbLeft;

  @NonNull
  public final TextView tvThumbRight;

  /**
   * WaveView is this module's own view class.
   */
  @NonNull
  public final WaveView waveView;

  /**
   * Parameters come in alphabetical order of field name, not layout order; a subclass that swapped
   * two same-typed views, such as two of the six TextViews, would compile yet wire the wrong view.
   */
  protected MainMusicDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbMusicControl,
      CardView cvMusicBg,
      ImageView ivMusicBg,
      ImageView ivMusicShadow,
      ImageView ivThumbProgress,
      TwoBallRotationProgressView pvMusicLoading,
      RelativeLayout rlMusicCut,
      RelativeLayout rlMusicDetail,
      RangeSeekBar rsbCut,
      TextView tvMusicAuthor,
      TextView tvMusicName,
      TextView tvMusicTime,
      TextView tvMusicUse,
      TextView tvThumbLeft,
      TextView tvThumbRight,
      WaveView waveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbMusicControl = cbMusicControl;
    this.cvMusicBg = cvMusicBg;
    this.ivMusicBg = ivMusicBg;
    this.ivMusicShadow = ivMusicShadow;
    this.ivThumbProgress = ivThumbProgress;
    this.pvMusicLoading = pvMusicLoading;
    this.rlMusicCut = rlMusicCut;
    this.rlMusicDetail = rlMusicDetail;
    this.rsbCut = rsbCut;
    this.tvMusicAuthor = tvMusicAuthor;
    this.tvMusicName = tvMusicName;
    this.tvMusicTime = tvMusicTime;
    this.tvMusicUse = tvMusicUse;
    this.tvThumbLeft = tvThumbLeft;
    this.tvThumbRight = tvThumbRight;
    this.waveView = waveView;
  }

  @NonNull
  public static MainMusicDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMusicDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only lends layout parameters; with true the row is also added
    // to it.
    return ViewDataBinding.<MainMusicDetailItemBinding>inflateInternal(inflater, R.layout.main_music_detail_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MainMusicDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMusicDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent: the row is neither attached nor given a container's layout parameters.
    return ViewDataBinding.<MainMusicDetailItemBinding>inflateInternal(inflater, R.layout.main_music_detail_item, null, false, bindingComponent);
  }

  public static MainMusicDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMusicDetailItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes view came from main_music_detail_item.
    return (MainMusicDetailItemBinding)bind(bindingComponent, view, R.layout.main_music_detail_item);
  }
}
