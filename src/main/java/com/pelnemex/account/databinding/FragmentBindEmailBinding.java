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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

/**
 * A view binding class for the layout file {@code fragment_bind_email.xml}.
 *
 * <p>For a detailed description of the views exported by the layout, see the
 * layout definition at {@code fragment_bind_email.xml}.
 *
 * @see FragmentBindEmailBinding#inflate
 * @see FragmentBindEmailBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)
 * @see FragmentBindEmailBinding#bind
 */
public final class FragmentBindEmailBinding implements ViewBinding {
  /**
   * Kept private with its concrete LinearLayout type, so getRoot returns it without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final ImageView ivClearEmailIcon;

  @NonNull
  public final RelativeLayout rlCountry;

  @NonNull
  public final TextView tvCountry;

  /**
   * Typed as AppCompatTextView, narrower than the TextView fields. The view under tv_submit must
   * be that class or a subclass.
   */
  @NonNull
  public final AppCompatTextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so each field is set once, by bind, after its null check.
   */
  private FragmentBindEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail,
      @NonNull ImageView ivClearEmailIcon, @NonNull RelativeLayout rlCountry,
      @NonNull TextView tvCountry, @NonNull AppCompatTextView tvSubmit, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.ivClearEmailIcon = ivClearEmailIcon;
    this.rlCountry = rlCountry;
    this.tvCountry = tvCountry;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of the layout file {@code fragment_bind_email.xml}.
   * <p>This method uses a parent-less
   * {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} from the view's root view.
   * In order to specify a set of layout params, the
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} variant should be used.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of FragmentBindEmailBinding for the inflated view.
   */
  @NonNull
  public static FragmentBindEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of the layout file {@code fragment_bind_email.xml}.
   * <p>This method has the option to attach the view to the supplied parent ViewGroup,
   * using parent's {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values
   * specified in the layout file.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent An optional parent ViewGroup to attach the inflated view to, and use its
   *     {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values.
   * @param attachToParent Whether to immediately attach the view to the parent ViewGroup.
   * @return A new instance of FragmentBindEmailBinding for the inflated view.
   */
  @NonNull
  public static FragmentBindEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies LayoutParams. Attaching is done below if
    // requested.
    View root = inflater.inflate(R.layout.fragment_bind_email, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of the layout file
   * {@code fragment_bind_email.xml}.
   * <p>This method should be used to get a view binding from a previously inflated view.
   *
   * @param rootView Root View Binding the view with.
   * @return A new instance of FragmentBindEmailBinding for the provided root view.
   * @throws NullPointerException If the provided rootView is null or if the provided
   *     view is not from the layout file {@code fragment_bind_email.xml}.
   */
  @NonNull
  public static FragmentBindEmailBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // A break from any lookup skips the return and reaches the throw below, with id naming that
    // view. A null rootView throws at the first findViewById instead.
    missingId: {
      // Lookups run in the order written, so if several views are missing, only the first in this
      // order is reported.
      id = R.id.et_email;
      EditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.iv_clear_email_icon;
      ImageView ivClearEmailIcon = rootView.findViewById(id);
      if (ivClearEmailIcon == null) {
        break missingId;
      }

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

      id = R.id.tv_submit;
      // The found view is cast to AppCompatTextView at this assignment. A plain TextView under
      // this id throws ClassCastException instead of breaking out.
      AppCompatTextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all six lookups
      // pass.
      return new FragmentBindEmailBinding((LinearLayout) rootView, etEmail, ivClearEmailIcon,
          rlCountry, tvCountry, tvSubmit, tvTitle);
    }
    // Gives the missing view's full resource name, in package:id/entry form, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
