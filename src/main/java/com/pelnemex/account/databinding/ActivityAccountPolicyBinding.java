package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;
import com.tortadex.lib_base.widgt.FixedWebView;

/**
 * A view binding class for the layout file {@code activity_account_policy.xml}.
 *
 * <p>For a detailed description of the views exported by the layout, see the
 * layout definition at {@code activity_account_policy.xml}.
 *
 * @see ActivityAccountPolicyBinding#inflate
 * @see ActivityAccountPolicyBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)
 * @see ActivityAccountPolicyBinding#bind
 */
public final class ActivityAccountPolicyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * FixedWebView comes from another package. The view under this id must be that class or a
   * subclass.
   */
  @NonNull
  public final FixedWebView fwvWebView;

  /**
   * A nested binding for an included layout, built from the view that carries the include's id.
   */
  @NonNull
  public final LayoutAccountTitleBinding includeAccountTitle;

  @NonNull
  public final ProgressBar pbProgressBar;

  /**
   * Private, so every field comes from bind after its null check.
   */
  private ActivityAccountPolicyBinding(@NonNull LinearLayout rootView,
      @NonNull FixedWebView fwvWebView, @NonNull LayoutAccountTitleBinding includeAccountTitle,
      @NonNull ProgressBar pbProgressBar) {
    this.rootView = rootView;
    this.fwvWebView = fwvWebView;
    this.includeAccountTitle = includeAccountTitle;
    this.pbProgressBar = pbProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_policy.xml}.
   * <p>This method uses a parent-less
   * {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} from the view's root view.
   * In order to specify a set of layout params, the
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} variant should be used.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of ActivityAccountPolicyBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_policy.xml}.
   * <p>This method has the option to attach the view to the supplied parent ViewGroup,
   * using parent's {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values
   * specified in the layout file.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent An optional parent ViewGroup to attach the inflated view to, and use its
   *     {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values.
   * @param attachToParent Whether to immediately attach the view to the parent ViewGroup.
   * @return A new instance of ActivityAccountPolicyBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes LayoutParams here. Attaching is a separate step below.
    View root = inflater.inflate(R.layout.activity_account_policy, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of the layout file
   * {@code activity_account_policy.xml}.
   * <p>This method should be used to get a view binding from a previously inflated view.
   *
   * @param rootView Root View Binding the view with.
   * @return A new instance of ActivityAccountPolicyBinding for the provided root view.
   * @throws NullPointerException If the provided rootView is null or if the provided
   *     view is not from the layout file {@code activity_account_policy.xml}.
   */
  @NonNull
  public static ActivityAccountPolicyBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // A break from any lookup skips the return and reaches the throw below. A null rootView throws
    // at the first findViewById instead.
    missingId: {
      id = R.id.fwv_webView;
      // The found view is cast to FixedWebView at this assignment. A different class under this id
      // throws ClassCastException rather than taking the missing-view path.
      FixedWebView fwvWebView = rootView.findViewById(id);
      if (fwvWebView == null) {
        break missingId;
      }

      id = R.id.include_account_title;
      View includeAccountTitle = rootView.findViewById(id);
      if (includeAccountTitle == null) {
        break missingId;
      }
      // Runs only after the included root has passed the null check above. The nested fields come
      // from this call.
      LayoutAccountTitleBinding binIncludeAccountTitle = LayoutAccountTitleBinding.bind(includeAccountTitle);

      id = R.id.pb_progressBar;
      ProgressBar pbProgressBar = rootView.findViewById(id);
      if (pbProgressBar == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout.
      return new ActivityAccountPolicyBinding((LinearLayout) rootView, fwvWebView,
          binIncludeAccountTitle, pbProgressBar);
    }
    // Reports the first missing view by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
