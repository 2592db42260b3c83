/*
 * Holds typed references to the two views of the fragment_album layout, a ListView and a
 * SwipeRefreshLayout. You get it either by inflating fragment_album through an inflate overload or
 * by wrapping an inflated view with bind. The binding library builds the concrete subclass, which
 * sets both final fields once.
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

public abstract class FragmentAlbumBinding extends ViewDataBinding {
  @NonNull
  public final ListView lvList;

  @NonNull
  public final SwipeRefreshLayout srlContent;

  /**
   * Receives the views in field order; the subclass picks them out of its slot array.
   */
  protected FragmentAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView lvList, SwipeRefreshLayout srlContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lvList = lvList;
    this.srlContent = srlContent;
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent. root supplies layout parameters even when
    // attachToRoot is false.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, R.layout.fragment_album, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent, so the returned root view is detached.
    return ViewDataBinding.<FragmentAlbumBinding>inflateInternal(inflater, R.layout.fragment_album, null, false, bindingComponent);
  }

  public static FragmentAlbumBinding bind(@NonNull View view) {
    // Reuses an existing fragment_album view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlbumBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentAlbumBinding)bind(bindingComponent, view, R.layout.fragment_album);
  }
}
