/*
 * Holds final, typed references to five views of fragment_template and a bindable click handler.
 * The implementing subclass supplies the views from its constructor and provides the setter.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.ui.fragment.TemplateFragment;

/**
 * Typed references to the views of fragment_template: the template tag pager with its header, tab
 * row (arrows for the tag popup) and error page.
 */
public abstract class FragmentTemplateBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final RelativeLayout rlErrorPage;

  @NonNull
  public final ImageView ivArrowDown;

  @NonNull
  public final ImageView ivArrowUp;

  @Bindable
  protected TemplateFragment.ClickHandler mClickHandler;

  /**
   * _localFieldCount is handed to ViewDataBinding as the number of observable fields to track; the
   * subclass passes 0.
   */
  protected FragmentTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlRoot, RelativeLayout rlContent, RelativeLayout rlErrorPage,
      ImageView ivArrowDown, ImageView ivArrowUp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlRoot = rlRoot;
    this.rlContent = rlContent;
    this.rlErrorPage = rlErrorPage;
    this.ivArrowDown = ivArrowDown;
    this.ivArrowUp = ivArrowUp;
  }

  public abstract void setClickHandler(@Nullable TemplateFragment.ClickHandler clickHandler);
}
