/*
 * Builds the fragment_template binding. The constructor maps six views by id, keeps the tab-row
 * icon privately and passes the rest to the superclass; setClickHandler marks a dirty bit and
 * requests a rebind. executeBindings gives the tab icon, both arrows and the error page one shared
 * OnClickListenerImpl that forwards to the handler, or removes their listeners when the handler is
 * null.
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
import com.pelnemex.tortadex.ui.fragment.TemplateFragment;

/**
 * Binds fragment_template: the click handler's onClick on the top-up icon, the two arrows and the
 * error page.
 */
public class FragmentTemplateBindingImpl extends FragmentTemplateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Slot 0 is the root and the ids map to slots 1 to 6, hence the array size 7.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rl_root, 1);
    sViewsWithIds.put(R.id.rl_content, 2);
    sViewsWithIds.put(R.id.rl_error_page, 3);
    sViewsWithIds.put(R.id.iv_arrow_down, 4);
    sViewsWithIds.put(R.id.iv_arrow_up, 5);
    sViewsWithIds.put(R.id.iv_tabs_right, 6);
  }

  /**
   * Kept here rather than in the superclass, so only this class can set its listener.
   */
  @NonNull
  private final android.view.View ivTabsRight;

  /**
   * Created on first use and reused on every later rebind; only the handler it forwards to
   * changes.
   */
  @Nullable
  private OnClickListenerImpl mClickHandlerOnClick;

  public FragmentTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private FragmentTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[1]
        , (android.widget.RelativeLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[5]
    );
    this.ivTabsRight = (android.view.View) bindings[6];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only bit 0x2, but executeBindings tests the mask 0x3, so 0x2 & 0x3 = 0x2 and the
      // listeners are still bound.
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
      setClickHandler((TemplateFragment.ClickHandler) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setClickHandler(@Nullable TemplateFragment.ClickHandler clickHandler) {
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
    TemplateFragment.ClickHandler clickHandler = mClickHandler;
    if ((dirtyFlags & 0x3L) != 0) {
      View.OnClickListener listener = null;
      if (clickHandler != null) {
        // setValue returns the cached listener itself because clickHandler is non-null here.
        listener = (mClickHandlerOnClick == null ? (mClickHandlerOnClick = new OnClickListenerImpl()) : mClickHandlerOnClick).setValue(clickHandler);
      }
      // All four views share one listener, so the handler can tell them apart only by the View it
      // receives.
      this.ivTabsRight.setOnClickListener(listener);
      this.ivArrowDown.setOnClickListener(listener);
      this.ivArrowUp.setOnClickListener(listener);
      this.rlErrorPage.setOnClickListener(listener);
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public static class OnClickListenerImpl implements View.OnClickListener {
    private TemplateFragment.ClickHandler value;

    public OnClickListenerImpl setValue(TemplateFragment.ClickHandler value) {
      this.value = value;
      // Returning null for a null handler lets the caller pass the result straight to
      // setOnClickListener to clear it.
      return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      // In this class, views receive this object only after setValue was given a non-null handler.
      this.value.onClick(arg0);
    }
  }
}
