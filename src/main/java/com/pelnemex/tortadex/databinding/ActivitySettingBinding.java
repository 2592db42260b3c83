/*
 * Holds typed references to ten views of activity_setting together with the bindable clickHandler
 * variable. The views include a cache-size text, a clear-cache row, three logged-in texts, a login
 * text, a save-draft switch and a uid text. Static inflate and bind factories turn the layout, or
 * a view already inflated from it, into this binding. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). setClickHandler is abstract, so a subclass decides which
 * views receive the handler.
 */
package com.pelnemex.tortadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.SettingActivity;

/**
 * Typed references to the views of activity_setting: the settings page.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView cacheSizeText;

  @NonNull
  public final TextView clearCacheLabel;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView loggedInView1;

  @NonNull
  public final TextView loggedInView2;

  @NonNull
  public final TextView loggedInView3;

  @NonNull
  public final TextView loginView;

  @NonNull
  public final LinearLayout rlClearCache;

  @NonNull
  public final Switch saveDraftSwitch;

  @NonNull
  public final TextView uidText;

  @Bindable
  protected SettingActivity.SettingClickHandler mClickHandler;

  /**
   * Parameters are in alphabetical order of field name, not layout order, so each view must be
   * passed in its slot.
   */
  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cacheSizeText,
      TextView clearCacheLabel,
      ImageView ivClose,
      TextView loggedInView1,
      TextView loggedInView2,
      TextView loggedInView3,
      TextView loginView,
      LinearLayout rlClearCache,
      Switch saveDraftSwitch,
      TextView uidText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cacheSizeText = cacheSizeText;
    this.clearCacheLabel = clearCacheLabel;
    this.ivClose = ivClose;
    this.loggedInView1 = loggedInView1;
    this.loggedInView2 = loggedInView2;
    this.loggedInView3 = loggedInView3;
    this.loginView = loginView;
    this.rlClearCache = rlClearCache;
    this.saveDraftSwitch = saveDraftSwitch;
    this.uidText = uidText;
  }

  public abstract void setClickHandler(@Nullable SettingActivity.SettingClickHandler clickHandler);

  @Nullable
  public SettingActivity.SettingClickHandler getClickHandler() {
    // Returns the field's current value; it is null until a handler is set.
    return mClickHandler;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component stays null unless the app has installed one through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the inflated view is added to root or only takes root's layout
    // params.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent, so the root view's layout params come from no container.
    return ViewDataBinding.<ActivitySettingBinding>inflateInternal(inflater, R.layout.activity_setting, null, false, bindingComponent);
  }

  public static ActivitySettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySettingBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The view must be the root of an inflated activity_setting layout; the ViewDataBinding
    // returned by the base bind is cast to this type.
    return (ActivitySettingBinding)bind(bindingComponent, view, R.layout.activity_setting);
  }
}
