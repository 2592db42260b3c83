/*
 * Declares the ratio and type text views of activity_make_template and two bindable variables,
 * templateInfo and handler. Their setters are abstract; ActivityMakeTemplateBindingImpl implements
 * them with its dirty-flag scheme.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.ui.activity.MakeTemplateActivity;

/**
 * Typed references to the views of activity_make_template: the template page where the user picks a
 * resolution before the task is created.
 */
public abstract class ActivityMakeTemplateBinding extends ViewDataBinding {
  @NonNull
  public final TextView ratioText;

  @NonNull
  public final TextView typeLabel;

  @Bindable
  protected TemplateInfoBean mTemplateInfo;

  @Bindable
  protected MakeTemplateActivity.ActivityClickHandler mHandler;

  /**
   * Stores the two id-located text views after the base constructor has run. _localFieldCount is
   * the number of observable fields the concrete class tracks.
   */
  protected ActivityMakeTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ratioText, TextView typeLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ratioText = ratioText;
    this.typeLabel = typeLabel;
  }

  public abstract void setTemplateInfo(@Nullable TemplateInfoBean templateInfo);

  public abstract void setHandler(@Nullable MakeTemplateActivity.ActivityClickHandler handler);
}
