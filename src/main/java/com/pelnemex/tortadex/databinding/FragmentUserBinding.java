/*
 * Holds final, typed references to 24 views of fragment_user and a bindable click handler, filled
 * in once by the subclass constructor. Static factories inflate the layout or bind an existing
 * view through ViewDataBinding, using DataBindingUtil's default component unless a component is
 * passed to the deprecated overloads. The subclass provides the click-handler setter, which stores
 * into mClickHandler and schedules the rebind that wires the listeners.
 */
package com.pelnemex.tortadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.fragment.UserFragment;

/**
 * Typed references to the views of fragment_user: the user centre tab.
 */
public abstract class FragmentUserBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView betaEntry;

  @NonNull
  public final LinearLayout coinLayout;

  @NonNull
  public final TextView coinText;

  @NonNull
  public final LinearLayout couponLayout;

  @NonNull
  public final TextView couponText;

  @NonNull
  public final ImageView ivUserHeadDefault;

  /**
   * Several fields are TextViews despite layout-style prefixes: llFeedbackInfo here, and
   * rlAboutUs, rlFeedback, rlPrivilege, rlSetting and rlShare below.
   */
  @NonNull
  public final TextView llFeedbackInfo;

  @NonNull
  public final LinearLayout loginInfoLayout;

  @NonNull
  public final LinearLayout loginPromptView;

  @NonNull
  public final LinearLayout memberEntry;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final LinearLayout privilegeLayout;

  @NonNull
  public final LinearLayout rechargeLayout;

  @NonNull
  public final TextView rlAboutUs;

  @NonNull
  public final TextView rlFeedback;

  @NonNull
  public final TextView rlPrivilege;

  @NonNull
  public final TextView rlSetting;

  @NonNull
  public final TextView rlShare;

  @NonNull
  public final RelativeLayout rlUserLogin;

  /**
   * A Switch; the subclass gives it the same click listener as the text rows.
   */
  @NonNull
  public final Switch switchLog;

  @NonNull
  public final TextView tvClickLogin;

  @NonNull
  public final TextView tvCoupon;

  @NonNull
  public final TextView tvRecharge;

  @Bindable
  protected UserFragment.UserClickHandler mClickHandler;

  /**
   * Parameters follow the field names alphabetically. Thirteen are TextViews and seven are
   * LinearLayouts, so swapping two of the same type still compiles but wires the wrong view.
   */
  protected FragmentUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView avatarImage,
      TextView betaEntry,
      LinearLayout coinLayout,
      TextView coinText,
      LinearLayout couponLayout,
      TextView couponText,
      ImageView ivUserHeadDefault,
      TextView llFeedbackInfo,
      LinearLayout loginInfoLayout,
      LinearLayout loginPromptView,
      LinearLayout memberEntry,
      TextView nicknameText,
      LinearLayout privilegeLayout,
      LinearLayout rechargeLayout,
      TextView rlAboutUs,
      TextView rlFeedback,
      TextView rlPrivilege,
      TextView rlSetting,
      TextView rlShare,
      RelativeLayout rlUserLogin,
      Switch switchLog,
      TextView tvClickLogin,
      TextView tvCoupon,
      TextView tvRecharge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.betaEntry = betaEntry;
    this.coinLayout = coinLayout;
    this.coinText = coinText;
    this.couponLayout = couponLayout;
    this.couponText = couponText;
    this.ivUserHeadDefault = ivUserHeadDefault;
    this.llFeedbackInfo = llFeedbackInfo;
    this.loginInfoLayout = loginInfoLayout;
    this.loginPromptView = loginPromptView;
    this.memberEntry = memberEntry;
    this.nicknameText = nicknameText;
    this.privilegeLayout = privilegeLayout;
    this.rechargeLayout = rechargeLayout;
    this.rlAboutUs = rlAboutUs;
    this.rlFeedback = rlFeedback;
    this.rlPrivilege = rlPrivilege;
    this.rlSetting = rlSetting;
    this.rlShare = rlShare;
    this.rlUserLogin = rlUserLogin;
    this.switchLog = switchLog;
    this.tvClickLogin = tvClickLogin;
    this.tvCoupon = tvCoupon;
    this.tvRecharge = tvRecharge;
  }

  public abstract void setClickHandler(@Nullable UserFragment.UserClickHandler clickHandler);

  @Nullable
  public UserFragment.UserClickHandler getClickHandler() {
    // Null until a handler has been set, or after it was set to null.
    return mClickHandler;
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates with the default component; attachToRoot decides whether the result is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentUserBinding>inflateInternal(inflater, R.layout.fragment_user, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // In this variant the view is inflated without a parent and is not attached.
    return ViewDataBinding.<FragmentUserBinding>inflateInternal(inflater, R.layout.fragment_user, null, false, bindingComponent);
  }

  public static FragmentUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentUserBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view belongs to fragment_user.
    return (FragmentUserBinding)bind(bindingComponent, view, R.layout.fragment_user);
  }
}
