/*
 * Holds typed references to twenty views of main_music_album_activity, plus the
 * MusicAlbumViewModel variable that drives their click handling. The protected constructor stores
 * each view once; setViewModel is abstract so that the implementation can both store the model in
 * mViewModel and schedule a rebind, while getViewModel only reads the field back. Every inflate
 * overload and bind resolve to R.layout.main_music_album_activity, and the forms without a
 * component use DataBindingUtil's default component.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.tortadex.lib_base.widgt.TwoBallRotationProgressView;
import com.tortadex.lib_base.widgt.seekbar.RangeSeekBar;
import com.tortadex.module_edit.view.MusicLoadLayout;
import com.tortadex.module_edit.view.WaveView;
import me.goldze.mvvmhabit.widget.StatusBarHeightView;

import com.tortadex.module_edit.R;
import com.tortadex.module_edit.page.music.album.MusicAlbumViewModel;

/**
 * Typed references to the views of main_music_album_activity: music tags, the preview player and its crop range. Back, upload help, restore default, play and use are bound to the view model.
 */
public abstract class MainMusicAlbumActivityBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbMusicControl;

  @NonNull
  public final MusicLoadLayout fragmentPageLayout;

  /**
   * This is one of five views whose click handler the implementation takes from a view-model
   * command; the others are tvHowUploadMusic, tvRestoreDefaultMusic, rlMusicDetail and llMusicUse.
   */
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivMusicBg;

  @NonNull
  public final ImageView ivThumbProgress;

  @NonNull
  public final LinearLayout llMusicUse;

  @NonNull
  public final TwoBallRotationProgressView pvMusicLoading;

  @NonNull
  public final RelativeLayout rlMusicCut;

  @NonNull
  public final RelativeLayout rlMusicDetail;

  @NonNull
  public final RangeSeekBar rsbCut;

  @NonNull
  public final RecyclerView rvProductMusicAlbum;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final TextView tvHowUploadMusic;

  @NonNull
  public final TextView tvMusicAuthor;

  @NonNull
  public final TextView tvMusicName;

  @NonNull
  public final TextView tvMusicTime;

  @NonNull
  public final TextView tvRestoreDefaultMusic;

  @NonNull
  public final TextView tvThumbLeft;

  @NonNull
  public final TextView tvThumbRight;

  @NonNull
  public final WaveView waveView;

  @Bindable
  protected MusicAlbumViewModel mViewModel;

  /**
   * The implementation passes 0 for _localFieldCount because it tracks no observable fields; the
   * views arrive in alphabetical order of field name, not in mapping slot order.
   */
  protected MainMusicAlbumActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbMusicControl,
      MusicLoadLayout fragmentPageLayout,
      ImageView ivBack,
      ImageView ivMusicBg,
      ImageView ivThumbProgress,
      LinearLayout llMusicUse,
      TwoBallRotationProgressView pvMusicLoading,
      RelativeLayout rlMusicCut,
      RelativeLayout rlMusicDetail,
      RangeSeekBar rsbCut,
      RecyclerView rvProductMusicAlbum,
      StatusBarHeightView statusBar,
      TextView tvHowUploadMusic,
      TextView tvMusicAuthor,
      TextView tvMusicName,
      TextView tvMusicTime,
      TextView tvRestoreDefaultMusic,
      TextView tvThumbLeft,
      TextView tvThumbRight,
      WaveView waveView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbMusicControl = cbMusicControl;
    this.fragmentPageLayout = fragmentPageLayout;
    this.ivBack = ivBack;
    this.ivMusicBg = ivMusicBg;
    this.ivThumbProgress = ivThumbProgress;
    this.llMusicUse = llMusicUse;
    this.pvMusicLoading = pvMusicLoading;
    this.rlMusicCut = rlMusicCut;
    this.rlMusicDetail = rlMusicDetail;
    this.rsbCut = rsbCut;
    this.rvProductMusicAlbum = rvProductMusicAlbum;
    this.statusBar = statusBar;
    this.tvHowUploadMusic = tvHowUploadMusic;
    this.tvMusicAuthor = tvMusicAuthor;
    this.tvMusicName = tvMusicName;
    this.tvMusicTime = tvMusicTime;
    this.tvRestoreDefaultMusic = tvRestoreDefaultMusic;
    this.tvThumbLeft = tvThumbLeft;
    this.tvThumbRight = tvThumbRight;
    this.waveView = waveView;
  }

  /**
   * The implementation stores the model and marks it dirty; the click commands reach the views
   * only after the pending bindings run.
   */
  public abstract void setViewModel(@Nullable MusicAlbumViewModel viewModel);

  /**
   * Null until setViewModel is called, and null again if it is called with null.
   */
  @Nullable
  public MusicAlbumViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The three-argument form passes the default component to the deprecated four-argument form;
   * with attachToRoot true the root is also added to the parent.
   */
  @NonNull
  public static MainMusicAlbumActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMusicAlbumActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<MainMusicAlbumActivityBinding>inflateInternal(inflater, R.layout.main_music_album_activity, root, attachToRoot, bindingComponent);
  }

  /**
   * The caller must place the returned root, and its layout_ attributes get no parent
   * LayoutParams.
   */
  @NonNull
  public static MainMusicAlbumActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMusicAlbumActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<MainMusicAlbumActivityBinding>inflateInternal(inflater, R.layout.main_music_album_activity, null, false, bindingComponent);
  }

  /**
   * Expects the root view of this layout; binding sets no view model, so the click commands bound
   * stay null until setViewModel is called.
   */
  public static MainMusicAlbumActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMusicAlbumActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (MainMusicAlbumActivityBinding)bind(bindingComponent, view, R.layout.main_music_album_activity);
  }
}
