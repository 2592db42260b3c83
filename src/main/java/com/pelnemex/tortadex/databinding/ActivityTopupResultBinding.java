/*
 * Holds typed references to the top-up result layout's image, two texts, two button rows and their
 * button labels, plus one bindable variable, a close-click handler. A generated subclass hands in
 * the views once the layout has been mapped, and they stay fixed for the binding's life. The
 * subclass's setter stores the handler, and getClickHandler reads it back.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Typed references to the views of activity_topup_result: the coin top-up result page.
 */
public abstract class ActivityTopupResultBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView resultImage;

  @NonNull
  public final android.widget.TextView countdownText;

  @NonNull
  public final android.widget.TextView resultText;

  @NonNull
  public final android.widget.LinearLayout backButton;

  @NonNull
  public final android.widget.TextView btnTopupResultBack;

  @NonNull
  public final android.widget.LinearLayout overseaButton;

  @NonNull
  public final android.widget.TextView btnTopupResultOversea;

  /**
   * Written only by the subclass's setClickHandler. When it is null, both button labels have no
   * listener after the next rebind.
   */
  @Bindable
  protected com.pelnemex.tortadex.ui.activity.TopupResultActivity.CloseClickHandler mClickHandler;

  /**
   * _localFieldCount is the number of observable fields the binding watches; the subclass in this
   * document passes zero. The views arrive in the order the subclass casts them from slots 1 to 7.
   */
  protected ActivityTopupResultBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView resultImage, android.widget.TextView countdownText, android.widget.TextView resultText, android.widget.LinearLayout backButton, android.widget.TextView btnTopupResultBack, android.widget.LinearLayout overseaButton, android.widget.TextView btnTopupResultOversea) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultImage = resultImage;
    this.countdownText = countdownText;
    this.resultText = resultText;
    this.backButton = backButton;
    this.btnTopupResultBack = btnTopupResultBack;
    this.overseaButton = overseaButton;
    this.btnTopupResultOversea = btnTopupResultOversea;
  }

  public abstract void setClickHandler(@Nullable com.pelnemex.tortadex.ui.activity.TopupResultActivity.CloseClickHandler clickHandler);

  @Nullable
  public com.pelnemex.tortadex.ui.activity.TopupResultActivity.CloseClickHandler getClickHandler() {
    return mClickHandler;
  }

}
