/*
 * Concrete binding for preview_video_item. It maps the root layout, the video view and the click
 * view into their fields, and stores the data variable without applying it to any view, so
 * executeBindings only resets the pending flag.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;
import com.melvovan.odbc.model.FileBase;

public class PreviewVideoItemBindingImpl extends PreviewVideoItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slots must match the casts in the constructor: video_preview is slot 1, v_click 2, and the
    // root is slot 0.
    sViewsWithIds.put(R.id.video_preview, 1);
    sViewsWithIds.put(R.id.v_click, 2);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public PreviewVideoItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root and the two id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private PreviewVideoItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local observable fields, so onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[2]
        , (com.tortadex.lib_base.widgt.player.MyBaseVideoView) bindings[1]
    );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Bit 0x2 stays set until the first executeBindings, so hasPendingBindings returns true until
    // then.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Any other variable id returns false and mData is left as it was.
    if (BR.data == variableId) {
      setData((com.melvovan.odbc.model.FileBase) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable FileBase Data) {
    // Only keeps the value; no flag is set and no rebind is requested.
    this.mData = Data;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // With no view bound to data, resetting the flags is all this pass does.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
