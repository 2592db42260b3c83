/*
 * Binds the registration layout layout_account_register. Its root is a LinearLayout with a
 * check-box icon, a tab row with two tab images, login and register text views, a policy text and
 * a privacy toast view. The inflate overloads inflate the layout and hand the root to bind. bind
 * resolves each view by id and throws a NullPointerException naming the first one absent, so no
 * instance exists with a null field.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;
import com.pelnemex.account.ui.widget.PrivacyToastView;

public final class LayoutAccountRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final PrivacyToastView ptvToast;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvRegister;

  /**
   * This field is typed as ImageView, so the view with id tv_tab_email must be an ImageView or a
   * subclass. Otherwise the assignment in bind throws ClassCastException, and the same holds for
   * tvTabPhone.
   */
  @NonNull
  public final ImageView tvTabEmail;

  @NonNull
  public final ImageView tvTabPhone;

  @NonNull
  public final TextView tvTitle;

  private LayoutAccountRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCheckBox, @NonNull LinearLayout llTab,
      @NonNull PrivacyToastView ptvToast, @NonNull TextView tvLogin, @NonNull TextView tvPolicy,
      @NonNull TextView tvRegister, @NonNull ImageView tvTabEmail, @NonNull ImageView tvTabPhone,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivCheckBox = ivCheckBox;
    this.llTab = llTab;
    this.ptvToast = ptvToast;
    this.tvLogin = tvLogin;
    this.tvPolicy = tvPolicy;
    this.tvRegister = tvRegister;
    this.tvTabEmail = tvTabEmail;
    this.tvTabPhone = tvTabPhone;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAccountRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a binding with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAccountRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params during inflation. The view is added to it below
    // only if attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.layout_account_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAccountRegisterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that could not be found.
    int id;
    // Setting id before each findViewById keeps the error message accurate. For example, with
    // tv_register missing, id holds R.id.tv_register when control leaves the block.
    missingId: {
      id = R.id.iv_check_box;
      ImageView ivCheckBox = rootView.findViewById(id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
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

      id = R.id.tv_register;
      TextView tvRegister = rootView.findViewById(id);
      if (tvRegister == null) {
        break missingId;
      }

      id = R.id.tv_tab_email;
      ImageView tvTabEmail = rootView.findViewById(id);
      if (tvTabEmail == null) {
        break missingId;
      }

      id = R.id.tv_tab_phone;
      ImageView tvTabPhone = rootView.findViewById(id);
      if (tvTabPhone == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Every lookup has passed at this point. Casting the root to LinearLayout throws
      // ClassCastException if the layout's root is a different type.
      return new LayoutAccountRegisterBinding((LinearLayout) rootView, ivCheckBox, llTab,
          ptvToast, tvLogin, tvPolicy, tvRegister, tvTabEmail, tvTabPhone, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
