/*
 * Holds typed references to the text editor layout's parent container, close and confirm controls,
 * preview image, limited-scroll input and delete-all label. It also holds two bindable variables,
 * a click handler and a scenes unit. A generated subclass supplies the views after mapping the
 * layout and implements the setters, and getHandler and getUnit return what those setters stored.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the views of edit_text: the text editor of a template unit.
 */
public abstract class EditTextBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.RelativeLayout rlParent;

  @NonNull
  public final android.widget.ImageView ibtClose;

  @NonNull
  public final android.widget.TextView ibtEditTSure;

  @NonNull
  public final android.widget.ImageView ivPreview;

  @NonNull
  public final com.tortadex.lib_base.widgt.LimitScrollEditText textInput;

  @NonNull
  public final android.widget.TextView tvpDeleteAll;

  /**
   * Written by the subclass's setHandler. A null value leaves the four clickable views without a
   * listener after the next rebind.
   */
  @Bindable
  protected com.pelnemex.tortadex.ui.activity.EditTextActivity.EditClickHandler mHandler;

  @Bindable
  protected com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit mUnit;

  /**
   * The subclass passes zero observed fields and the views from slots 1 to 6 of its mapped
   * bindings, in this parameter order.
   */
  protected EditTextBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RelativeLayout rlParent, android.widget.ImageView ibtClose, android.widget.TextView ibtEditTSure, android.widget.ImageView ivPreview, com.tortadex.lib_base.widgt.LimitScrollEditText textInput, android.widget.TextView tvpDeleteAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlParent = rlParent;
    this.ibtClose = ibtClose;
    this.ibtEditTSure = ibtEditTSure;
    this.ivPreview = ivPreview;
    this.textInput = textInput;
    this.tvpDeleteAll = tvpDeleteAll;
  }

  /**
   * Implementations store the handler, mark it dirty and request a rebind, so the listeners change
   * on the next pass, not during this call.
   */
  public abstract void setHandler(@Nullable com.pelnemex.tortadex.ui.activity.EditTextActivity.EditClickHandler handler);

  @Nullable
  public com.pelnemex.tortadex.ui.activity.EditTextActivity.EditClickHandler getHandler() {
    return mHandler;
  }

  public abstract void setUnit(@Nullable com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit unit);

  @Nullable
  public com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit getUnit() {
    return mUnit;
  }

}
