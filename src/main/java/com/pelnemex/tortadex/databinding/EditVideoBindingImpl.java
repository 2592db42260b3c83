/*
 * Maps the video editor layout into eighteen slots and routes clicks from the close and confirm
 * views and four menu entries to one VideoControlHandler. The handler and unit setters each set a
 * bit in mDirtyFlags under the lock and schedule a rebind. executeBindings takes and clears the
 * bits in one step; when the handler bit is set, it installs new listeners, or clears them if the
 * handler is null.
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
 * Binds activity_edit_video: its views by id and the click handlers of its variables.
 */
public class EditVideoBindingImpl extends EditVideoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps seventeen ids to slots 1 to 17. The constructor casts each slot to the field type
   * declared by the superclass, so a layout view of another type fails with a ClassCastException.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_close, 1);
    sViewsWithIds.put(R.id.ibt_editT_sure, 2);
    sViewsWithIds.put(R.id.video_container, 3);
    sViewsWithIds.put(R.id.video_view, 4);
    sViewsWithIds.put(R.id.missing_mask, 5);
    sViewsWithIds.put(R.id.missing_icon, 6);
    sViewsWithIds.put(R.id.missing_tip, 7);
    sViewsWithIds.put(R.id.tv_current_time, 8);
    sViewsWithIds.put(R.id.tv_total_time, 9);
    sViewsWithIds.put(R.id.cut_seek_bar, 10);
    sViewsWithIds.put(R.id.menu_primary, 11);
    sViewsWithIds.put(R.id.tvp_menu_trange, 12);
    sViewsWithIds.put(R.id.tvp_menu_rotate, 13);
    sViewsWithIds.put(R.id.menu_secondary, 14);
    sViewsWithIds.put(R.id.tvp_menu_volume, 15);
    sViewsWithIds.put(R.id.menu_optional, 16);
    sViewsWithIds.put(R.id.tvp_menu_addtext, 17);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public EditVideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eighteen slots: the root at 0 plus the seventeen ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
  }

  private EditVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[3]
        , (com.kk.taurus.playerbase.widget.BaseVideoView) bindings[4]
        , (android.view.View) bindings[5]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (com.pelnemex.tortadex.ui.widget.seekbar.RangeSeekBar2) bindings[10]
        , (android.widget.LinearLayout) bindings[11]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[12]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[13]
        , (android.widget.LinearLayout) bindings[14]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[15]
        , (android.widget.LinearLayout) bindings[16]
        , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[17]
    );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Setting the root's tag to null removes its binding marker once mapping is done.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Queues the first pass; without it, no listener is installed until a setter runs.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x3 covers both variables: 0x1 for the handler and 0x2 for the unit.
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
    if (BR.handler == variableId) {
      setHandler((com.pelnemex.tortadex.ui.activity.EditVideoActivity.VideoControlHandler) variable);
    } else if (BR.unit == variableId) {
      setUnit((com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit) variable);
    } else {
      // Unknown ids fall through to here and report false without touching either variable.
      return false;
    }
    return true;
  }

  @Override
  public void setHandler(@Nullable com.pelnemex.tortadex.ui.activity.EditVideoActivity.VideoControlHandler handler) {
    this.mHandler = handler;
    // This lock pairs with the one in executeBindings, so the bit is either taken by a pass that
    // snapshots after it or kept for the next pass.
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
    // No observable fields are registered, so this never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // For example, after setUnit alone the flags are 0x2, and 0x2 & 0x1 = 0, so the listeners keep
    // their current handler.
    if ((dirtyFlags & 0x1L) != 0) {
      // A final local captured by the six lambdas, which fixes them to the handler of this pass.
      final com.pelnemex.tortadex.ui.activity.EditVideoActivity.VideoControlHandler handler = mHandler;
      // A null handler passes null to setOnClickListener, which removes the view's listener.
      this.ivClose.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
      this.ibtEditTSure.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
      this.tvpMenuTrange.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
      this.tvpMenuRotate.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
      this.tvpMenuVolume.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
      this.tvpMenuAddtext.setOnClickListener(handler == null ? null : v -> handler.onClick(v));
    }
  }

  /**
   * Overwritten with 0x3 by invalidateAll during construction.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
