/*
 * Maps the layout's views into slots and tracks changed inputs in two dirty bits. setClickHandler
 * and invalidateAll each mark a bit and request a rebind. executeBindings takes and clears the
 * bits under the lock, then sets the close button's listener from the current handler.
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
import com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity;

/**
 * Binds activity_change_template: the click handler's onClick on the close button.
 */
public class ActivityChangeTemplateBindingImpl extends ActivityChangeTemplateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // This is slot 1 of the bindings array; slot 0 is the root, so mapBindings is asked for 2
    // slots.
    sViewsWithIds.put(R.id.ibt_close, 1);
  }

  /**
   * One listener object is reused across rebinds; only its target handler is swapped.
   */
  @Nullable
  private OnClickListenerImpl mClickHandlerOnClick;

  public ActivityChangeTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ActivityChangeTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[1]
    );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 1 alone is enough, because executeBindings tests the mask 0x3 and either bit reapplies
      // the listener from the current handler.
      mDirtyFlags = 0x2L;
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
      setClickHandler((ChangeTemplateActivity.ChangeTemplateClickHandler) variable);
      return true;
    }
    // False tells the caller that this layout declares no variable with that id.
    return false;
  }

  @Override
  public void setClickHandler(@Nullable ChangeTemplateActivity.ChangeTemplateClickHandler clickHandler) {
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
      mDirtyFlags = 0;
    }
    ChangeTemplateActivity.ChangeTemplateClickHandler clickHandler = mClickHandler;
    // Example: after setClickHandler(h) the flags are 0x1, and 0x1 & 0x3 is nonzero, so the button
    // gets the shared listener aimed at h. With h null it gets null and loses its click action.
    if ((dirtyFlags & 0x3L) != 0) {
      View.OnClickListener listener = null;
      if (clickHandler != null) {
        listener = (mClickHandlerOnClick == null ? (mClickHandlerOnClick = new OnClickListenerImpl()) : mClickHandlerOnClick).setValue(clickHandler);
      }
      this.ibtClose.setOnClickListener(listener);
    }
  }

  /**
   * Instance initializers run before the constructor body, so the constructor's invalidateAll call
   * replaces this all-ones start value with 0x2.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public static class OnClickListenerImpl implements View.OnClickListener {
    private ChangeTemplateActivity.ChangeTemplateClickHandler value;

    public OnClickListenerImpl setValue(ChangeTemplateActivity.ChangeTemplateClickHandler value) {
      this.value = value;
      // Returning null for a null handler lets the caller clear the button's listener instead of
      // installing one with no target.
      return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      this.value.onClick(arg0);
    }
  }
}
