/*
 * Gives typed, non-null handles to the list and swipe-refresh views of main_fragment_album. Each
 * inflate overload ends in ViewDataBinding.inflateInternal, and the overloads without a component
 * argument fill in DataBindingUtil's default component; bind instead attaches to a root view that
 * already exists. The Album implementation calls the protected constructor once and stores each
 * view for good.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of main_fragment_album: the album list of the avatar picker.
 */
public abstract class MainFragmentAlbumBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvList;

  @NonNull
  public final SwipeRefreshLayout srlContent;

  /**
   * _localFieldCount is how many observable fields the binding tracks; the Album implementation
   * passes 0.
   */
  protected MainFragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvList,
      SwipeRefreshLayout srlContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvList = lvList;
    this.srlContent = srlContent;
  }

  @NonNull
  public static MainFragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainFragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<MainFragmentAlbumBinding>inflateInternal(inflater, R.layout.main_fragment_album, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static MainFragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainFragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<MainFragmentAlbumBinding>inflateInternal(inflater, R.layout.main_fragment_album, null, false, bindingComponent);
  }

  /**
   * view should be the root of main_fragment_album; the cast assumes the lookup for that layout
   * returns this type.
   */
  public static MainFragmentAlbumBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainFragmentAlbumBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (MainFragmentAlbumBinding)bind(bindingComponent, view, R.layout.main_fragment_album);
  }
}
