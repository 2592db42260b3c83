/*
 * Binds R.layout.layout_account_auth_cn, whose ConstraintLayout root is exposed twice, as getRoot
 * and as clAuthCn, alongside three ImageView children. bind is also called by
 * LayoutAccountLoginLessPwdCnBinding, which passes in its included view as the root, so that view
 * must be a ConstraintLayout.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

public final class LayoutAccountAuthCnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView, so changes made through either reference affect one view.
   */
  @NonNull
  public final ConstraintLayout clAuthCn;

  @NonNull
  public final ImageView ivDingtalk;

  @NonNull
  public final ImageView ivQq;

  @NonNull
  public final ImageView ivWechat;

  private LayoutAccountAuthCnBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clAuthCn, @NonNull ImageView ivDingtalk, @NonNull ImageView ivQq,
      @NonNull ImageView ivWechat) {
    this.rootView = rootView;
    this.clAuthCn = clAuthCn;
    this.ivDingtalk = ivDingtalk;
    this.ivQq = ivQq;
    this.ivWechat = ivWechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountAuthCnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountAuthCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_account_auth_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast before the labelled block throws ClassCastException for a root that is not a
   * ConstraintLayout, before any child lookup runs.
   */
  @NonNull
  public static LayoutAccountAuthCnBinding bind(@NonNull View rootView) {
    // The root view itself is the clAuthCn container.
    ConstraintLayout clAuthCn = (ConstraintLayout) rootView;
    int id;
    missingId: {
      // Lookups run in the order iv_dingtalk, iv_qq, iv_wechat, and the first absent one is the id
      // named in the exception.
      id = R.id.iv_dingtalk;
      ImageView ivDingtalk = (ImageView) rootView.findViewById(id);
      if (ivDingtalk == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ImageView ivQq = (ImageView) rootView.findViewById(id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = (ImageView) rootView.findViewById(id);
      if (ivWechat == null) {
        break missingId;
      }

      return new LayoutAccountAuthCnBinding((ConstraintLayout) rootView, clAuthCn, ivDingtalk,
          ivQq, ivWechat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
