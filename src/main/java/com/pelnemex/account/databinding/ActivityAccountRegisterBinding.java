package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;
import com.pelnemex.account.ui.widget.PrivacyToastView;

/**
 * A view binding class for the layout file {@code activity_account_register.xml}.
 *
 * <p>For a detailed description of the views exported by the layout, see the
 * layout definition at {@code activity_account_register.xml}.
 *
 * @see ActivityAccountRegisterBinding#inflate
 * @see ActivityAccountRegisterBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)
 * @see ActivityAccountRegisterBinding#bind
 */
public final class ActivityAccountRegisterBinding implements ViewBinding {
  /**
   * The root keeps its LinearLayout type, so getRoot needs no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final ImageView ivCheckBox;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llLoginEn;

  @NonNull
  public final LinearLayout llTab;

  /**
   * PrivacyToastView is a custom class. The view under this id must be that class or a subclass.
   */
  @NonNull
  public final PrivacyToastView ptvToast;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvPolicy;

  @NonNull
  public final TextView tvRegister;

  /**
   * This field is declared ImageView whatever its prefix suggests. The view under tv_tab_email
   * must be an ImageView, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvTabEmail;

  /**
   * Like tvTabEmail, this must be an ImageView in the layout, not a TextView.
   */
  @NonNull
  public final ImageView tvTabPhone;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every one of the twelve views is set once, from bind, after its null check.
   */
  private ActivityAccountRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flFragment, @NonNull ImageView ivCheckBox, @NonNull ImageView ivClose,
      @NonNull LinearLayout llLoginEn, @NonNull LinearLayout llTab,
      @NonNull PrivacyToastView ptvToast, @NonNull TextView tvLogin, @NonNull TextView tvPolicy,
      @NonNull TextView tvRegister, @NonNull ImageView tvTabEmail, @NonNull ImageView tvTabPhone,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flFragment = flFragment;
    this.ivCheckBox = ivCheckBox;
    this.ivClose = ivClose;
    this.llLoginEn = llLoginEn;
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

  /**
   * Inflates a new instance of the layout file {@code activity_account_register.xml}.
   * <p>This method uses a parent-less
   * {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} from the view's root view.
   * In order to specify a set of layout params, the
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} variant should be used.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of ActivityAccountRegisterBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_register.xml}.
   * <p>This method has the option to attach the view to the supplied parent ViewGroup,
   * using parent's {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values
   * specified in the layout file.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent An optional parent ViewGroup to attach the inflated view to, and use its
   *     {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values.
   * @param attachToParent Whether to immediately attach the view to the parent ViewGroup.
   * @return A new instance of ActivityAccountRegisterBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. The parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.activity_account_register, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of the layout file
   * {@code activity_account_register.xml}.
   * <p>This method should be used to get a view binding from a previously inflated view.
   *
   * @param rootView Root View Binding the view with.
   * @return A new instance of ActivityAccountRegisterBinding for the provided root view.
   * @throws NullPointerException If the provided rootView is null or if the provided
   *     view is not from the layout file {@code activity_account_register.xml}.
   */
  @NonNull
  public static ActivityAccountRegisterBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Any break skips the return and reaches the throw below with id still set to that view.
    // Lookups run in the order written, so only the first missing view is reported even if several
    // are absent.
    missingId: {
      id = R.id.fl_fragment;
      FrameLayout flFragment = rootView.findViewById(id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.iv_check_box;
      // Each assignment casts the found view to its declared type. A view of another class under
      // the id throws ClassCastException instead of breaking out.
      ImageView ivCheckBox = rootView.findViewById(id);
      if (ivCheckBox == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_login_en;
      LinearLayout llLoginEn = rootView.findViewById(id);
      if (llLoginEn == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ptv_toast;
      // The cast to PrivacyToastView happens at this assignment.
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

      // Throws ClassCastException if the root is not a LinearLayout, after all twelve lookups
      // pass.
      return new ActivityAccountRegisterBinding((LinearLayout) rootView, flFragment, ivCheckBox,
          ivClose, llLoginEn, llTab, ptvToast, tvLogin, tvPolicy, tvRegister, tvTabEmail,
          tvTabPhone, tvTitle);
    }
    // Names the first missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
