package com.pelnemex.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.account.R;

/**
 * A view binding class for the layout file {@code activity_account_country_area.xml}.
 *
 * <p>For a detailed description of the views exported by the layout, see the
 * layout definition at {@code activity_account_country_area.xml}.
 *
 * @see ActivityAccountCountryAreaBinding#inflate
 * @see ActivityAccountCountryAreaBinding#inflate(android.view.LayoutInflater, android.view.ViewGroup, boolean)
 * @see ActivityAccountCountryAreaBinding#bind
 */
public final class ActivityAccountCountryAreaBinding implements ViewBinding {
  /**
   * Kept private with its concrete type. Callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  /**
   * This field holds a nested binding rather than a view. Its root is the view carrying the
   * include's id.
   */
  @NonNull
  public final LayoutAccountTitleBinding includeAccountTitle;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ListView lvCountryCode;

  @NonNull
  public final RelativeLayout rlSearchBox;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View vSpace;

  /**
   * Private, so every field is set once from bind's non-null lookups.
   */
  private ActivityAccountCountryAreaBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etSearch, @NonNull LayoutAccountTitleBinding includeAccountTitle,
      @NonNull ImageView ivIcon, @NonNull ListView lvCountryCode,
      @NonNull RelativeLayout rlSearchBox, @NonNull View vSpace) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.includeAccountTitle = includeAccountTitle;
    this.ivIcon = ivIcon;
    this.lvCountryCode = lvCountryCode;
    this.rlSearchBox = rlSearchBox;
    this.vSpace = vSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_country_area.xml}.
   * <p>This method uses a parent-less
   * {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} from the view's root view.
   * In order to specify a set of layout params, the
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} variant should be used.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @return A new instance of ActivityAccountCountryAreaBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountCountryAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates a new instance of the layout file {@code activity_account_country_area.xml}.
   * <p>This method has the option to attach the view to the supplied parent ViewGroup,
   * using parent's {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values
   * specified in the layout file.
   *
   * @param inflater The LayoutInflater used to inflate the view.
   * @param parent An optional parent ViewGroup to attach the inflated view to, and use its
   *     {@link ViewGroup#generateLayoutParams(AttributeSet) LayoutParams} values.
   * @param attachToParent Whether to immediately attach the view to the parent ViewGroup.
   * @return A new instance of ActivityAccountCountryAreaBinding for the inflated view.
   */
  @NonNull
  public static ActivityAccountCountryAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies LayoutParams. Attaching, if requested, is done
    // separately just below.
    View root = inflater.inflate(R.layout.activity_account_country_area, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the provided {@code View} to a new instance of the layout file
   * {@code activity_account_country_area.xml}.
   * <p>This method should be used to get a view binding from a previously inflated view.
   *
   * @param rootView Root View Binding the view with.
   * @return A new instance of ActivityAccountCountryAreaBinding for the provided root view.
   * @throws NullPointerException If the provided rootView is null or if the provided
   *     view is not from the layout file {@code activity_account_country_area.xml}.
   */
  @NonNull
  public static ActivityAccountCountryAreaBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // A break from any lookup falls through to the throw after this block, so the reported id is
    // the first one missing in the order below.
    missingId: {
      id = R.id.et_search;
      // The result of findViewById is cast to the declared type at this assignment. A view of
      // another class under this id throws ClassCastException instead of breaking out.
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.include_account_title;
      View includeAccountTitle = rootView.findViewById(id);
      if (includeAccountTitle == null) {
        break missingId;
      }
      // The view found under the include id is the root passed to the nested binding's bind. This
      // happens only after the null check above.
      LayoutAccountTitleBinding binIncludeAccountTitle = LayoutAccountTitleBinding.bind(includeAccountTitle);

      id = R.id.iv_icon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.lv_country_code;
      ListView lvCountryCode = rootView.findViewById(id);
      if (lvCountryCode == null) {
        break missingId;
      }

      id = R.id.rl_search_box;
      RelativeLayout rlSearchBox = rootView.findViewById(id);
      if (rlSearchBox == null) {
        break missingId;
      }

      id = R.id.v_space;
      View vSpace = rootView.findViewById(id);
      if (vSpace == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, after all six lookups have
      // passed.
      return new ActivityAccountCountryAreaBinding((LinearLayout) rootView, etSearch,
          binIncludeAccountTitle, ivIcon, lvCountryCode, rlSearchBox, vSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
