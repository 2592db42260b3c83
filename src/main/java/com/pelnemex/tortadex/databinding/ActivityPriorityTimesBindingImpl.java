/*
 * Connects the clickHandler variable to five clickable views: the close image, the three buy rows
 * and the top-up text. A single dirty bit, 0x1, serves both setClickHandler and invalidateAll, so
 * any pending pass rebinds all five listeners. executeBindings reads and clears mDirtyFlags under
 * the object's lock, then builds fresh listeners around the handler it captured.
 */
package com.pelnemex.tortadex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.BR;
import com.pelnemex.tortadex.R;

/**
 * Binds activity_priority_times: its views by id and the click handlers of its variables.
 */
public class ActivityPriorityTimesBindingImpl extends ActivityPriorityTimesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_close, 1);
    sViewsWithIds.put(R.id.title_text, 2);
    sViewsWithIds.put(R.id.tip_text, 3);
    sViewsWithIds.put(R.id.priority_num_text, 4);
    sViewsWithIds.put(R.id.type_text_1, 5);
    sViewsWithIds.put(R.id.price_text_1, 6);
    sViewsWithIds.put(R.id.btn_buy_1, 7);
    sViewsWithIds.put(R.id.type_text_2, 8);
    sViewsWithIds.put(R.id.price_text_2, 9);
    sViewsWithIds.put(R.id.btn_buy_2, 10);
    sViewsWithIds.put(R.id.type_text_3, 11);
    sViewsWithIds.put(R.id.price_text_3, 12);
    sViewsWithIds.put(R.id.btn_buy_3, 13);
    // Every child view is located by id, in slots 1 to 14. Slot 0 is the root, so mapBindings is
    // asked for 15 entries.
    sViewsWithIds.put(R.id.btn_priority_topup, 14);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityPriorityTimesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private ActivityPriorityTimesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.TextView) bindings[14]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Only the root's tag is cleared; the id-located children keep theirs.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This is the same bit setClickHandler sets, so a full invalidation and a handler change
      // look alike to executeBindings.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.clickHandler == variableId) {
      setClickHandler((com.pelnemex.tortadex.ui.activity.PriorityTimesActivity.PriceClickHandler) variable);
    } else {
      // Ids other than BR.clickHandler are rejected without touching the handler.
      return false;
    }
    return true;
  }

  @Override
  public void setClickHandler(@Nullable com.pelnemex.tortadex.ui.activity.PriorityTimesActivity.PriceClickHandler clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Reading and zeroing under one lock means a setClickHandler call made during this pass
      // schedules another pass instead of being dropped.
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // Copied into a final local for the lambdas to capture. A later setClickHandler reaches the
      // views only when the next pass replaces these listeners.
      final com.pelnemex.tortadex.ui.activity.PriorityTimesActivity.PriceClickHandler clickHandler = mClickHandler;
      // Each pass makes a new lambda per view, none cached, and a null handler removes every
      // listener. The title, tip, count, type and price texts get no listener.
      this.ivClose.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onClick(v));
      this.buyButton1.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onClick(v));
      this.buyButton2.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onClick(v));
      this.buyButton3.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onClick(v));
      this.btnPriorityTopup.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onClick(v));
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
