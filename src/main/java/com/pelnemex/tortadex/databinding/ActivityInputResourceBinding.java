/*
 * Holds two ImageViews, a TextView and one bindable click handler, with factories that inflate
 * R.layout.activity_input_resource or bind an existing root. The subclass implements setHandler,
 * and getHandler returns the value it last stored.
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
import com.pelnemex.tortadex.ui.activity.InputResourceActivity;

/**
 * Typed references to the views of activity_input_resource: the add-material landing page.
 */
public abstract class ActivityInputResourceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivInputFiles;

  @NonNull
  public final TextView photoCountText;

  /**
   * Null until setHandler runs; the subclass decides how the handler reaches the views.
   */
  @Bindable
  protected InputResourceActivity.ResourceClickHandler mHandler;

  /**
   * Views arrive in the parameter order ivClose, ivInputFiles, photoCountText, and the subclass
   * must pass its slots in that same order.
   */
  protected ActivityInputResourceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose,
      ImageView ivInputFiles,
      TextView photoCountText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivInputFiles = ivInputFiles;
    this.photoCountText = photoCountText;
  }

  public abstract void setHandler(@Nullable InputResourceActivity.ResourceClickHandler handler);

  @Nullable
  public InputResourceActivity.ResourceClickHandler getHandler() {
    return mHandler;
  }

  @NonNull
  public static ActivityInputResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, which stays null unless the app has set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true, the given root receives the inflated tree as a child; otherwise root
    // only supplies layout params.
    return ViewDataBinding.<ActivityInputResourceBinding>inflateInternal(inflater, R.layout.activity_input_resource, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivityInputResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityInputResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflated without a parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<ActivityInputResourceBinding>inflateInternal(inflater, R.layout.activity_input_resource, null, false, bindingComponent);
  }

  public static ActivityInputResourceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityInputResourceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Fails unless view is the root of an activity_input_resource layout inflated for data
    // binding.
    return (ActivityInputResourceBinding)bind(bindingComponent, view, R.layout.activity_input_resource);
  }
}
