/*
 * Binds the main_music_list_activity layout to eight typed view fields and carries the layout's
 * MuiscDetailViewModel variable. The view fields are fixed at construction. The view model goes in
 * through setViewModel, which a subclass implements, and is read back through getViewModel.
 * Instances come from inflate overloads or from bind on an inflated view, each forwarding to a
 * ViewDataBinding helper with R.layout.main_music_list_activity.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.page.music.detail.MuiscDetailViewModel;
import com.tortadex.module_edit.view.MusicLoadLayout;

import me.goldze.mvvmhabit.widget.StatusBarHeightView;

/**
 * Base binding for main_music_list_activity: the music list of one tag. It exposes every view with
 * an id as a final field and holds the view model that the generated subclass applies.
 */
public abstract class MainMusicListActivityBinding extends ViewDataBinding {
  /**
   * A module view class, MusicLoadLayout, rather than a platform widget.
   */
  @NonNull
  public final MusicLoadLayout fragmentPageLayout;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llMusicList;

  @NonNull
  public final RecyclerView recyclerViewMusic;

  @NonNull
  public final RelativeLayout rlTitleLayout;

  /**
   * Container type from the SmartRefreshLayout library.
   */
  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * View type from the mvvmhabit library's widget package.
   */
  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final TextView tvMusicType;

  @Bindable
  protected MuiscDetailViewModel mViewModel;

  /**
   * Only a subclass calls this with views it has already located; each is stored in the field of
   * the same name.
   */
  protected MainMusicListActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MusicLoadLayout fragmentPageLayout, ImageView ivBack, LinearLayout llMusicList,
      RecyclerView recyclerViewMusic, RelativeLayout rlTitleLayout,
      SmartRefreshLayout smartRefreshLayout, StatusBarHeightView statusBar, TextView tvMusicType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentPageLayout = fragmentPageLayout;
    this.ivBack = ivBack;
    this.llMusicList = llMusicList;
    this.recyclerViewMusic = recyclerViewMusic;
    this.rlTitleLayout = rlTitleLayout;
    this.smartRefreshLayout = smartRefreshLayout;
    this.statusBar = statusBar;
    this.tvMusicType = tvMusicType;
  }

  /**
   * Abstract here; a subclass decides how the value reaches mViewModel and the layout.
   */
  public abstract void setViewModel(@Nullable MuiscDetailViewModel viewModel);

  /**
   * Returns null until mViewModel has been set.
   */
  @Nullable
  public MuiscDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static MainMusicListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMusicListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only lends layout parameters; with true the screen is also
    // added to it.
    return ViewDataBinding.<MainMusicListActivityBinding>inflateInternal(inflater, R.layout.main_music_list_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MainMusicListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMusicListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent: the view tree is neither attached nor given a container's layout parameters.
    return ViewDataBinding.<MainMusicListActivityBinding>inflateInternal(inflater, R.layout.main_music_list_activity, null, false, bindingComponent);
  }

  public static MainMusicListActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMusicListActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast assumes view came from main_music_list_activity.
    return (MainMusicListActivityBinding)bind(bindingComponent, view, R.layout.main_music_list_activity);
  }
}
