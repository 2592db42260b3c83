/*
 * Binds the layout_account_reset_password layout, a FrameLayout holding three text views, either
 * after inflating it here or from an existing view. Both login bindings also call bind on their
 * included layout_account_reset view. As a result, a missing child here surfaces as a failure
 * while those bindings are being built.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

public final class LayoutAccountResetPasswordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvMsgLogin;

  @NonNull
  public final TextView tvPsdLogin;

  @NonNull
  public final TextView tvResetPsd;

  /**
   * The constructor is private, so every instance has passed the three null checks in bind first.
   */
  private LayoutAccountResetPasswordBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvMsgLogin, @NonNull TextView tvPsdLogin, @NonNull TextView tvResetPsd) {
    this.rootView = rootView;
    this.tvMsgLogin = tvMsgLogin;
    this.tvPsdLogin = tvPsdLogin;
    this.tvResetPsd = tvResetPsd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_account_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountResetPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Checks tv_msg_login, tv_psd_login and tv_reset_psd in that order, and the first one absent
    // is the id reported.
    missingId: {
      id = R.id.tv_msg_login;
      TextView tvMsgLogin = rootView.findViewById(id);
      if (tvMsgLogin == null) {
        break missingId;
      }

      id = R.id.tv_psd_login;
      TextView tvPsdLogin = rootView.findViewById(id);
      if (tvPsdLogin == null) {
        break missingId;
      }

      id = R.id.tv_reset_psd;
      TextView tvResetPsd = rootView.findViewById(id);
      if (tvResetPsd == null) {
        break missingId;
      }

      // rootView must be a FrameLayout. When bind is called from a login binding, this is the
      // included view, not the login layout's root.
      return new LayoutAccountResetPasswordBinding((FrameLayout) rootView, tvMsgLogin, tvPsdLogin,
          tvResetPsd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
