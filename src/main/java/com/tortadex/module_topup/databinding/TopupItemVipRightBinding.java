/*
 * Binding for the topup_item_vip_right layout that holds its ImageView, its LinearLayout and its
 * TextView as final fields and declares no bindable variables. Every inflate and bind factory
 * forwards to ViewDataBinding with this layout's id, using DataBindingUtil.getDefaultComponent()
 * when no component is supplied, and a concrete subclass builds the actual instance.
 */
package com.tortadex.module_topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.R;

public abstract class TopupItemVipRightBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llRightsItem;

  @NonNull
  public final TextView tvRights;

  protected TopupItemVipRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivRight, LinearLayout llRightsItem, TextView tvRights) {
    // The local field count is passed through unchanged; the subclass passes 0 because it
    // registers no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRight = ivRight;
    this.llRightsItem = llRightsItem;
    this.tvRights = tvRights;
  }

  @NonNull
  public static TopupItemVipRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopupItemVipRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates topup_item_vip_right with the given parent and attach flag and returns its binding.
    return ViewDataBinding.<TopupItemVipRightBinding>inflateInternal(inflater, R.layout.topup_item_vip_right, root, attachToRoot, component);
  }

  @NonNull
  public static TopupItemVipRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopupItemVipRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must place the returned root
    // view itself.
    return ViewDataBinding.<TopupItemVipRightBinding>inflateInternal(inflater, R.layout.topup_item_vip_right, null, false, component);
  }

  public static TopupItemVipRightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopupItemVipRightBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view against the topup_item_vip_right layout id and casts the result to
    // this type.
    return (TopupItemVipRightBinding)bind(component, view, R.layout.topup_item_vip_right);
  }
}
