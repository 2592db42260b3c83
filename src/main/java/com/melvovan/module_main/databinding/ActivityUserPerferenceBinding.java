/*
 * Gives the user preference screen typed access to main_activity_user_perference. The static
 * inflate and bind methods all resolve to the generated subclass, through inflateInternal or bind
 * with that layout id. The subclass passes the recycler view and the next button into this
 * constructor, where they are fixed for the binding's life. mViewModel is the one bindable
 * variable: the subclass's setViewModel writes it, and getViewModel returns whatever was last set,
 * which is null before the first call.
 */
package com.melvovan.module_main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_main.page.userperference.UserPerferenceViewModel;
import com.melvovan.module_main.R;

/**
 * Abstract binding for the main_activity_user_perference layout. The public fields are the views that have ids.
 * The generated subclass supplies setViewModel and the binding logic.
 */
public abstract class ActivityUserPerferenceBinding extends ViewDataBinding {

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final android.widget.TextView nextButton;

  @Bindable
  protected UserPerferenceViewModel mViewModel;

  /**
   * The subclass passes 1 for _localFieldCount, because it watches one observable of the model.
   */
  protected ActivityUserPerferenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView nextButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.nextButton = nextButton;
  }

  /**
   * Setting the model makes the subclass re-attach the close and next commands and re-read the
   * step label.
   */
  public abstract void setViewModel(@Nullable UserPerferenceViewModel viewModel);

  @Nullable
  public UserPerferenceViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityUserPerferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserPerferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The fixed layout id is what ties this class to main_activity_user_perference. The
    // non-deprecated overloads reach here or the two-argument variant with the default component.
    return ViewDataBinding.<ActivityUserPerferenceBinding>inflateInternal(inflater, R.layout.main_activity_user_perference, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityUserPerferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityUserPerferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityUserPerferenceBinding>inflateInternal(inflater, R.layout.main_activity_user_perference, null, false, component);
  }

  public static ActivityUserPerferenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityUserPerferenceBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a plain ViewDataBinding, which is cast here to this layout's type.
    return (ActivityUserPerferenceBinding)bind(component, view, R.layout.main_activity_user_perference);
  }
}
