/*
 * Binds the views of the layout_account_login_pwd_cn layout, whose root is a RelativeLayout, into
 * typed final fields. Both inflate overloads inflate that layout and delegate to bind. bind looks
 * up each child by id in a fixed order, binds the included reset-password layout through its own
 * binding class, and throws a NullPointerException naming the first id it cannot find.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;
import com.pelnemex.account.ui.widget.PrivacyToastView;

/**
 * Unlike LayoutAccountLoginPwdBinding, it has no third-login container, register row or
 * RecyclerView, and llLogin is a separate child rather than the root.
 */
public final class LayoutAccountLoginPwdCnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final ImageView ivClearAccountIcon;

  @NonNull
  public final ImageView ivClearPasswordIcon;

  @NonNull
  public final ImageView ivSetPwdIcon;

  /**
   * Wraps the included view with id layout_account_reset. Its own fields are resolved while this
   * binding is being built.
   */
  @NonNull
  public final LayoutAccountResetPasswordBinding layoutAccountReset;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llPolicyCn;

  @NonNull
  public final PrivacyToastView ptvToast;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTitle;

  private LayoutAccountLoginPwdCnBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etAccount, @NonNull EditText etPassword, @NonNull ImageView ivCheckBox,
      @NonNull ImageView ivClearAccountIcon, @NonNull ImageView ivClearPasswordIcon,
      @NonNull ImageView ivSetPwdIcon, @NonNull LayoutAccountResetPasswordBinding layoutAccountReset,
      @NonNull LinearLayout llLogin, @NonNull LinearLayout llPolicyCn,
      @NonNull PrivacyToastView ptvToast, @NonNull TextView tvLogin, @NonNull TextView tvPolicy,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.ivCheckBox = ivCheckBox;
    this.ivClearAccountIcon = ivClearAccountIcon;
    this.ivClearPasswordIcon = ivClearPasswordIcon;
    this.ivSetPwdIcon = ivSetPwdIcon;
    this.layoutAccountReset = layoutAccountReset;
    this.llLogin = llLogin;
    this.llPolicyCn = llPolicyCn;
    this.ptvToast = ptvToast;
    this.tvLogin = tvLogin;
    this.tvPolicy = tvPolicy;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountLoginPwdCnBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so the returned root carries no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountLoginPwdCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the inflated root itself. Attaching is done by
    // hand below, which needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_account_login_pwd_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountLoginPwdCnBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // id is overwritten before every lookup, so after a break it holds the first missing view's
    // id. For example, if ll_login is absent, the message names ll_login even though every earlier
    // view was found.
    missingId: {
      id = R.id.et_account;
      EditText etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_check_box;
      ImageView ivCheckBox = rootView.findViewById(id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = R.id.iv_clear_account_icon;
      ImageView ivClearAccountIcon = rootView.findViewById(id);
      if (ivClearAccountIcon == null) {
        break missingId;
      }

      id = R.id.iv_clear_password_icon;
      ImageView ivClearPasswordIcon = rootView.findViewById(id);
      if (ivClearPasswordIcon == null) {
        break missingId;
      }

      id = R.id.iv_set_pwd_icon;
      ImageView ivSetPwdIcon = rootView.findViewById(id);
      if (ivSetPwdIcon == null) {
        break missingId;
      }

      id = R.id.layout_account_reset;
      // This is passed to the nested bind, which casts it to FrameLayout and checks its three
      // children. A failure there reports the inner id, not layout_account_reset.
      View layoutAccountReset = rootView.findViewById(id);
      if (layoutAccountReset == null) {
        break missingId;
      }
      LayoutAccountResetPasswordBinding binding_layoutAccountReset = LayoutAccountResetPasswordBinding.bind(layoutAccountReset);

      id = R.id.ll_login;
      // Here llLogin is looked up by id, whereas the LinearLayout-rooted variant uses the root
      // itself as llLogin.
      LinearLayout llLogin = rootView.findViewById(id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_policy_cn;
      LinearLayout llPolicyCn = rootView.findViewById(id);
      if (llPolicyCn == null) {
        break missingId;
      }

      id = R.id.ptv_toast;
      PrivacyToastView ptvToast = rootView.findViewById(id);
      if (ptvToast == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = rootView.findViewById(id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast succeeds only when the inflated root is a RelativeLayout. Otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new LayoutAccountLoginPwdCnBinding((RelativeLayout) rootView, etAccount, etPassword,
          ivCheckBox, ivClearAccountIcon, ivClearPasswordIcon, ivSetPwdIcon, binding_layoutAccountReset,
          llLogin, llPolicyCn, ptvToast, tvLogin, tvPolicy, tvTitle);
    }
    // This is reached only through a break, so id is one of the ids assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
