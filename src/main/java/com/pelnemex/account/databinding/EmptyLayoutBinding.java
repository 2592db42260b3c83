package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

import java.util.Objects;

/**
 * A view binding class for the layout file {@code empty_layout.xml}.
 *
 * <p>For a detailed description of the views exported by the layout, see the
 * layout definition at {@code empty_layout.xml}.
 *
 * @see EmptyLayoutBinding#inflate
 * @see EmptyLayoutBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)
 * @see EmptyLayoutBinding#bind
 */
public final class EmptyLayoutBinding implements ViewBinding {
  /**
   * The layout exports no child views, so the root is the binding's only state.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Private, so instances come only from bind, after the null check.
   */
  private EmptyLayoutBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of the layout file {@code empty_layout.xml}.
   * <p>This method uses a parent-less
   * {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} from the view's root view.
   * In order to specify a set of layout params, the
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} variant should be used.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of EmptyLayoutBinding for the inflated view.
   */
  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of the layout file {@code empty_layout.xml}.
   * <p>This method has the option to attach the view to the supplied parent ViewGroup,
   * using parent's {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values
   * specified in the layout file.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent An optional parent ViewGroup to attach the inflated view to, and use its
   *     {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values.
   * @param attachToParent Whether to immediately attach the view to the parent ViewGroup.
   * @return A new instance of EmptyLayoutBinding for the inflated view.
   */
  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams here. Attaching is a separate step.
    View root = inflater.inflate(R.layout.empty_layout, parent, false);
    if (attachToParent) {
      // With attachToParent true, a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of the layout file
   * {@code empty_layout.xml}.
   * <p>This method should be used to get a view binding from a previously inflated view.
   *
   * @param rootView Root View Binding the view with.
   * @return A new instance of EmptyLayoutBinding for the provided root view.
   * @throws NullPointerException If the provided rootView is null or if the provided
   *     view is not from the layout file {@code empty_layout.xml}.
   */
  @NonNull
  public static EmptyLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed silently and leave getRoot returning null. This check throws
    // NullPointerException with the message "rootView" instead. With no child ids to look up, it
    // is the only check.
    Objects.requireNonNull(rootView, "rootView");
    // A root of any class other than FrameLayout throws ClassCastException here.
    return new EmptyLayoutBinding((FrameLayout) rootView);
  }
}
