/*
 * Holds the one typed view of main_fragment_photo, its GridView, and offers inflate and bind entry
 * points that each reach ViewDataBinding.inflateInternal or bind with
 * R.layout.main_fragment_photo.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of main_fragment_photo: the photo grid of the avatar picker.
 */
public abstract class MainFragmentPhotoBinding extends ViewDataBinding {
  @NonNull
  public final GridView gvGrid;

  /**
   * The implementation calls this with the grid from mapping slot 1; gvGrid never changes
   * afterwards.
   */
  protected MainFragmentPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView gvGrid) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gvGrid = gvGrid;
  }

  /**
   * Passing a parent with attachToRoot false lets the root's layout_ attributes become
   * LayoutParams without adding the root; true also adds it to that parent.
   */
  @NonNull
  public static MainFragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainFragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<MainFragmentPhotoBinding>inflateInternal(inflater, R.layout.main_fragment_photo, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static MainFragmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainFragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<MainFragmentPhotoBinding>inflateInternal(inflater, R.layout.main_fragment_photo, null, false, bindingComponent);
  }

  /**
   * Wraps a view already inflated from main_fragment_photo, using the default component.
   */
  public static MainFragmentPhotoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The result is cast, so the view must be a root that was inflated from main_fragment_photo.
   */
  @Deprecated
  public static MainFragmentPhotoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (MainFragmentPhotoBinding)bind(bindingComponent, view, R.layout.main_fragment_photo);
  }
}
