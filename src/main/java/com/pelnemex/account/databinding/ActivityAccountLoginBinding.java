package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

/**
 * A view binding class for the layout file {@code activity_account_login.xml}.
 *
 * <p>For a detailed description of the views exported by the layout, see the
 * layout definition at {@code activity_account_login.xml}.
 *
 * @see ActivityAccountLoginBinding#inflate
 * @see ActivityAccountLoginBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)
 * @see ActivityAccountLoginBinding#bind
 */
public final class ActivityAccountLoginBinding implements ViewBinding {
  /**
   * The root here is a RelativeLayout, unlike the LinearLayout roots of the other activity
   * layouts. The casts in bind depend on this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContentLayout;

  @NonNull
  public final ImageView ivClose;

  /**
   * Private, so instances come only from bind with every view already found.
   */
  private ActivityAccountLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContentLayout, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.flContentLayout = flContentLayout;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_login.xml}.
   * <p>This method uses a parent-less
   * {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} from the view's root view.
   * In order to specify a set of layout params, the
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} variant should be used.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of ActivityAccountLoginBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_login.xml}.
   * <p>This method has the option to attach the view to the supplied parent ViewGroup,
   * using parent's {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values
   * specified in the layout file.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent An optional parent ViewGroup to attach the inflated view to, and use its
   *     {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values.
   * @param attachToParent Whether to immediately attach the view to the parent ViewGroup.
   * @return A new instance of ActivityAccountLoginBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build LayoutParams for the root. The inflater does not attach
    // it.
    View root = inflater.inflate(R.layout.activity_account_login, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of the layout file
   * {@code activity_account_login.xml}.
   * <p>This method should be used to get a view binding from a previously inflated view.
   *
   * @param rootView Root View Binding the view with.
   * @return A new instance of ActivityAccountLoginBinding for the provided root view.
   * @throws NullPointerException If the provided rootView is null or if the provided
   *     view is not from the layout file {@code activity_account_login.xml}.
   */
  @NonNull
  public static ActivityAccountLoginBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks to the throw below with id still naming that view. A null rootView
    // throws at the first findViewById.
    missingId: {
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

      // A root of any class other than RelativeLayout throws ClassCastException here.
      return new ActivityAccountLoginBinding((RelativeLayout) rootView, flContentLayout, ivClose);
    }
    // The message names the first view missing in lookup order, by full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
