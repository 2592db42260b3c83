/*
 * Abstract side of the data binding for the text edit screen. It holds final references to six
 * views of the layout and the bindable view model, and its static methods either inflate the
 * layout or bind a root that is already inflated. The subclass ProductTextEditActivityBindingImpl
 * fills the view fields from the mapped layout and implements setViewModel and the binding logic.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;
import com.tortadex.module_edit.page.edit.text_edit.TextEditViewModel;

/**
 * Typed references to the views of product_text_edit_activity: the text card or subtitle editor. The back button and the input hint are bound to the view model.
 */
public abstract class ProductTextEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivInputClearBtn;

  @NonNull
  public final TextView tvComplete;

  @NonNull
  public final TextView tvHasInput;

  @NonNull
  public final TextView tvText;

  /**
   * Bindable, so the notifyPropertyChanged(BR.viewModel) sent by setViewModel refers to this
   * property; it is written only through setViewModel.
   */
  @Bindable
  protected TextEditViewModel mViewModel;

  /**
   * Called only by the subclass, with views already found in the layout; _localFieldCount is the
   * number of observable fields the subclass watches.
   */
  protected ProductTextEditActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etInput,
      ImageView ivBack,
      ImageView ivInputClearBtn,
      TextView tvComplete,
      TextView tvHasInput,
      TextView tvText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etInput = etInput;
    this.ivBack = ivBack;
    this.ivInputClearBtn = ivInputClearBtn;
    this.tvComplete = tvComplete;
    this.tvHasInput = tvHasInput;
    this.tvText = tvText;
  }

  /**
   * Implemented by the subclass, which stores the model, marks it dirty and asks for a rebind, so
   * the views are updated later rather than within this call.
   */
  public abstract void setViewModel(@Nullable TextEditViewModel viewModel);

  @Nullable
  public TextEditViewModel getViewModel() {
    // Null until setViewModel has been called with a model.
    return mViewModel;
  }

  @NonNull
  public static ProductTextEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; attachToRoot has the LayoutInflater meaning of adding
    // the inflated root to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductTextEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ProductTextEditActivityBinding>inflateInternal(inflater, R.layout.product_text_edit_activity, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ProductTextEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductTextEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the layout params of the XML root are not resolved against a
    // container.
    return ViewDataBinding.<ProductTextEditActivityBinding>inflateInternal(inflater, R.layout.product_text_edit_activity, null, false, bindingComponent);
  }

  public static ProductTextEditActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductTextEditActivityBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root inflated from product_text_edit_activity, since the binding is
    // looked up by that layout id.
    return (ProductTextEditActivityBinding)bind(bindingComponent, view, R.layout.product_text_edit_activity);
  }
}
