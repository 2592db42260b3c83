/*
 * Wires the close button to the preview click handler. The constructor maps the views into a
 * seven-slot array by id, with the root FrameLayout in slot 0, and calls invalidateAll.
 * setClickHandler stores the handler, sets bit 0x1 and requests a rebind. executeBindings clears
 * the bits under the lock and then sets or removes the close button's listener.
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
 * Binds activity_template_preview: its views by id and the click handlers of its variables.
 */
public class ActivityTemplatePreviewBindingImpl extends ActivityTemplatePreviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Every non-root view is found by id, so slots 1 to 6 here must match the casts in the private
    // constructor.
    sViewsWithIds.put(R.id.refresh_layout, 1);
    sViewsWithIds.put(R.id.recycler_view, 2);
    sViewsWithIds.put(R.id.net_status_view, 3);
    sViewsWithIds.put(R.id.loading_view, 4);
    sViewsWithIds.put(R.id.loading_icon, 5);
    sViewsWithIds.put(R.id.iv_close, 6);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public ActivityTemplatePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ActivityTemplatePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (com.pelnemex.tortadex.ui.view.NetStatusView) bindings[3]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[6]
    );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Full invalidation and a handler change share the single bit 0x1, because the close button
      // listener is the only thing this binding updates.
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
      setClickHandler((com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity.ClickHandler) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setClickHandler(@Nullable com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity.ClickHandler clickHandler) {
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
      // Snapshots and clears the flags under the lock, so a setter running during this pass sets a
      // bit for a later one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0x1L) != 0) {
      final com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity.ClickHandler clickHandler = mClickHandler;
      // The lambda captures the handler read in this pass; a later setClickHandler sets 0x1 again
      // and replaces the listener, and a null handler removes it.
      this.ivClose.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onCloseClick(v));
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
