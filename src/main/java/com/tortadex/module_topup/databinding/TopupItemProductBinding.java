/*
 * Gives the top-up product row a typed set of its five views and one view-model slot. The subclass
 * constructor receives the views, already found in the inflated layout, and stores them in final
 * fields. The static inflate and bind factories all reach ViewDataBinding with the
 * topup_item_product layout id, so the data binding runtime picks the concrete class. Callers
 * inflate or bind first, then pass a NormalProductItemViewModel to setViewModel. getViewModel
 * returns the last one set, which may be null.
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
import com.tortadex.module_topup.page.topup.NormalProductItemViewModel;

/**
 * Binding for the topup_item_product layout (one coin product of the top-up page). The view model
 * is the only variable.
 */
public abstract class TopupItemProductBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvCoinNum;

  @NonNull
  public final TextView tvCurrentPrice;

  @NonNull
  public final TextView tvVipDiscountPrice;

  @NonNull
  public final View vItemContent;

  @NonNull
  public final View vItemSelected;

  @Bindable
  protected NormalProductItemViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass can register listeners in;
   * each view arrives already resolved from the layout.
   */
  protected TopupItemProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvCoinNum, TextView tvCurrentPrice, TextView tvVipDiscountPrice, View vItemContent,
      View vItemSelected) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvCoinNum = tvCoinNum;
    this.tvCurrentPrice = tvCurrentPrice;
    this.tvVipDiscountPrice = tvVipDiscountPrice;
    this.vItemContent = vItemContent;
    this.vItemSelected = vItemSelected;
  }

  public abstract void setViewModel(@Nullable NormalProductItemViewModel viewModel);

  @Nullable
  public NormalProductItemViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TopupItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The non-deprecated forms fill in the default binding component and delegate, so only the
    // deprecated overloads call inflateInternal directly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopupItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TopupItemProductBinding>inflateInternal(inflater, R.layout.topup_item_product, root, attachToRoot, component);
  }

  @NonNull
  public static TopupItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TopupItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and attachToRoot false: the returned root is not attached anywhere until the
    // caller adds it.
    return ViewDataBinding.<TopupItemProductBinding>inflateInternal(inflater, R.layout.topup_item_product, null, false, component);
  }

  public static TopupItemProductBinding bind(@NonNull View view) {
    // Binds to a view already inflated from topup_item_product instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TopupItemProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (TopupItemProductBinding)bind(component, view, R.layout.topup_item_product);
  }
}
