/*
 * Maps the text editor layout into seven slots and routes clicks on four of its views to one
 * EditClickHandler. The handler setter sets bit 0x1 and the unit setter sets bit 0x2 in
 * mDirtyFlags under the lock, and each schedules a rebind. executeBindings takes and clears the
 * bits and rebuilds the listeners when bit 0x1 is set.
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
 * Binds edit_text: its views by id and the click handlers of its variables.
 */
public class EditTextBindingImpl extends EditTextBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Every view except the root is located by id. The numbers are the slots that the private
   * constructor casts.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rl_parent, 1);
    sViewsWithIds.put(R.id.ibt_close, 2);
    sViewsWithIds.put(R.id.ibt_editT_sure, 3);
    sViewsWithIds.put(R.id.iv_preview, 4);
    sViewsWithIds.put(R.id.text_input, 5);
    sViewsWithIds.put(R.id.tvp_delete_all, 6);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public EditTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Seven slots: the root FrameLayout at 0 and the six mapped ids at 1 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private EditTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (com.tortadex.lib_base.widgt.LimitScrollEditText) bindings[5]
        , (android.widget.TextView) bindings[6]
    );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets both variable bits, 0x1 for the handler and 0x2 for the unit, so the next pass treats
      // every variable as changed.
      mDirtyFlags = 0x3L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      // True while any bit is waiting for executeBindings, including after a call to setUnit
      // alone.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Compares against the generated ids in turn; any other id returns false and leaves both
    // variables unchanged.
    if (BR.handler == variableId) {
      setHandler((com.pelnemex.tortadex.ui.activity.EditTextActivity.EditClickHandler) variable);
    }     else if (BR.unit == variableId) {
      setUnit((com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setHandler(@Nullable com.pelnemex.tortadex.ui.activity.EditTextActivity.EditClickHandler handler) {
    this.mHandler = handler;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  public void setUnit(@Nullable com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit unit) {
    this.mUnit = unit;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.unit);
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
      mDirtyFlags = 0;
    }
    // Only the handler bit decides the listener update. After invalidateAll, 0x3 & 0x1 = 1, so the
    // listeners are rebuilt.
    if ((dirtyFlags & 0x1L) != 0) {
      final com.pelnemex.tortadex.ui.activity.EditTextActivity.EditClickHandler handler = mHandler;
      // All four views share one handler, which can tell them apart only by the View it receives.
      // A null handler clears each listener.
      this.ibtClose.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
      this.ibtEditTSure.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
      this.tvpDeleteAll.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
      this.rlParent.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
    }
  }

  /**
   * The initializer runs only after the superclass constructor returns, and invalidateAll in the
   * constructor then overwrites it with 0x3.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
