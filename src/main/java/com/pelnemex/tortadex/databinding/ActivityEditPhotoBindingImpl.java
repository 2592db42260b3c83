/*
 * Maps the twenty-one id'd views to slots 1 to 21, with the root FrameLayout in slot 0, and keeps
 * one dirty bit per variable: bit 0 for clickHandler, bit 1 for unit. Setters store the value, set
 * their bit, notify property observers and request a rebind. executeBindings swaps the flags to
 * zero under the lock; when bit 0 was set, it gives nine views a listener that forwards to the
 * handler.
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
 * Binds edit_photo: its views by id and the click handlers of its variables.
 */
public class ActivityEditPhotoBindingImpl extends ActivityEditPhotoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rl_photoview, 1);
    sViewsWithIds.put(R.id.iv_blur_background, 2);
    sViewsWithIds.put(R.id.preview_container, 3);
    sViewsWithIds.put(R.id.photo_frame, 4);
    sViewsWithIds.put(R.id.iv_photo, 5);
    sViewsWithIds.put(R.id.crop_image_view, 6);
    sViewsWithIds.put(R.id.file_missing_mask, 7);
    sViewsWithIds.put(R.id.file_missing_icon, 8);
    sViewsWithIds.put(R.id.file_missing_hint, 9);
    sViewsWithIds.put(R.id.loading_layout, 10);
    sViewsWithIds.put(R.id.iv_loading, 11);
    sViewsWithIds.put(R.id.ibt_close, 12);
    sViewsWithIds.put(R.id.ibt_editT_sure, 13);
    sViewsWithIds.put(R.id.menu_bar, 14);
    sViewsWithIds.put(R.id.tvp_menu_trange, 15);
    sViewsWithIds.put(R.id.tvp_menu_rotate, 16);
    sViewsWithIds.put(R.id.tvp_menu_adapt, 17);
    sViewsWithIds.put(R.id.extra_menu, 18);
    sViewsWithIds.put(R.id.tvp_menu_filter, 19);
    sViewsWithIds.put(R.id.tvp_menu_addtext, 20);
    sViewsWithIds.put(R.id.tvp_menu_reset, 21);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public ActivityEditPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 slots: the root plus the twenty-one ids registered above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }

  private ActivityEditPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (com.pelnemex.tortadex.ui.view.CropImageView) bindings[6]
        , (android.view.View) bindings[7]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.LinearLayout) bindings[10]
        , (android.widget.ImageView) bindings[11]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.TextView) bindings[13]
        , (android.widget.LinearLayout) bindings[14]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[15]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[16]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[17]
        , (android.widget.LinearLayout) bindings[18]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[19]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[20]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[21]
    );
    // The root's tag is cleared here and replaced by setRootTag, so
    // DataBindingUtil.getBinding(root) finds this binding.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Instance fields are initialized before this body runs, so this call replaces the all-ones
    // start value of mDirtyFlags with 0x3.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Both variable bits are set, so the next pass reapplies the listeners from whatever handler
      // is current, null included.
      mDirtyFlags = 0x3L;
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
      setClickHandler((com.pelnemex.tortadex.ui.activity.EditPhotoActivity.MenuClickHandler) variable);
    } else if (BR.unit == variableId) {
      setUnit((com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit) variable);
    } else {
      // Only the two declared variable ids are accepted; any other id returns false so the caller
      // knows this layout does not use it.
      return false;
    }
    return true;
  }

  @Override
  public void setClickHandler(@Nullable com.pelnemex.tortadex.ui.activity.EditPhotoActivity.MenuClickHandler clickHandler) {
    this.mClickHandler = clickHandler;
    // The lock keeps a setter on another thread from racing the read-and-clear in executeBindings.
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickHandler);
    // requestRebind schedules a pass instead of binding now, so setting both variables in a row
    // leads to one executeBindings call.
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
    // Example: setClickHandler(h) leaves 0x1, the test passes, and all nine views get a lambda
    // calling h.handleClick. A later setUnit alone leaves 0x2, the test fails, and the listeners
    // stay as they were.
    if ((dirtyFlags & 0x1L) != 0) {
      // Copied to a final local so the lambdas can capture it; each listener keeps this pass's
      // handler until a later pass replaces it.
      final com.pelnemex.tortadex.ui.activity.EditPhotoActivity.MenuClickHandler handler = mClickHandler;
      // A null handler installs null listeners, which removes any listener set by an earlier pass.
      this.rlPhotoview.setOnClickListener(handler == null ? null : v -> handler.handleClick(v));
      this.ibtClose.setOnClickListener(handler == null ? null : v -> handler.handleClick(v));
      this.ibtEditTSure.setOnClickListener(handler == null ? null : v -> handler.handleClick(v));
      this.tvpMenuTrange.setOnClickListener(handler == null ? null : v -> handler.handleClick(v));
      this.tvpMenuRotate.setOnClickListener(handler == null ? null : v -> handler.handleClick(v));
      this.tvpMenuAdapt.setOnClickListener(handler == null ? null : v -> handler.handleClick(v));
      this.tvpMenuFilter.setOnClickListener(handler == null ? null : v -> handler.handleClick(v));
      this.tvpMenuAddtext.setOnClickListener(handler == null ? null : v -> handler.handleClick(v));
      this.tvpMenuReset.setOnClickListener(handler == null ? null : v -> handler.handleClick(v));
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
