/*
 * Keeps twelve typed child references plus the LinearLayout root of
 * R.layout.fragment_phone_reset_pwd. Inflating through either inflate overload, or passing an
 * existing root to bind, ends in bind. bind resolves each id in a fixed order and throws on the
 * first absent view, so a returned instance never holds a null field.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

public final class FragmentPhoneResetPwdBinding implements ViewBinding {
  /**
   * getRoot returns this; it is the view passed to bind, not a parent that view was attached to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCaptcha;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etSetPassword;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivClearPhoneIcon;

  @NonNull
  public final ImageView ivClearPhonePwdIcon;

  @NonNull
  public final ImageView ivSetPwdIcon;

  @NonNull
  public final LinearLayout llCountryCode;

  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvGet;

  @NonNull
  public final TextView tvSubmit;

  /**
   * The argument order matches the call in bind. Several parameters share a type, so swapping two
   * of them would still compile but would bind the wrong views.
   */
  private FragmentPhoneResetPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText etCaptcha,
      @NonNull EditText etPhone, @NonNull EditText etSetPassword, @NonNull ImageView ivArrow,
      @NonNull ImageView ivClearPhoneIcon, @NonNull ImageView ivClearPhonePwdIcon,
      @NonNull ImageView ivSetPwdIcon, @NonNull LinearLayout llCountryCode,
      @NonNull LinearLayout llPhone, @NonNull TextView tvCountryCode, @NonNull TextView tvGet,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etCaptcha = etCaptcha;
    this.etPhone = etPhone;
    this.etSetPassword = etSetPassword;
    this.ivArrow = ivArrow;
    this.ivClearPhoneIcon = ivClearPhoneIcon;
    this.ivClearPhonePwdIcon = ivClearPhonePwdIcon;
    this.ivSetPwdIcon = ivSetPwdIcon;
    this.llCountryCode = llCountryCode;
    this.llPhone = llPhone;
    this.tvCountryCode = tvCountryCode;
    this.tvGet = tvGet;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout's own root; passing true would return
    // parent, which bind would then cast and search instead. Setting attachToParent to true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_phone_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneResetPwdBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its id, then breaks out on null. For example, if et_set_password is
    // missing, id is left at R.id.et_set_password and the later lookups, such as tv_submit, never
    // run.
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

      id = R.id.et_set_password;
      EditText etSetPassword = (EditText) rootView.findViewById(id);
      if (etSetPassword == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = (ImageView) rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone_icon;
      ImageView ivClearPhoneIcon = (ImageView) rootView.findViewById(id);
      if (ivClearPhoneIcon == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone_pwd_icon;
      ImageView ivClearPhonePwdIcon = (ImageView) rootView.findViewById(id);
      if (ivClearPhonePwdIcon == null) {
        break missingId;
      }

      id = R.id.iv_set_pwd_icon;
      ImageView ivSetPwdIcon = (ImageView) rootView.findViewById(id);
      if (ivSetPwdIcon == null) {
        break missingId;
      }

      id = R.id.ll_country_code;
      LinearLayout llCountryCode = (LinearLayout) rootView.findViewById(id);
      if (llCountryCode == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout llPhone = (LinearLayout) rootView.findViewById(id);
      if (llPhone == null) {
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

      id = R.id.tv_submit;
      TextView tvSubmit = (TextView) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The root cast can still throw ClassCastException here if the inflated root is not a
      // LinearLayout.
      return new FragmentPhoneResetPwdBinding((LinearLayout) rootView, etCaptcha, etPhone,
          etSetPassword, ivArrow, ivClearPhoneIcon, ivClearPhonePwdIcon, ivSetPwdIcon,
          llCountryCode, llPhone, tvCountryCode, tvGet, tvSubmit);
    }
    // Builds the message from the resource name of the id that failed, then throws, so callers
    // never receive a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
