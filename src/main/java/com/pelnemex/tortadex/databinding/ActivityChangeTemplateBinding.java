/*
 * Holds the close button and the click-handler variable. The Impl subclass supplies the button
 * from its mapped bindings and turns setClickHandler into a rebind that wires the handler to the
 * button.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity;

/**
 * Typed references to the views of activity_change_template: the close button above the embedded
 * template pager (fragment fl_template).
 */
public abstract class ActivityChangeTemplateBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton ibtClose;

  /**
   * Protected so the subclass setter can store it; it stays null until setClickHandler runs.
   */
  @Bindable
  protected ChangeTemplateActivity.ChangeTemplateClickHandler mClickHandler;

  /**
   * _localFieldCount is the number of observable fields this binding watches; the subclass passes
   * 0.
   */
  protected ActivityChangeTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton ibtClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ibtClose = ibtClose;
  }

  public abstract void setClickHandler(@Nullable ChangeTemplateActivity.ChangeTemplateClickHandler clickHandler);
}
