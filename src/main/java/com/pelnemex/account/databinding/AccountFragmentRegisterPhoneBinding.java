/*
 * Binds the phone registration layout to typed fields: the phone and password inputs, their clear
 * and password icons, the country-code row with its arrow and label, and a spacer. inflate builds
 * the tree from the layout resource and hands it to bind, which looks up each required child by id
 * and throws NullPointerException naming the first one not found.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

public final class AccountFragmentRegisterPhoneBinding implements ViewBinding {
  /**
   * Top-level view returned by getRoot; bind casts the passed view to LinearLayout, so a root of
   * another type raises ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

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

  /**
   * Same object as rootView rather than a child view.
   */
  @NonNull
  public final LinearLayout llPhone;

  @NonNull
  public final TextView tvCountryCode;

  /**
   * Looked up like the other children, so a layout without v_space fails in bind.
   */
  @NonNull
  public final Space vSpace;

  private AccountFragmentRegisterPhoneBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPhone, @NonNull EditText etSetPassword, @NonNull ImageView ivArrow,
      @NonNull ImageView ivClearPhoneIcon, @NonNull ImageView ivClearPhonePwdIcon,
      @NonNull ImageView ivSetPwdIcon, @NonNull LinearLayout llCountryCode,
      @NonNull LinearLayout llPhone, @NonNull TextView tvCountryCode, @NonNull Space vSpace) {
    this.rootView = rootView;
    this.etPhone = etPhone;
    this.etSetPassword = etSetPassword;
    this.ivArrow = ivArrow;
    this.ivClearPhoneIcon = ivClearPhoneIcon;
    this.ivClearPhonePwdIcon = ivClearPhonePwdIcon;
    this.ivSetPwdIcon = ivSetPwdIcon;
    this.llCountryCode = llCountryCode;
    this.llPhone = llPhone;
    this.tvCountryCode = tvCountryCode;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentRegisterPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false; the optional addView below attaches it, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.account__fragment_register_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentRegisterPhoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup so that, after a break out of this block, it holds the id
    // of the missing view; lookups stop at the first miss.
    missingId: {
      id = R.id.et_phone;
      EditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_set_password;
      EditText etSetPassword = rootView.findViewById(id);
      if (etSetPassword == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone_icon;
      ImageView ivClearPhoneIcon = rootView.findViewById(id);
      if (ivClearPhoneIcon == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone_pwd_icon;
      ImageView ivClearPhonePwdIcon = rootView.findViewById(id);
      if (ivClearPhonePwdIcon == null) {
        break missingId;
      }

      id = R.id.iv_set_pwd_icon;
      ImageView ivSetPwdIcon = rootView.findViewById(id);
      if (ivSetPwdIcon == null) {
        break missingId;
      }

      id = R.id.ll_country_code;
      LinearLayout llCountryCode = rootView.findViewById(id);
      if (llCountryCode == null) {
        break missingId;
      }

      // No lookup for llPhone: the root is reused, so this step cannot break out of the block.
      LinearLayout llPhone = (LinearLayout) rootView;

      id = R.id.tv_country_code;
      TextView tvCountryCode = rootView.findViewById(id);
      if (tvCountryCode == null) {
        break missingId;
      }

      id = R.id.v_space;
      Space vSpace = rootView.findViewById(id);
      if (vSpace == null) {
        break missingId;
      }

      return new AccountFragmentRegisterPhoneBinding((LinearLayout) rootView, etPhone,
          etSetPassword, ivArrow, ivClearPhoneIcon, ivClearPhonePwdIcon, ivSetPwdIcon,
          llCountryCode, llPhone, tvCountryCode, vSpace);
    }
    // Reached only through a break; example: if tv_country_code is absent, id holds
    // R.id.tv_country_code and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
