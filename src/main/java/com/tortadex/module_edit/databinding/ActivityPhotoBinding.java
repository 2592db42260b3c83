/*
 * Holds typed references to the views of the activity_photo layout: the root ConstraintLayout, a
 * StatusBarHeightView, a RelativeLayout with a TabLayout, a close ImageView and a divider, a
 * ViewPager and two FrameLayout containers. Callers get an instance either by inflating the layout
 * through an inflate overload or by wrapping an already inflated view with bind. Every path ends
 * in the binding library, which builds the concrete subclass, so these final fields are filled
 * once in the constructor and never change.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tortadex.module_edit.R;

import me.goldze.mvvmhabit.widget.StatusBarHeightView;

public abstract class ActivityPhotoBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPhoto;

  @NonNull
  public final FrameLayout flAlbumLayout;

  @NonNull
  public final FrameLayout flDirectoryLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlTab;

  @NonNull
  public final StatusBarHeightView statusBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final View vTitleDivider;

  @NonNull
  public final ViewPager viewPager;

  /**
   * _localFieldCount tells the base class how many observable fields this binding tracks. The
   * concrete subclass passes in the view instances it found in the layout.
   */
  protected ActivityPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPhoto, FrameLayout flAlbumLayout, FrameLayout flDirectoryLayout,
      ImageView ivClose, RelativeLayout rlTab, StatusBarHeightView statusBar, TabLayout tabLayout,
      View vTitleDivider, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPhoto = clPhoto;
    this.flAlbumLayout = flAlbumLayout;
    this.flDirectoryLayout = flDirectoryLayout;
    this.ivClose = ivClose;
    this.rlTab = rlTab;
    this.statusBar = statusBar;
    this.tabLayout = tabLayout;
    this.vTitleDivider = vTitleDivider;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent. When attachToRoot is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ActivityPhotoBinding>inflateInternal(inflater, R.layout.activity_photo, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the returned root view is not attached anywhere.
    return ViewDataBinding.<ActivityPhotoBinding>inflateInternal(inflater, R.layout.activity_photo, null, false, bindingComponent);
  }

  public static ActivityPhotoBinding bind(@NonNull View view) {
    // Wraps an existing activity_photo view tree as it is; nothing is inflated.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPhotoBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ActivityPhotoBinding)bind(bindingComponent, view, R.layout.activity_photo);
  }
}
