package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the views of item_tab_creative: one tab of the creative tab's tag bar.
 */
public abstract class ItemTabCreativeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView tvItemTabCreative;

  protected ItemTabCreativeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvItemTabCreative) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvItemTabCreative = tvItemTabCreative;
  }

}
