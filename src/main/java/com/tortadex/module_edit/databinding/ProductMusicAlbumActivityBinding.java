/*
 * Declares the view fields of the music album activity layout and the static factories that create
 * or attach a binding for it. The overloads without a component fall back to DataBindingUtil's
 * default component and forward to the component-taking forms. Those inflate
 * R.layout.product_music_album_activity through inflateInternal, and bind wraps a view already
 * inflated from that layout. A subclass fills the six final fields through the protected
 * constructor.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.module_edit.R;

public abstract class ProductMusicAlbumActivityBinding extends ViewDataBinding {
  @NonNull
  public final TextView ivBack;

  @NonNull
  public final TextView ivHowUploadMuisc;

  @NonNull
  public final RelativeLayout rlTitleLayout;

  @NonNull
  public final RecyclerView rvProductMusicAlbum;

  @NonNull
  public final TextView tvProductExtractMusic;

  @NonNull
  public final TextView tvProductLocalMusic;

  /**
   * Receives views the subclass has already located; _localFieldCount is the number of observable
   * slots that subclass registers.
   */
  protected ProductMusicAlbumActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView ivBack, TextView ivHowUploadMuisc,
      RelativeLayout rlTitleLayout, RecyclerView rvProductMusicAlbum,
      TextView tvProductExtractMusic, TextView tvProductLocalMusic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivHowUploadMuisc = ivHowUploadMuisc;
    this.rlTitleLayout = rlTitleLayout;
    this.rvProductMusicAlbum = rvProductMusicAlbum;
    this.tvProductExtractMusic = tvProductExtractMusic;
    this.tvProductLocalMusic = tvProductLocalMusic;
  }

  /**
   * A non-null root lets the inflated layout take the parent's layout params, and attachToRoot
   * decides whether it is also added to that parent.
   */
  @NonNull
  public static ProductMusicAlbumActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductMusicAlbumActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ProductMusicAlbumActivityBinding>inflateInternal(inflater, R.layout.product_music_album_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ProductMusicAlbumActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ProductMusicAlbumActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to the hierarchy itself.
    return ViewDataBinding.<ProductMusicAlbumActivityBinding>inflateInternal(inflater, R.layout.product_music_album_activity, null, false, component);
  }

  public static ProductMusicAlbumActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductMusicAlbumActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only if view was inflated from product_music_album_activity, because the
    // lookup is keyed by that layout id.
    return (ProductMusicAlbumActivityBinding)bind(component, view, R.layout.product_music_album_activity);
  }
}
