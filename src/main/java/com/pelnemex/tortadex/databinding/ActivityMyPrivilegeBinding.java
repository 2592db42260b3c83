/*
 * Holds typed references to five views of activity_my_privilege and the bindable handler variable.
 * Static factories turn the layout, or an already inflated view of it, into a binding. The
 * overloads without a component pass DataBindingUtil.getDefaultComponent() to their deprecated
 * counterparts. Those counterparts inflate R.layout.activity_my_privilege through inflateInternal
 * or bind an existing view. ActivityMyPrivilegeBindingImpl supplies setHandler and the rebinding
 * logic.
 */
package com.pelnemex.tortadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.MyPrivilegeActivity;

/**
 * Typed references to the views of activity_my_privilege: the my-privilege page (limits and support mail).
 */
public abstract class ActivityMyPrivilegeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView materialLimitText;

  @NonNull
  public final TextView supportText;

  @NonNull
  public final TextView taskLimitText;

  @NonNull
  public final TextView videoLimitText;

  @Bindable
  protected MyPrivilegeActivity.CloseClickHandler mHandler;

  /**
   * Parameters follow alphabetical order of the field names, not layout order, so each view must
   * be passed in its position.
   */
  protected ActivityMyPrivilegeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose,
      TextView materialLimitText,
      TextView supportText,
      TextView taskLimitText,
      TextView videoLimitText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.materialLimitText = materialLimitText;
    this.supportText = supportText;
    this.taskLimitText = taskLimitText;
    this.videoLimitText = videoLimitText;
  }

  public abstract void setHandler(@Nullable MyPrivilegeActivity.CloseClickHandler handler);

  @Nullable
  public MyPrivilegeActivity.CloseClickHandler getHandler() {
    // Returns the last handler given to setHandler, or null before any has been set.
    return mHandler;
  }

  @NonNull
  public static ActivityMyPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil's default component is null unless the app has installed one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is true, root becomes the parent of the inflated view. Otherwise root only
    // supplies its layout params.
    return ViewDataBinding.<ActivityMyPrivilegeBinding>inflateInternal(inflater, R.layout.activity_my_privilege, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityMyPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMyPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the root view gets no layout params from a container.
    return ViewDataBinding.<ActivityMyPrivilegeBinding>inflateInternal(inflater, R.layout.activity_my_privilege, null, false, bindingComponent);
  }

  public static ActivityMyPrivilegeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMyPrivilegeBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an inflated activity_my_privilege layout; the base bind returns
    // a ViewDataBinding that is cast here.
    return (ActivityMyPrivilegeBinding)bind(bindingComponent, view, R.layout.activity_my_privilege);
  }
}
