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

/**
 * A view binding class for the layout file {@code activity_account_reset_pwd.xml}.
 *
 * <p>For a detailed description of the views exported by the layout, see the
 * layout definition at {@code activity_account_reset_pwd.xml}.
 *
 * @see ActivityAccountResetPwdBinding#inflate
 * @see ActivityAccountResetPwdBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)
 * @see ActivityAccountResetPwdBinding#bind
 */
public final class ActivityAccountResetPwdBinding implements ViewBinding {
  /**
   * Private with its concrete LinearLayout type, so getRoot returns it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llTab;

  /**
   * Each tab view has a second copy with the Cn suffix, under its own id. Both copies are
   * required, so both must exist in the layout or bind fails.
   */
  @NonNull
  public final LinearLayout llTabCn;

  /**
   * Declared ImageView. The view under tv_tab_email must be an ImageView whatever its prefix.
   */
  @NonNull
  public final ImageView tvTabEmail;

  @NonNull
  public final ImageView tvTabEmailCn;

  @NonNull
  public final ImageView tvTabPhone;

  @NonNull
  public final ImageView tvTabPhoneCn;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so all nine views are set once, by bind, after each passed its null check.
   */
  private ActivityAccountResetPwdBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentLayout, @NonNull ImageView ivClose,
      @NonNull LinearLayout llTab, @NonNull LinearLayout llTabCn, @NonNull ImageView tvTabEmail,
      @NonNull ImageView tvTabEmailCn, @NonNull ImageView tvTabPhone,
      @NonNull ImageView tvTabPhoneCn, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContentLayout = flContentLayout;
    this.ivClose = ivClose;
    this.llTab = llTab;
    this.llTabCn = llTabCn;
    this.tvTabEmail = tvTabEmail;
    this.tvTabEmailCn = tvTabEmailCn;
    this.tvTabPhone = tvTabPhone;
    this.tvTabPhoneCn = tvTabPhoneCn;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_reset_pwd.xml}.
   * <p>This method uses a parent-less
   * {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} from the view's root view.
   * In order to specify a set of layout params, the
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} variant should be used.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of ActivityAccountResetPwdBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountResetPwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_reset_pwd.xml}.
   * <p>This method has the option to attach the view to the supplied parent ViewGroup,
   * using parent's {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values
   * specified in the layout file.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent An optional parent ViewGroup to attach the inflated view to, and use its
   *     {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values.
   * @param attachToParent Whether to immediately attach the view to the parent ViewGroup.
   * @return A new instance of ActivityAccountResetPwdBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountResetPwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for LayoutParams. The inflater does not attach the root.
    View root = inflater.inflate(R.layout.activity_account_reset_pwd, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of the layout file
   * {@code activity_account_reset_pwd.xml}.
   * <p>This method should be used to get a view binding from a previously inflated view.
   *
   * @param rootView Root View Binding the view with.
   * @return A new instance of ActivityAccountResetPwdBinding for the provided root view.
   * @throws NullPointerException If the provided rootView is null or if the provided
   *     view is not from the layout file {@code activity_account_reset_pwd.xml}.
   */
  @NonNull
  public static ActivityAccountResetPwdBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // A break from any lookup skips the return and ends at the throw below. A null rootView throws
    // at the first findViewById instead.
    missingId: {
      // Views are checked in the order written, so with several missing, the earliest in this
      // order is the one named.
      id = R.id.fl_content_layout;
      FrameLayout flContentLayout = rootView.findViewById(id);
      if (flContentLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ll_tab_cn;
      LinearLayout llTabCn = rootView.findViewById(id);
      if (llTabCn == null) {
        break missingId;
      }

      id = R.id.tv_tab_email;
      // The cast to the declared type happens at each assignment. A view of another class under
      // the id throws ClassCastException rather than taking the missing-view path.
      ImageView tvTabEmail = rootView.findViewById(id);
      if (tvTabEmail == null) {
        break missingId;
      }

      id = R.id.tv_tab_email_cn;
      ImageView tvTabEmailCn = rootView.findViewById(id);
      if (tvTabEmailCn == null) {
        break missingId;
      }

      id = R.id.tv_tab_phone;
      ImageView tvTabPhone = rootView.findViewById(id);
      if (tvTabPhone == null) {
        break missingId;
      }

      id = R.id.tv_tab_phone_cn;
      ImageView tvTabPhoneCn = rootView.findViewById(id);
      if (tvTabPhoneCn == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityAccountResetPwdBinding((LinearLayout) rootView, flContentLayout, ivClose,
          llTab, llTabCn, tvTabEmail, tvTabEmailCn, tvTabPhone, tvTabPhoneCn, tvTitle);
    }
    // Converts the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
