/*
 * Exposes fourteen views of the priority-times layout. They are a close image, title, tip and
 * count texts, three rows each holding a type text, a price text and a buy container, and a top-up
 * text. The constructor only stores the views handed in by the concrete binding. clickHandler is
 * bindable, with an abstract setter and a getter that returns its current value.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the views of activity_priority_times: buying priority makes, video or task limits with coins.
 */
public abstract class ActivityPriorityTimesBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView ivClose;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView tipText;

  @NonNull
  public final android.widget.TextView priorityNumText;

  @NonNull
  public final android.widget.TextView typeText1;

  @NonNull
  public final android.widget.TextView priceText1;

  /**
   * A LinearLayout rather than a button; the concrete binding sets the click listener on the whole
   * row.
   */
  @NonNull
  public final android.widget.LinearLayout buyButton1;

  @NonNull
  public final android.widget.TextView typeText2;

  @NonNull
  public final android.widget.TextView priceText2;

  @NonNull
  public final android.widget.LinearLayout buyButton2;

  @NonNull
  public final android.widget.TextView typeText3;

  @NonNull
  public final android.widget.TextView priceText3;

  @NonNull
  public final android.widget.LinearLayout buyButton3;

  @NonNull
  public final android.widget.TextView btnPriorityTopup;

  /**
   * The concrete setter announces changes to this field through
   * notifyPropertyChanged(BR.clickHandler).
   */
  @Bindable
  protected com.pelnemex.tortadex.ui.activity.PriorityTimesActivity.PriceClickHandler mClickHandler;

  /**
   * Argument order is fixed: ActivityPriorityTimesBindingImpl passes slots 1 to 14 of its bindings
   * array in exactly this sequence.
   */
  protected ActivityPriorityTimesBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView ivClose, android.widget.TextView titleText, android.widget.TextView tipText, android.widget.TextView priorityNumText, android.widget.TextView typeText1, android.widget.TextView priceText1, android.widget.LinearLayout buyButton1, android.widget.TextView typeText2, android.widget.TextView priceText2, android.widget.LinearLayout buyButton2, android.widget.TextView typeText3, android.widget.TextView priceText3, android.widget.LinearLayout buyButton3, android.widget.TextView btnPriorityTopup) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.titleText = titleText;
    this.tipText = tipText;
    this.priorityNumText = priorityNumText;
    this.typeText1 = typeText1;
    this.priceText1 = priceText1;
    this.buyButton1 = buyButton1;
    this.typeText2 = typeText2;
    this.priceText2 = priceText2;
    this.buyButton2 = buyButton2;
    this.typeText3 = typeText3;
    this.priceText3 = priceText3;
    this.buyButton3 = buyButton3;
    this.btnPriorityTopup = btnPriorityTopup;
  }

  public abstract void setClickHandler(@Nullable com.pelnemex.tortadex.ui.activity.PriorityTimesActivity.PriceClickHandler clickHandler);

  @Nullable
  public com.pelnemex.tortadex.ui.activity.PriorityTimesActivity.PriceClickHandler getClickHandler() {
    // Null until setClickHandler has been called with a handler.
    return mClickHandler;
  }

}
