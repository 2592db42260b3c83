/*
 * Binds the view tree of R.layout.fragment_email_reset_pwd, keeping nine typed references to its
 * children alongside the LinearLayout root. Callers either inflate through one of the two inflate
 * overloads or pass an existing root to bind. Every path ends in bind, which either returns a
 * fully populated instance or throws, naming the first missing id.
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

public final class FragmentEmailResetPwdBinding implements ViewBinding {
  /**
   * The same view object that bind received; getRoot returns it, and it is the view that inflate
   * attaches when attachToParent is true.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEmailCaptcha;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivClearEmailIcon;

  @NonNull
  public final ImageView ivClearEmailPwdIcon;

  @NonNull
  public final ImageView ivPwdIcon;

  @NonNull
  public final LinearLayout llEmail;

  @NonNull
  public final TextView tvEmailGet;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Private, so instances come only from bind, after each argument has been checked to be
   * non-null.
   */
  private FragmentEmailResetPwdBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail,
      @NonNull EditText etEmailCaptcha, @NonNull EditText etPassword,
      @NonNull ImageView ivClearEmailIcon, @NonNull ImageView ivClearEmailPwdIcon,
      @NonNull ImageView ivPwdIcon, @NonNull LinearLayout llEmail, @NonNull TextView tvEmailGet,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etEmailCaptcha = etEmailCaptcha;
    this.etPassword = etPassword;
    this.ivClearEmailIcon = ivClearEmailIcon;
    this.ivClearEmailPwdIcon = ivClearEmailPwdIcon;
    this.ivPwdIcon = ivPwdIcon;
    this.llEmail = llEmail;
    this.tvEmailGet = tvEmailGet;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the returned root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and then adds the view itself. This way root stays the
    // layout's own view rather than the parent, which is the view bind needs to cast and search.
    View root = inflater.inflate(R.layout.fragment_email_reset_pwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailResetPwdBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the root and its descendants. The label lets any failed lookup leave
    // the block with id still set to the missing view; for example, if et_password is not found,
    // the message names et_password.
    missingId: {
      id = R.id.et_email;
      EditText etEmail = (EditText) rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_email_captcha;
      EditText etEmailCaptcha = (EditText) rootView.findViewById(id);
      if (etEmailCaptcha == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = (EditText) rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_clear_email_icon;
      ImageView ivClearEmailIcon = (ImageView) rootView.findViewById(id);
      if (ivClearEmailIcon == null) {
        break missingId;
      }

      id = R.id.iv_clear_email_pwd_icon;
      ImageView ivClearEmailPwdIcon = (ImageView) rootView.findViewById(id);
      if (ivClearEmailPwdIcon == null) {
        break missingId;
      }

      id = R.id.iv_pwd_icon;
      ImageView ivPwdIcon = (ImageView) rootView.findViewById(id);
      if (ivPwdIcon == null) {
        break missingId;
      }

      id = R.id.ll_email;
      LinearLayout llEmail = (LinearLayout) rootView.findViewById(id);
      if (llEmail == null) {
        break missingId;
      }

      id = R.id.tv_email_get;
      TextView tvEmailGet = (TextView) rootView.findViewById(id);
      if (tvEmailGet == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = (TextView) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new FragmentEmailResetPwdBinding((LinearLayout) rootView, etEmail, etEmailCaptcha,
          etPassword, ivClearEmailIcon, ivClearEmailPwdIcon, ivPwdIcon, llEmail, tvEmailGet,
          tvSubmit);
    }
    // Throws NullPointerException with the full resource name in the package:type/entry form
    // rather than the bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
