package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

/**
 * A view binding class for the layout file {@code activity_account_binder.xml}.
 *
 * <p>For a detailed description of the views exported by the layout, see the
 * layout definition at {@code activity_account_binder.xml}.
 *
 * @see ActivityAccountBinderBinding#inflate
 * @see ActivityAccountBinderBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)
 * @see ActivityAccountBinderBinding#bind
 */
public final class ActivityAccountBinderBinding implements ViewBinding {
  /**
   * The root keeps its concrete LinearLayout type, so getRoot hands it back without a cast at the
   * call site.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flFragment;

  @NonNull
  public final ImageView ivClose;

  /**
   * Instances come only from bind, which has already checked that every view is non-null.
   */
  private ActivityAccountBinderBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flFragment, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.flFragment = flFragment;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_binder.xml}.
   * <p>This method uses a parent-less
   * {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} from the view's root view.
   * In order to specify a set of layout params, the
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} variant should be used.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of ActivityAccountBinderBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountBinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_binder.xml}.
   * <p>This method has the option to attach the view to the supplied parent ViewGroup,
   * using parent's {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values
   * specified in the layout file.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent An optional parent ViewGroup to attach the inflated view to, and use its
   *     {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values.
   * @param attachToParent Whether to immediately attach the view to the parent ViewGroup.
   * @return A new instance of ActivityAccountBinderBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountBinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams for the root here. The inflater never attaches the
    // root, so attaching happens once, below.
    View root = inflater.inflate(R.layout.activity_account_binder, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null despite @Nullable, or this line
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of the layout file
   * {@code activity_account_binder.xml}.
   * <p>This method should be used to get a view binding from a previously inflated view.
   *
   * @param rootView Root View Binding the view with.
   * @return A new instance of ActivityAccountBinderBinding for the provided root view.
   * @throws NullPointerException If the provided rootView is null or if the provided
   *     view is not from the layout file {@code activity_account_binder.xml}.
   */
  @NonNull
  public static ActivityAccountBinderBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Any break skips the return and lands on the throw below. Views are checked in the order
    // written, so the error names the first missing one. A null rootView fails at the first
    // findViewById with a plain NullPointerException.
    missingId: {
      id = R.id.fl_fragment;
      FrameLayout flFragment = rootView.findViewById(id);
      if (flFragment == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, even when both
      // child ids were found.
      return new ActivityAccountBinderBinding((LinearLayout) rootView, flFragment, ivClose);
    }
    // Turns the numeric id into its full resource name, in the package:id/entry form, so the
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
