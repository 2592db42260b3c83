/*
 * Concrete binding for preview_img_item. It locates the root layout and three id-mapped views, and
 * keeps the data variable without binding it to any view, so executeBindings only clears the
 * pending flag.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;
import com.melvovan.odbc.model.FileBase;

public class PreviewImgItemBindingImpl extends PreviewImgItemBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // These slot numbers must match the casts in the constructor: iv_preview is slot 1,
    // ibt_loading 2, tv_loading 3, and the root takes slot 0.
    sViewsWithIds.put(R.id.iv_preview, 1);
    sViewsWithIds.put(R.id.ibt_loading, 2);
    sViewsWithIds.put(R.id.tv_loading, 3);
  }

  @NonNull
  private final android.widget.RelativeLayout mboundView0;

  public PreviewImgItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots in total: the root plus the three id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private PreviewImgItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local observable fields, which is why onFieldChange always returns false.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
    );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Leaves bit 0x2 set, so hasPendingBindings reports true until the first executeBindings.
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
    // Any id other than data returns false and leaves mData unchanged.
    if (BR.data == variableId) {
      setData((com.melvovan.odbc.model.FileBase) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setData(@Nullable FileBase Data) {
    // Only stores the value; no flag is set and no rebind is requested, so the views keep their
    // current state.
    this.mData = Data;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // No view reads data, so clearing the flags is the whole pass.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
