/*
 * Binds the main_music_album_item layout to three typed view fields: a cover image, a linear
 * container and a title text. A caller gets an instance either by inflating the layout through an
 * inflate overload or by wrapping an already inflated view with bind. The overloads without a
 * component argument pass DataBindingUtil's default component to the ones that take it. Every path
 * ends in a ViewDataBinding helper given R.layout.main_music_album_item.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of main_music_album_item: one music tag.
 */
public abstract class MainMusicAlbumItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAlbumCover;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final TextView tvAlbumTitle;

  /**
   * Only a subclass calls this, passing views it has already located; _localFieldCount goes to
   * ViewDataBinding unchanged.
   */
  protected MainMusicAlbumItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAlbumCover,
      LinearLayout llAlbum,
      TextView tvAlbumTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAlbumCover = ivAlbumCover;
    this.llAlbum = llAlbum;
    this.tvAlbumTitle = tvAlbumTitle;
  }

  @NonNull
  public static MainMusicAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMusicAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only lends layout parameters; with true the item is also added
    // to it.
    return ViewDataBinding.<MainMusicAlbumItemBinding>inflateInternal(inflater, R.layout.main_music_album_item, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MainMusicAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainMusicAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the item is neither attached nor sized by a container's layout
    // parameters.
    return ViewDataBinding.<MainMusicAlbumItemBinding>inflateInternal(inflater, R.layout.main_music_album_item, null, false, bindingComponent);
  }

  public static MainMusicAlbumItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainMusicAlbumItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes view was inflated from main_music_album_item.
    return (MainMusicAlbumItemBinding)bind(bindingComponent, view, R.layout.main_music_album_item);
  }
}
