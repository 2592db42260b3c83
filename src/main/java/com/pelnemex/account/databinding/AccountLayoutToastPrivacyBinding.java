/*
 * Binds the privacy toast layout, which has no child views the code needs, so the binding holds
 * only its LinearLayout root.
 */
package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

public final class AccountLayoutToastPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AccountLayoutToastPrivacyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountLayoutToastPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountLayoutToastPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account__layout_toast_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountLayoutToastPrivacyBinding bind(@NonNull View rootView) {
    // Guards the one input used, since no findViewById call would fail first for a null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Casts without checking the type; a root that is not a LinearLayout raises
    // ClassCastException.
    return new AccountLayoutToastPrivacyBinding((LinearLayout) rootView);
  }
}
