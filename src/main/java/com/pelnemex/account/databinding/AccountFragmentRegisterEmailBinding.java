/*
 * Binds the email registration layout to typed fields: inflate builds the view tree and bind looks
 * up each required child by id, failing fast with the resource name of the first id not found.
 * Email and password inputs, their clear and password icons, and the country row are exposed as
 * final fields; the root itself doubles as llEmail.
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

public final class AccountFragmentRegisterEmailBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot; bind casts it to LinearLayout, so a root of
   * another type raises ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClearEmailIcon;

  @NonNull
  public final ImageView ivClearEmailPwdIcon;

  @NonNull
  public final ImageView ivPwdIcon;

  /**
   * Same object as rootView, not a nested view found by id.
   */
  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final RelativeLayout rlCountry;

  @NonNull
  public final TextView tvCountry;

  private AccountFragmentRegisterEmailBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etEmail, @NonNull EditText etPassword,
      @NonNull ImageView ivClearEmailIcon, @NonNull ImageView ivClearEmailPwdIcon,
      @NonNull ImageView ivPwdIcon, @NonNull LinearLayout llEmail,
      @NonNull RelativeLayout rlCountry, @NonNull TextView tvCountry) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etPassword = etPassword;
    this.ivClearEmailIcon = ivClearEmailIcon;
    this.ivClearEmailPwdIcon = ivClearEmailPwdIcon;
    this.ivPwdIcon = ivPwdIcon;
    this.llEmail = llEmail;
    this.rlCountry = rlCountry;
    this.tvCountry = tvCountry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountFragmentRegisterEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountFragmentRegisterEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the inflater build layout params from the parent while
    // attachment is done by hand below; with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.account__fragment_register_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountFragmentRegisterEmailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step sets id before its lookup, so a break leaves id pointing at the first missing
    // view; lookups run in this order and stop at the first miss.
    missingId: {
      id = R.id.et_email;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_clear_email_icon;
      ImageView ivClearEmailIcon = rootView.findViewById(id);
      if (ivClearEmailIcon == null) {
        break missingId;
      }

      id = R.id.iv_clear_email_pwd_icon;
      ImageView ivClearEmailPwdIcon = rootView.findViewById(id);
      if (ivClearEmailPwdIcon == null) {
        break missingId;
      }

      id = R.id.iv_pwd_icon;
      ImageView ivPwdIcon = rootView.findViewById(id);
      if (ivPwdIcon == null) {
        break missingId;
      }

      LinearLayout llEmail = (LinearLayout) rootView;

      id = R.id.rl_country;
      RelativeLayout rlCountry = rootView.findViewById(id);
      if (rlCountry == null) {
        break missingId;
      }

      id = R.id.tv_country;
      TextView tvCountry = rootView.findViewById(id);
      if (tvCountry == null) {
        break missingId;
      }

      return new AccountFragmentRegisterEmailBinding((LinearLayout) rootView, etEmail, etPassword,
          ivClearEmailIcon, ivClearEmailPwdIcon, ivPwdIcon, llEmail, rlCountry, tvCountry);
    }
    // Turns the numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
