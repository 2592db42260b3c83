/*
 * Holds typed references to the views of the layout_account_login_pwd layout. Its root is a
 * LinearLayout holding account and password fields, clear and check icons, a RecyclerView, a
 * privacy toast view and a nested reset-password layout. Callers get an instance from either
 * inflate overload, which inflates the layout and passes its root to bind, or by calling bind on a
 * view that is already inflated. bind looks up each view by id, wraps the nested layout in its own
 * binding, and throws a NullPointerException naming the first missing id, so every instance has
 * all fields set.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;
import com.pelnemex.account.ui.widget.PrivacyToastView;

/**
 * All fields are final and the constructor is private, so bind is the only way to create an
 * instance, and it checks every view before construction.
 */
public final class LayoutAccountLoginPwdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final FrameLayout flThirdLogin;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final ImageView ivClearAccountIcon;

  @NonNull
  public final ImageView ivClearPasswordIcon;

  @NonNull
  public final ImageView ivSetPwdIcon;

  /**
   * This is a nested binding built over the view with id layout_account_reset, so its getRoot
   * returns that included view and not this layout's root.
   */
  @NonNull
  public final LayoutAccountResetPasswordBinding layoutAccountReset;

  /**
   * This is the same object as rootView, because bind assigns the root itself here instead of
   * looking up a child.
   */
  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llPolicyCn;

  @NonNull
  public final LinearLayout llRegister;

  @NonNull
  public final PrivacyToastView ptvToast;

  @NonNull
  public final RecyclerView rvLogin;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTitle;

  private LayoutAccountLoginPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText etAccount,
      @NonNull EditText etPassword, @NonNull FrameLayout flThirdLogin,
      @NonNull ImageView ivCheckBox, @NonNull ImageView ivClearAccountIcon,
      @NonNull ImageView ivClearPasswordIcon, @NonNull ImageView ivSetPwdIcon,
      @NonNull LayoutAccountResetPasswordBinding layoutAccountReset,
      @NonNull LinearLayout llLogin, @NonNull LinearLayout llPolicyCn,
      @NonNull LinearLayout llRegister, @NonNull PrivacyToastView ptvToast,
      @NonNull RecyclerView rvLogin, @NonNull TextView tvLogin, @NonNull TextView tvPolicy,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.flThirdLogin = flThirdLogin;
    this.ivCheckBox = ivCheckBox;
    this.ivClearAccountIcon = ivClearAccountIcon;
    this.ivClearPasswordIcon = ivClearPasswordIcon;
    this.ivSetPwdIcon = ivSetPwdIcon;
    this.layoutAccountReset = layoutAccountReset;
    this.llLogin = llLogin;
    this.llPolicyCn = llPolicyCn;
    this.llRegister = llRegister;
    this.ptvToast = ptvToast;
    this.rvLogin = rvLogin;
    this.tvLogin = tvLogin;
    this.tvPolicy = tvPolicy;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountLoginPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountLoginPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflated root is returned instead of the parent.
    // When attachToParent is true, parent must be non-null because it is dereferenced just below.
    View root = inflater.inflate(R.layout.layout_account_login_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountLoginPwdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // id is set before every lookup, so when a break leaves the block it names exactly the view
    // that was missing. Reordering those assignments would report the wrong name.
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

      id = R.id.fl_third_login;
      FrameLayout flThirdLogin = rootView.findViewById(id);
      if (flThirdLogin == null) {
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
      // This is fetched as a plain View and handed to the nested bind, which repeats the same
      // checks inside it. If one of its children is missing, it throws with that inner id.
      View layoutAccountReset = rootView.findViewById(id);
      if (layoutAccountReset == null) {
        break missingId;
      }
      LayoutAccountResetPasswordBinding binding_layoutAccountReset = LayoutAccountResetPasswordBinding.bind(layoutAccountReset);

      // The root is used directly as llLogin. The cast throws ClassCastException if the inflated
      // root is not a LinearLayout, and it does so before the remaining lookups run.
      LinearLayout llLogin = (LinearLayout) rootView;

      id = R.id.ll_policy_cn;
      LinearLayout llPolicyCn = rootView.findViewById(id);
      if (llPolicyCn == null) {
        break missingId;
      }

      id = R.id.ll_register;
      LinearLayout llRegister = rootView.findViewById(id);
      if (llRegister == null) {
        break missingId;
      }

      id = R.id.ptv_toast;
      PrivacyToastView ptvToast = rootView.findViewById(id);
      if (ptvToast == null) {
        break missingId;
      }

      id = R.id.rv_login;
      RecyclerView rvLogin = rootView.findViewById(id);
      if (rvLogin == null) {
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

      return new LayoutAccountLoginPwdBinding((LinearLayout) rootView, etAccount, etPassword,
          flThirdLogin, ivCheckBox, ivClearAccountIcon, ivClearPasswordIcon, ivSetPwdIcon,
          binding_layoutAccountReset, llLogin, llPolicyCn, llRegister, ptvToast, rvLogin, tvLogin,
          tvPolicy, tvTitle);
    }
    // getResourceName returns the package-qualified name, so a missing tv_title shows up in the
    // message by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
