/*
 * Wires the fragment_creative layout to its binding. The constructor finds fourteen views by id,
 * plus the root FrameLayout, and hands them to the superclass. The setters for a click handler and
 * a view model set dirty bits (0x1 for the handler, 0x2 for the view model) and ask for a rebind.
 * executeBindings later takes those bits under the object's lock and, when the handler bit is set,
 * points the click listeners of three views at the handler.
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
 * Binds fragment_creative: its views by id and the click handlers of its variables.
 */
public class FragmentCreativeBindingImpl extends FragmentCreativeBinding {

  /**
   * There are no included layouts, so mapBindings resolves only the views listed below.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root, so 14
   * ids plus the root give the size 15 used below.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.status_bar_view, 1);
    sViewsWithIds.put(R.id.sticky_layout, 2);
    sViewsWithIds.put(R.id.rl_search_box, 3);
    sViewsWithIds.put(R.id.iv_qr_code, 4);
    sViewsWithIds.put(R.id.optional_view, 5);
    sViewsWithIds.put(R.id.banner_layout, 6);
    sViewsWithIds.put(R.id.banner, 7);
    sViewsWithIds.put(R.id.topic_layout, 8);
    sViewsWithIds.put(R.id.v_template_theme_title_click, 9);
    sViewsWithIds.put(R.id.rv_topics, 10);
    sViewsWithIds.put(R.id.tab_layout, 11);
    sViewsWithIds.put(R.id.refresh_layout, 12);
    sViewsWithIds.put(R.id.view_pager, 13);
    sViewsWithIds.put(R.id.page_load_layout, 14);
  }

  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public FragmentCreativeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and fills a 15-element array. The private constructor
    // then casts each slot to the view type the superclass expects, so a slot number in the map
    // must match its cast there.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private FragmentCreativeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.view.View) bindings[1]
        , (com.pelnemex.tortadex.ui.widget.StickyLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.FrameLayout) bindings[6]
        , (com.youth.banner.Banner) bindings[7]
        , (android.widget.LinearLayout) bindings[8]
        , (android.view.View) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (com.google.android.material.tabs.TabLayout) bindings[11]
        , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[12]
        , (com.pelnemex.tortadex.ui.widget.ViewPagerPlus) bindings[13]
        , (com.pelnemex.tortadex.ui.view.PageLoadLayout) bindings[14]
    );
    // Clears the root's layout tag; setRootTag then stores this binding on the root so it can be
    // looked up from the view later.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks both variables dirty so the first executeBindings applies whatever has been set by
    // then.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x3 covers bits 0x1 and 0x2, one per variable, and replaces any earlier value.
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
    // Returns false for ids this layout does not declare, so the caller can tell the variable was
    // ignored.
    if (BR.clickHandler == variableId) {
      setClickHandler((com.pelnemex.tortadex.ui.fragment.CreativeFragment.ClickHandler) variable);
    }     else if (BR.viewModel == variableId) {
      setViewModel((com.pelnemex.tortadex.viewmodel.CreativeViewModel) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setClickHandler(@Nullable com.pelnemex.tortadex.ui.fragment.CreativeFragment.ClickHandler clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      // OR-ing keeps a bit already set by the other setter until the next executeBindings clears
      // them all.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable com.pelnemex.tortadex.viewmodel.CreativeViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized (this) {
      // Sets only bit 0x2, and executeBindings tests 0x1 alone, so changing just the view model
      // leaves the three listeners as they are: 0x2 & 0x1 = 0.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (the local field count is 0), so no field change triggers a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The snapshot and the reset happen in one locked step, so a setter running meanwhile sets a
      // fresh bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Example: after setClickHandler alone the flags are 0x1, and 0x1 & 0x1 is non-zero, so the
    // listeners are reassigned.
    if ((dirtyFlags & 0x1L) != 0) {
      final com.pelnemex.tortadex.ui.fragment.CreativeFragment.ClickHandler clickHandler = mClickHandler;
      // A null handler installs null, which removes any earlier listener. Otherwise each view gets
      // a new lambda that forwards the clicked view to the handler captured in this pass.
      this.rlSearchBox.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onClick(v));
      this.ivQrCode.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onClick(v));
      this.vTemplateThemeTitleClick.setOnClickListener(clickHandler == null ? null : v -> clickHandler.onClick(v));
    }
  }

  /**
   * This initializer runs after the superclass constructor returns, and invalidateAll in the
   * constructor then overwrites it, so every bit reads as dirty only in between.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
