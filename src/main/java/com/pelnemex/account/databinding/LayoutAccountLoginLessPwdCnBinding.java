/*
 * Binds R.layout.layout_account_login_less_pwd_cn, a RelativeLayout root holding twelve direct
 * child views and two included layouts. For each include, bind finds the include's view by id and
 * hands it to the nested binding's bind. As a result, includeAccountAuth and
 * includeAccountResetPassword are full bindings rather than raw views. Lookups and nested binds
 * run in one fixed order, and the first view reported missing ends the call with an exception.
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

public final class LayoutAccountLoginLessPwdCnBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final EditText etPhone;

  /**
   * Built by LayoutAccountAuthCnBinding.bind from the include view, so its getRoot and its
   * clAuthCn are that same included view.
   */
  @NonNull
  public final LayoutAccountAuthCnBinding includeAccountAuth;

  /**
   * Built by LayoutAccountResetPasswordBinding.bind from the view found under
   * R.id.include_account_reset_password.
   */
  @NonNull
  public final LayoutAccountResetPasswordBinding includeAccountResetPassword;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final ImageView ivClearPhoneIcon;

  @NonNull
  public final LinearLayout llCountryCode;

  /**
   * Cast to PrivacyToastView, so the view under ptv_toast in the layout must be of that type.
   */
  @NonNull
  public final PrivacyToastView ptvToast;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGet;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvTitle;

  /**
   * Reached only through bind, with both nested bindings already built.
   */
  private LayoutAccountLoginLessPwdCnBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText etCaptcha, @NonNull EditText etPhone,
      @NonNull LayoutAccountAuthCnBinding includeAccountAuth,
      @NonNull LayoutAccountResetPasswordBinding includeAccountResetPassword,
      @NonNull ImageView ivArrow, @NonNull ImageView ivCheckBox,
      @NonNull ImageView ivClearPhoneIcon, @NonNull LinearLayout llCountryCode,
      @NonNull PrivacyToastView ptvToast, @NonNull TextView tvCountryCode, @NonNull TextView tvGet,
      @NonNull TextView tvLogin, @NonNull TextView tvPolicy, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etCaptcha = etCaptcha;
    this.etPhone = etPhone;
    this.includeAccountAuth = includeAccountAuth;
    this.includeAccountResetPassword = includeAccountResetPassword;
    this.ivArrow = ivArrow;
    this.ivCheckBox = ivCheckBox;
    this.ivClearPhoneIcon = ivClearPhoneIcon;
    this.llCountryCode = llCountryCode;
    this.ptvToast = ptvToast;
    this.tvCountryCode = tvCountryCode;
    this.tvGet = tvGet;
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
  public static LayoutAccountLoginLessPwdCnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountLoginLessPwdCnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns this layout's root, which bind casts to
    // RelativeLayout. Attaching is done by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_account_login_less_pwd_cn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountLoginLessPwdCnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_captcha;
      EditText etCaptcha = (EditText) rootView.findViewById(id);
      if (etCaptcha == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = (EditText) rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      // The include is found by the id R.id.include_account_auth. A null here is reported as
      // include_account_auth through the missingId path.
      id = R.id.include_account_auth;
      View includeAccountAuth = rootView.findViewById(id);
      if (includeAccountAuth == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups. If iv_qq is missing inside the include,
      // LayoutAccountAuthCnBinding.bind throws naming iv_qq, and the remaining lookups here, such
      // as iv_arrow, never run. Its cast also requires the include view to be a ConstraintLayout.
      LayoutAccountAuthCnBinding binding_includeAccountAuth = LayoutAccountAuthCnBinding.bind(includeAccountAuth);

      id = R.id.include_account_reset_password;
      View includeAccountResetPassword = rootView.findViewById(id);
      if (includeAccountResetPassword == null) {
        break missingId;
      }
      // The same pattern for the second include; this method has no catch, so any exception from
      // this bind propagates out of it.
      LayoutAccountResetPasswordBinding binding_includeAccountResetPassword = LayoutAccountResetPasswordBinding.bind(includeAccountResetPassword);

      id = R.id.iv_arrow;
      ImageView ivArrow = (ImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_check_box;
      ImageView ivCheckBox = (ImageView) rootView.findViewById(id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone_icon;
      ImageView ivClearPhoneIcon = (ImageView) rootView.findViewById(id);
      if (ivClearPhoneIcon == null) {
        break missingId;
      }

      id = R.id.ll_country_code;
      LinearLayout llCountryCode = (LinearLayout) rootView.findViewById(id);
      if (llCountryCode == null) {
        break missingId;
      }

      id = R.id.ptv_toast;
      PrivacyToastView ptvToast = (PrivacyToastView) rootView.findViewById(id);
      if (ptvToast == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView tvCountryCode = (TextView) rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.tv_get;
      TextView tvGet = (TextView) rootView.findViewById(id);
      if (tvGet == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = (TextView) rootView.findViewById(id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_policy;
      TextView tvPolicy = (TextView) rootView.findViewById(id);
      if (tvPolicy == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout root is a RelativeLayout.
      return new LayoutAccountLoginLessPwdCnBinding((RelativeLayout) rootView, etCaptcha, etPhone,
          binding_includeAccountAuth, binding_includeAccountResetPassword, ivArrow, ivCheckBox,
          ivClearPhoneIcon, llCountryCode, ptvToast, tvCountryCode, tvGet, tvLogin, tvPolicy,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
