/*
 * Declares the three views of one music album list item, the cover image, its container and the
 * title, and the factories for the layout. The factories either inflate
 * R.layout.product_music_album_item or wrap a view already inflated from it. Overloads without a
 * component use DataBindingUtil's default component and forward to the deprecated forms. A
 * subclass assigns the final fields through the protected constructor.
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

public abstract class ProductMusicAlbumItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAlbumCover;

  @NonNull
  public final LinearLayout llAlbum;

  @NonNull
  public final TextView tvAlbumTitle;

  /**
   * The views arrive already found and cast by the subclass; the constructor only stores them.
   */
  protected ProductMusicAlbumItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAlbumCover, LinearLayout llAlbum,
      TextView tvAlbumTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAlbumCover = ivAlbumCover;
    this.llAlbum = llAlbum;
    this.tvAlbumTitle = tvAlbumTitle;
  }

  /**
   * Passing the parent with attachToRoot false gives the item the parent's layout params without
   * adding it to that parent.
   */
  @NonNull
  public static ProductMusicAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductMusicAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductMusicAlbumItemBinding>inflateInternal(inflater, R.layout.product_music_album_item, root, attachToRoot, component);
  }

  @NonNull
  public static ProductMusicAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductMusicAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so layout params from an eventual parent are not
    // applied here.
    return ViewDataBinding.<ProductMusicAlbumItemBinding>inflateInternal(inflater, R.layout.product_music_album_item, null, false, component);
  }

  public static ProductMusicAlbumItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductMusicAlbumItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view came from product_music_album_item, because the binding is
    // resolved by that layout id.
    return (ProductMusicAlbumItemBinding)bind(component, view, R.layout.product_music_album_item);
  }
}
