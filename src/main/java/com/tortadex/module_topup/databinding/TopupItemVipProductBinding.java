/*
 * Binds the topup_item_vip_product layout to a VIPProductItemViewModel. It exposes the layout's
 * four text views and three plain views as final fields, and the view model as a bindable
 * property. Every static inflate and bind factory forwards to ViewDataBinding with this layout's
 * id. The overloads without a component argument pass DataBindingUtil.getDefaultComponent(). A
 * concrete subclass implements setViewModel and performs the view updates, and getViewModel simply
 * returns whatever value was last stored in mViewModel.
 */
package com.tortadex.module_topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.R;
import com.tortadex.module_topup.page.vip.VIPProductItemViewModel;

public abstract class TopupItemVipProductBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvRecommend;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVipPrice;

  @NonNull
  public final View vBlackShadow;

  @NonNull
  public final View vItemContent;

  @NonNull
  public final View vItemSelected;

  /**
   * Protected so that the subclass's setViewModel can write it; null is allowed and is returned
   * unchanged by getViewModel.
   */
  @Bindable
  protected VIPProductItemViewModel mViewModel;

  protected TopupItemVipProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvHint, TextView tvRecommend, TextView tvTitle, TextView tvVipPrice, View vBlackShadow,
      View vItemContent, View vItemSelected) {
    // _localFieldCount tells the base class how many observable fields the subclass may register
    // listeners on.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHint = tvHint;
    this.tvRecommend = tvRecommend;
    this.tvTitle = tvTitle;
    this.tvVipPrice = tvVipPrice;
    this.vBlackShadow = vBlackShadow;
    this.vItemContent = vItemContent;
    this.vItemSelected = vItemSelected;
  }

  public abstract void setViewModel(@Nullable VIPProductItemViewModel viewModel);

  @Nullable
  public VIPProductItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TopupItemVipProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopupItemVipProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root and attachToRoot arguments are passed through as given, so with attachToRoot false
    // the caller must add the returned root view itself.
    return ViewDataBinding.<TopupItemVipProductBinding>inflateInternal(inflater, R.layout.topup_item_vip_product, root, attachToRoot, component);
  }

  @NonNull
  public static TopupItemVipProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopupItemVipProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the root view comes back detached from any view group.
    return ViewDataBinding.<TopupItemVipProductBinding>inflateInternal(inflater, R.layout.topup_item_vip_product, null, false, component);
  }

  public static TopupItemVipProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopupItemVipProductBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view against the topup_item_vip_product layout id and casts the
    // result to this type.
    return (TopupItemVipProductBinding)bind(component, view, R.layout.topup_item_vip_product);
  }
}
