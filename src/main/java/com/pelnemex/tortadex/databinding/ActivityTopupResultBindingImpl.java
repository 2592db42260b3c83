/*
 * Maps the top-up result layout into eight slots and wires both button text views to the
 * close-click handler. setClickHandler stores the handler, sets dirty bit 0x1 and schedules a
 * rebind. executeBindings then takes and clears the bits; when 0x1 is set, it installs fresh
 * lambdas that call the handler, or removes the listeners if the handler is null.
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
 * Binds activity_topup_result: its views by id and the click handlers of its variables.
 */
public class ActivityTopupResultBindingImpl extends ActivityTopupResultBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.result_image, 1);
    sViewsWithIds.put(R.id.countdown_text, 2);
    sViewsWithIds.put(R.id.result_text, 3);
    sViewsWithIds.put(R.id.back_button, 4);
    sViewsWithIds.put(R.id.btn_topup_result_back, 5);
    sViewsWithIds.put(R.id.oversea_button, 6);
    sViewsWithIds.put(R.id.btn_topup_result_oversea, 7);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public ActivityTopupResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root plus the seven ids mapped above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ActivityTopupResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[7]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Queues the first pass, so the listeners reflect whatever handler has been set by the time it
    // runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // With only one variable, the invalidate-all state is the same bit 0x1 that the setter uses.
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
      setClickHandler((com.pelnemex.tortadex.ui.activity.TopupResultActivity.CloseClickHandler) variable);
    } else {
      // Any id other than clickHandler is left unset and reported with false.
      return false;
    }
    return true;
  }

  @Override
  public void setClickHandler(@Nullable com.pelnemex.tortadex.ui.activity.TopupResultActivity.CloseClickHandler clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are watched, so a field change never triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      // Copied into a final local, so the lambdas capture the handler of this pass and not later
      // writes to mClickHandler.
      final com.pelnemex.tortadex.ui.activity.TopupResultActivity.CloseClickHandler clickHandler = mClickHandler;
      this.btnTopupResultBack.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onBackClick(v));
      this.btnTopupResultOversea.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onBackClick(v));
    }
  }

  /**
   * Becomes all ones only after the superclass constructor returns; invalidateAll in the
   * constructor then replaces it with 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
