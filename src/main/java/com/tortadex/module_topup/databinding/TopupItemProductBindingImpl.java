/*
 * Keeps the product row in step with its NormalProductItemViewModel through six dirty bits.
 * setViewModel, invalidateAll and onFieldChange set bits under the object's lock, and
 * requestRebind schedules executeBindings. executeBindings swaps the bits out to zero and
 * refreshes the views tied to them. The coin number, current price, VIP discount price and
 * bSelected fields each get a listener slot through updateRegistration. Later changes to those
 * fields therefore reach onFieldChange without a new view model being set.
 */
package com.tortadex.module_topup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.page.topup.NormalProductItemViewModel;

/**
 * Keeps a bit per source in mDirtyFlags; executeBindings updates only the views whose mask
 * overlaps the set bits.
 */
public class TopupItemProductBindingImpl extends TopupItemProductBinding {

  /**
   * Both null: mapBindings gets no included layouts and no extra id-only views to collect.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public TopupItemProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects six tagged views: index 0 is the root and indexes 1 to 5 are the views
    // handed to the superclass.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private TopupItemProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 is the number of observable slots, matching the slots 0 to 3 that executeBindings
    // registers and onFieldChange accepts.
    super(bindingComponent, root, 4
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[5]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clearing the binding tags the layout placed on each view, then setRootTag links the root
    // back to this binding so a later bind() on the same view finds it.
    this.rootLayout.setTag(null);
    this.tvCoinNum.setTag(null);
    this.tvCurrentPrice.setTag(null);
    this.tvVipDiscountPrice.setTag(null);
    this.vItemContent.setTag(null);
    this.vItemSelected.setTag(null);
    setRootTag(root);
    // Marks every source dirty so the first executeBindings fills all views, including the
    // one-time typeface.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x3f sets bits 0 to 5, the six sources in the flag map below; hasPendingBindings stays
        // true until the next executeBindings clears them.
        mDirtyFlags = 0x3fL;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel variable belongs to this layout; any other id returns false so the caller
    // can tell it was not applied.
    if (BR.viewModel == variableId) {
      setViewModel((NormalProductItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable NormalProductItemViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      // Bit 4 alone is enough, because every block in executeBindings also masks 0x10: a new view
      // model refreshes all four fields and the click command, while typeface bit 5 stays clear.
      mDirtyFlags |= 0x10L;
    }
    // Announces the binding's own viewModel property, then requestRebind schedules the refresh
    // instead of running it now.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Ignores reports for a single property id and slots outside 0..3; a whole-object change on
    // slot n sets bit n. For example, a bSelected change on slot 3 sets 1 << 3 = 0x8.
    if (fieldId != BR._all || localFieldId < 0 || localFieldId > 3) {
      return false;
    }
    synchronized(this) {
      mDirtyFlags |= (1L << localFieldId);
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock means a change arriving during the refresh sets fresh
      // bits for the next pass instead of being wiped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    NormalProductItemViewModel viewModel = mViewModel;
    ObservableField<String> viewModelCoinNum = null;
    ObservableField<String> viewModelCurrentPrice = null;
    ObservableField<String> viewModelVipDiscountPrice = null;
    ObservableBoolean viewModelBSelected = null;
    String viewModelCoinNumGet = null;
    String viewModelCurrentPriceGet = null;
    String viewModelVipDiscountPriceGet = null;
    // INVISIBLE is the default, so a null view model or null bSelected hides the selection overlay
    // but keeps its space.
    int viewModelBSelectedVisibility = android.view.View.INVISIBLE;
    me.goldze.mvvmhabit.binding.command.BindingCommand viewModelItemClick = null;

    if ((dirtyFlags & 0x11L) != 0) {
        viewModelCoinNum = viewModel != null ? viewModel.coinNum : null;
        // updateRegistration moves the slot 0 listener onto the current field, or drops it when
        // the field is null, so a replaced view model no longer drives this row.
        updateRegistration(0, viewModelCoinNum);
        viewModelCoinNumGet = viewModelCoinNum != null ? viewModelCoinNum.get() : null;
    }
    if ((dirtyFlags & 0x12L) != 0) {
        viewModelCurrentPrice = viewModel != null ? viewModel.currentPrice : null;
        updateRegistration(1, viewModelCurrentPrice);
        viewModelCurrentPriceGet = viewModelCurrentPrice != null ? viewModelCurrentPrice.get() : null;
    }
    if ((dirtyFlags & 0x14L) != 0) {
        viewModelVipDiscountPrice = viewModel != null ? viewModel.vipDiscountPrice : null;
        updateRegistration(2, viewModelVipDiscountPrice);
        viewModelVipDiscountPriceGet = viewModelVipDiscountPrice != null ? viewModelVipDiscountPrice.get() : null;
    }
    if ((dirtyFlags & 0x18L) != 0) {
        viewModelBSelected = viewModel != null ? viewModel.bSelected : null;
        updateRegistration(3, viewModelBSelected);
        // A missing field counts as not selected: bSelected true gives VISIBLE, while false or
        // null gives INVISIBLE.
        boolean selected = viewModelBSelected != null && viewModelBSelected.get();
        viewModelBSelectedVisibility = selected ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
    }
    if ((dirtyFlags & 0x10L) != 0) {
        // The command is a plain field, not observable, so it is re-read only when the view model
        // itself changes (bit 4).
        viewModelItemClick = viewModel != null ? viewModel.itemClick : null;
    }
    if ((dirtyFlags & 0x11L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCoinNum, viewModelCoinNumGet);
    }
    if ((dirtyFlags & 0x12L) != 0) {
        // The current price goes through the module's money-style adapter instead of plain
        // setText.
        com.tortadex.module_topup.util.DataBindingUtil.setTextMoneyStyle(this.tvCurrentPrice, viewModelCurrentPriceGet);
    }
    if ((dirtyFlags & 0x14L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVipDiscountPrice, viewModelVipDiscountPriceGet);
    }
    if ((dirtyFlags & 0x20L) != 0) {
        // Bit 5 is set only by invalidateAll, so the typeface named by the font_path string is
        // applied at creation and on full invalidation, not on each field change.
        com.tortadex.module_topup.util.DataBindingUtil.setTextTypeface(this.tvCurrentPrice, this.tvCurrentPrice.getResources().getString(R.string.font_path));
    }
    if ((dirtyFlags & 0x18L) != 0) {
        this.vItemSelected.setVisibility(viewModelBSelectedVisibility);
    }
    if ((dirtyFlags & 0x10L) != 0) {
        // Rebinds the click on vItemContent whenever the view model changes, passing the command
        // even when it is null.
        me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.vItemContent, viewModelItemClick, false);
    }
  }
  /**
   * Starts with all bits set; the constructor's invalidateAll narrows this to 0x3f before any
   * executeBindings runs.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.coinNum
      flag 1 (0x2L): viewModel.currentPrice
      flag 2 (0x4L): viewModel.vipDiscountPrice
      flag 3 (0x8L): viewModel.bSelected
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): invalidateAll
    flag mapping end*/
}
