/*
 * Connects fragment_works. The constructor finds five views by id plus the root FrameLayout and
 * passes them on, and setHandler stores the handler and marks bit 0x1. executeBindings clears the
 * flags under the lock and, when that bit is set, routes clicks on the tab-row icon to the
 * handler's onViewClick. invalidateAll uses the same bit, so a full invalidation reapplies the
 * listener.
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
import com.pelnemex.tortadex.ui.fragment.WorksFragment;

/**
 * Binds fragment_works: its views by id and the top-up button to the handler's onViewClick.
 */
public class FragmentWorksBindingImpl extends FragmentWorksBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slots 1 to 5, plus the root at 0, give the size 6 used below.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.content_layout, 1);
    sViewsWithIds.put(R.id.empty_layout, 2);
    sViewsWithIds.put(R.id.iv_tabs_right, 3);
    sViewsWithIds.put(R.id.page_load_layout, 4);
    sViewsWithIds.put(R.id.vpp_works_pager, 5);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public FragmentWorksBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private FragmentWorksBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (com.pelnemex.tortadex.ui.view.PageLoadLayout) bindings[4]
        , (com.pelnemex.tortadex.ui.widget.ViewPagerPlus) bindings[5]
    );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the root's layout tag; setRootTag then stores this binding on the root view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // The same bit 0x1 that setHandler sets; there is no second flag.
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
    // Returns false for any other id, signalling that this layout does not declare it.
    if (BR.handler == variableId) {
      setHandler((WorksFragment.ProductActionHandler) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setHandler(@Nullable WorksFragment.ProductActionHandler handler) {
    this.mHandler = handler;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.handler);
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
      // The snapshot and the reset happen in one locked step, so a concurrent setHandler leaves
      // bit 0x1 set for the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      final WorksFragment.ProductActionHandler handler = mHandler;
      // A null handler removes the listener. Otherwise a new lambda, made on each pass, forwards
      // the clicked view to onViewClick.
      this.ivTabsRight.setOnClickListener(handler == null ? null : v -> handler.onViewClick(v));
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
