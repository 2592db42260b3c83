/*
 * Keeps the VIP product item views in step with a VIPProductItemViewModel by means of a bit mask
 * of dirty flags. setViewModel, invalidateAll and the field change handlers only set bits and
 * request a rebind. executeBindings later takes and clears the mask under the object's lock and
 * reads only the fields whose bits are set. It re-registers listeners on the five ObservableFields
 * in slots 0 to 4 and then writes the values into the views. Hint, title and price drive text;
 * selected and recommend drive visibility; and itemClick is attached to the item content view.
 */
package com.tortadex.module_topup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.page.vip.VIPProductItemViewModel;

public class TopupItemVipProductBindingImpl extends TopupItemVipProductBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // vBlackShadow never receives a value in executeBindings, so it is located by its id and
    // stored at index 7 of the bindings array.
    sViewsWithIds.put(R.id.v_black_shadow, 7);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public TopupItemVipProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an 8-slot array: index 0 holds the root ConstraintLayout, 1 to 6 hold the
    // bound views, and 7 holds the shadow view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private TopupItemVipProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 5 is the local field count and matches the five listener slots used by
    // updateRegistration; the casts map array indexes to views, for example index 3 is tvHint and
    // index 1 is vItemContent.
    super(bindingComponent, root, 5
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[7]
        , (android.view.View) bindings[1]
        , (android.view.View) bindings[5]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tags that were used to locate each bound view; vBlackShadow was found by id, so
    // its tag is left untouched.
    this.rootLayout.setTag(null);
    this.tvHint.setTag(null);
    this.tvRecommend.setTag(null);
    this.tvTitle.setTag(null);
    this.tvVipPrice.setTag(null);
    this.vItemContent.setTag(null);
    this.vItemSelected.setTag(null);
    // Links this binding to the root view so that a later bind call on the same view can find it.
    setRootTag(root);
    // Starts with flag 0x40 set, so the first executeBindings writes every view, including the
    // price font.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Plain assignment rather than OR: 0x40 alone satisfies every mask in executeBindings,
        // because 0x61, 0x62, 0x60, 0x64, 0x68, 0x70 and 0x40 all contain it.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The mask starts as all ones and is reset to 0x40 by the constructor's invalidateAll, so
      // this stays true until executeBindings zeroes it.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel is accepted; any other id returns false and leaves the binding unchanged.
    if (BR.viewModel == variableId) {
      setViewModel((com.tortadex.module_topup.page.vip.VIPProductItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable VIPProductItemViewModel ViewModel) {
    // The reference is stored before the flag is set so the next pass reads the new model; 0x20
    // appears in every view-model mask (0x61, 0x62, 0x60, 0x64, 0x68, 0x70), so every view except
    // the font is refreshed.
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    // Notifies observers of this binding's viewModel property before the rebind is scheduled.
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateRegistration: 0 is hint, 1 selected, 2 recommend, 3
    // price and 4 title; the returned boolean tells the base class whether a rebind is needed.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelHint((ObservableField<String>) object, fieldId);
      case 1 :
        return onChangeViewModelSelected((ObservableField<Boolean>) object, fieldId);
      case 2 :
        return onChangeViewModelRecommend((ObservableField<Boolean>) object, fieldId);
      case 3 :
        return onChangeViewModelPrice((ObservableField<String>) object, fieldId);
      case 4 :
        return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelHint(ObservableField<String> ViewModelHint, int fieldId) {
    // ObservableField notifies with BR._all, so only that id marks hint dirty with bit 0x1; any
    // other id is ignored and causes no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelSelected(ObservableField<Boolean> ViewModelSelected, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        // Bit 0x2 is picked up by the 0x62 mask, which refreshes only vItemSelected's visibility.
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelRecommend(ObservableField<Boolean> ViewModelRecommend, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        // Bit 0x4 is picked up by the 0x64 mask, which refreshes only tvRecommend's visibility.
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPrice(ObservableField<String> ViewModelPrice, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        // Bit 0x8 is picked up by the 0x68 mask, which reformats only tvVipPrice.
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        // Bit 0x10 is picked up by the 0x70 mask, which resets only tvTitle.
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copies and clears the mask in one locked step, so a change that arrives while views are
      // being written sets fresh bits and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelSelectedGETVisibilityViewVISIBLEViewINVISIBLE = 0;
    java.lang.String viewModelTitleGet = null;
    int viewModelRecommendGETVisibilityViewVISIBLEViewINVISIBLE = 0;
    java.lang.String viewModelPriceGet = null;
    com.tortadex.module_topup.page.vip.VIPProductItemViewModel viewModel = mViewModel;
    com.tortadex.module_topup.page.vip.VIPProductItemViewModel viewModelHint = null;
    java.lang.String viewModelHintGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelHint1 = null;
    boolean viewModelSelectedGet = false;
    me.goldze.mvvmhabit.binding.command.BindingCommand viewModelItemClick = null;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelRecommend1 = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelPrice1 = null;
    androidx.databinding.ObservableField<java.lang.Boolean> viewModelSelected = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelTitle1 = null;
    boolean viewModelRecommendGet = false;

    // 0x7f covers bits 0 to 6; when none of them are set, no view model value is read and none of
    // the write blocks below run.
    if ((dirtyFlags & 0x7fL) != 0) {


        if ((dirtyFlags & 0x61L) != 0) {

                // For example, after setViewModel the mask is 0x20, and 0x20 & 0x61 is nonzero, so
                // hint is read again from the new model.
                viewModelHint = viewModel;
                if (viewModelHint != null) {
                    // read viewModel.hint
                    viewModelHint1 = viewModelHint.hint;
                }
                // Called even when the field is null, so slot 0 always follows the current hint
                // field and stops watching the one it held before.
                updateRegistration(0, viewModelHint1);


                if (viewModelHint1 != null) {
                    // read viewModel.hint.get()
                    viewModelHintGet = viewModelHint1.get();
                }
        }
        if ((dirtyFlags & 0x62L) != 0) {

                // read viewModel.selected
                viewModelSelected = viewModel != null ? viewModel.selected : null;
                updateRegistration(1, viewModelSelected);


                // read viewModel.selected.get()
                viewModelSelectedGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelSelected != null ? viewModelSelected.get() : null);
            if((dirtyFlags & 0x62L) != 0) {
                if(viewModelSelectedGet) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read viewModel.selected.get() ? View.VISIBLE : View.INVISIBLE
                viewModelSelectedGETVisibilityViewVISIBLEViewINVISIBLE = ((viewModelSelectedGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x60L) != 0) {

                // read viewModel.itemClick
                viewModelItemClick = viewModel != null ? viewModel.itemClick : null;
        }
        if ((dirtyFlags & 0x64L) != 0) {

                // read viewModel.recommend
                viewModelRecommend1 = viewModel != null ? viewModel.recommend : null;
                updateRegistration(2, viewModelRecommend1);


                // read viewModel.recommend.get()
                viewModelRecommendGet = androidx.databinding.ViewDataBinding.safeUnbox(viewModelRecommend1 != null ? viewModelRecommend1.get() : null);
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelRecommendGet) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read viewModel.recommend.get() ? View.VISIBLE : View.INVISIBLE
                viewModelRecommendGETVisibilityViewVISIBLEViewINVISIBLE = ((viewModelRecommendGet) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x68L) != 0) {

                // read viewModel.price
                viewModelPrice1 = viewModel != null ? viewModel.price : null;
                updateRegistration(3, viewModelPrice1);


                // read viewModel.price.get()
                viewModelPriceGet = viewModelPrice1 != null ? viewModelPrice1.get() : null;
        }
        if ((dirtyFlags & 0x70L) != 0) {

                // read viewModel.title
                viewModelTitle1 = viewModel != null ? viewModel.title : null;
                updateRegistration(4, viewModelTitle1);


                // read viewModel.title.get()
                viewModelTitleGet = viewModelTitle1 != null ? viewModelTitle1.get() : null;
        }
    }
    // All writes come after all reads, and each is guarded by the same mask as its read; for
    // example, when only hint changes the mask is 0x1 and only tvHint is set.
    if ((dirtyFlags & 0x61L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHint, viewModelHintGet);
    }
    if ((dirtyFlags & 0x64L) != 0) {

        this.tvRecommend.setVisibility(viewModelRecommendGETVisibilityViewVISIBLEViewINVISIBLE);
    }
    if ((dirtyFlags & 0x70L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelTitleGet);
    }
    if ((dirtyFlags & 0x68L) != 0) {

        // The price goes through the module's setTextMoneyStyle helper instead of plain setText.
        com.tortadex.module_topup.util.DataBindingUtil.setTextMoneyStyle(this.tvVipPrice, viewModelPriceGet);
    }
    if ((dirtyFlags & 0x40L) != 0) {

        // Only 0x40 triggers this, so the font from R.string.font_path is applied on the first
        // bind and on invalidateAll, not when the model changes.
        com.tortadex.module_topup.util.DataBindingUtil.setTextTypeface(this.tvVipPrice, this.tvVipPrice.getResources().getString(R.string.font_path));
    }
    if ((dirtyFlags & 0x60L) != 0) {

        // Reattaches the click command to vItemContent whenever the model reference changes,
        // passing null when there is no model.
        me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.vItemContent, viewModelItemClick, false);
    }
    if ((dirtyFlags & 0x62L) != 0) {

        this.vItemSelected.setVisibility(viewModelSelectedGETVisibilityViewVISIBLEViewINVISIBLE);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.hint
      flag 1 (0x2L): viewModel.selected
      flag 2 (0x4L): viewModel.recommend
      flag 3 (0x8L): viewModel.price
      flag 4 (0x10L): viewModel.title
      flag 5 (0x20L): viewModel
      flag 6 (0x40L): invalidateAll
      flag 7 (0x80L): viewModel.recommend.get() ? View.VISIBLE : View.INVISIBLE
      flag 8 (0x100L): viewModel.recommend.get() ? View.VISIBLE : View.INVISIBLE
      flag 9 (0x200L): viewModel.selected.get() ? View.VISIBLE : View.INVISIBLE
      flag 10 (0x400L): viewModel.selected.get() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
