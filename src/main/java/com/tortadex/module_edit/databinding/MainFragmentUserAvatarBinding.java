/*
 * Exposes five typed views of main_fragment_user_avatar: the ClipAvatarImageView, a background
 * View and three TextViews. The inflate overloads and bind all load or attach
 * R.layout.main_fragment_user_avatar; the shorter overloads fill in DataBindingUtil's default
 * component and delegate to the deprecated ones.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.tortadex.lib_base.widgt.ClipAvatarImageView;

import com.tortadex.module_edit.R;

/**
 * Typed references to the views of main_fragment_user_avatar: the square avatar crop.
 */
public abstract class MainFragmentUserAvatarBinding extends ViewDataBinding {
  @NonNull
  public final ClipAvatarImageView clipImg;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvLoading;

  /**
   * It is typed only as View, so any kind of view in the layout fits here.
   */
  @NonNull
  public final View vAvatarBg;

  /**
   * Parameters come in name order; the implementation passes clip_img from slot 1 first, but
   * vAvatarBg, from slot 2, last.
   */
  protected MainFragmentUserAvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ClipAvatarImageView clipImg,
      TextView tvCancel,
      TextView tvComplete,
      TextView tvLoading,
      View vAvatarBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clipImg = clipImg;
    this.tvCancel = tvCancel;
    this.tvComplete = tvComplete;
    this.tvLoading = tvLoading;
    this.vAvatarBg = vAvatarBg;
  }

  /**
   * With attachToRoot true the inflated root is also added to root; the returned binding still
   * points at the layout's own views.
   */
  @NonNull
  public static MainFragmentUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainFragmentUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<MainFragmentUserAvatarBinding>inflateInternal(inflater, R.layout.main_fragment_user_avatar, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates without a parent: the root is not attached and gets no parent LayoutParams.
   */
  @NonNull
  public static MainFragmentUserAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MainFragmentUserAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<MainFragmentUserAvatarBinding>inflateInternal(inflater, R.layout.main_fragment_user_avatar, null, false, bindingComponent);
  }

  /**
   * Looks up the binding for an existing root of this layout with the default component and casts
   * it.
   */
  public static MainFragmentUserAvatarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MainFragmentUserAvatarBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (MainFragmentUserAvatarBinding)bind(bindingComponent, view, R.layout.main_fragment_user_avatar);
  }
}
