/*
 * Binds the top-up screen layout to a TopupViewModel. It resolves the layout's views into typed
 * fields and observes the view model's coin balance, its two pay-amount strings and its product
 * list. It pushes those values into text views, the product RecyclerView and four click commands.
 * setViewModel and onFieldChange only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits and updates only the views whose bits are set.
 * A full invalidation (bit 0x40) also applies one-time setup: the two-column grid layout manager
 * and the text typefaces.
 */
package com.tortadex.module_topup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;

/**
 * The views passed up through the superclass constructor become its public fields, such as
 * btnTopupPay and rvProductList; this class adds the root view and the binding logic.
 */
public class TopupActivityTopupBindingImpl extends TopupActivityTopupBinding {

    /**
     * No included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that carry no binding expression are found by id and placed in slots 9 to 24.
        // Slots 0 to 8 hold the views the layout tags for binding expressions, and mapBindings
        // finds those by tag instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.v_status_bar, 9);
        sViewsWithIds.put(R.id.guideline_title, 10);
        sViewsWithIds.put(R.id.iv_close, 11);
        sViewsWithIds.put(R.id.topup_textview, 12);
        sViewsWithIds.put(R.id.guideline_left, 13);
        sViewsWithIds.put(R.id.tv_candy_balance, 14);
        sViewsWithIds.put(R.id.tv_vip_entrance_arrow, 15);
        sViewsWithIds.put(R.id.tv_priority_tip_title, 16);
        sViewsWithIds.put(R.id.tv_priority_tip, 17);
        sViewsWithIds.put(R.id.tvp_purchase_agreement, 18);
        sViewsWithIds.put(R.id.v_button_divider, 19);
        sViewsWithIds.put(R.id.tv_confirm_pay, 20);
        sViewsWithIds.put(R.id.group_network_error, 21);
        sViewsWithIds.put(R.id.v_network_error_bg, 22);
        sViewsWithIds.put(R.id.iv_network_error, 23);
        sViewsWithIds.put(R.id.tv_network_error, 24);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public TopupActivityTopupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills a 25-slot array: 9 tagged views plus the 16 id entries
        // above. The slot order fixes the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private TopupActivityTopupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observables this binding may register, matching ids 0 to 3 used
        // by updateRegistration and onFieldChange. Each cast must match the view type in that
        // slot, or construction fails with a ClassCastException.
        super(bindingComponent, root, 4
            , (android.view.View) bindings[5]
            , (androidx.constraintlayout.widget.Group) bindings[21]
            , (androidx.constraintlayout.widget.Guideline) bindings[13]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[18]
            , (android.view.View) bindings[19]
            , (android.view.View) bindings[22]
            , (android.view.View) bindings[9]
            );
        // Once mapBindings has located the tagged views, their binding tags are no longer needed,
        // so they are cleared here and the tag slot is left free for other use.
        this.btnTopupPay.setTag(null);
        // The root sits in slot 0 and has no superclass field, so it is kept here.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rvProductList.setTag(null);
        this.tvAccountDetail.setTag(null);
        this.tvCandyCount.setTag(null);
        this.tvConfirmPayNum.setTag(null);
        this.tvConfirmPayOriginal.setTag(null);
        this.tvReloadData.setTag(null);
        this.tvVipEntrance.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // Schedules a first executeBindings even before any view model is set, so the one-time
        // setup runs and the balance text starts as "0".
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. Bit 0x40 alone is enough because every mask tested
                // in executeBindings (0x6f, 0x61, 0x62, 0x64, 0x68, 0x60, 0x40) contains it, so a
                // full rebind re-reads every value.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do; this layout has no child
            // bindings to ask as well.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for an id this layout does not declare, so a caller can tell the variable
        // was not taken. A value of the wrong type fails in the cast.
        if (BR.adapter == variableId) {
            setAdapter((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_topup.page.topup.TopupViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter Adapter) {
        this.mAdapter = Adapter;
    }
    public void setViewModel(@Nullable com.tortadex.module_topup.page.topup.TopupViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x20 is in every view-model mask, so the next pass re-reads all properties and
            // commands of the new view model and moves each observer registration to its fields.
            mDirtyFlags |= 0x20L;
        }
        // Lets observers of this binding's viewModel property know it changed. requestRebind then
        // schedules executeBindings rather than running it on the spot.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id passed to updateRegistration in executeBindings: 0 coin balance,
        // 1 confirm pay amount, 2 original amount, 3 item list. Returning true tells the base
        // class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelCoinBalance((androidx.databinding.ObservableLong) object, fieldId);
            case 1 :
                return onChangeViewModelConfirmPayNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelOriginalConfirmPayNum((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelItemList((androidx.databinding.ObservableList<com.tortadex.module_topup.page.topup.NormalProductItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelCoinBalance(androidx.databinding.ObservableLong ViewModelCoinBalance, int fieldId) {
        // Only a whole-object change (BR._all, which is what a set on the observable reports)
        // marks bit 0x1; any other field id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelConfirmPayNum(androidx.databinding.ObservableField<java.lang.String> ViewModelConfirmPayNum, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelOriginalConfirmPayNum(androidx.databinding.ObservableField<java.lang.String> ViewModelOriginalConfirmPayNum, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks bit 0x8 so the RecyclerView adapter is reapplied with the current item list and item
     * binding.
     */
    private boolean onChangeViewModelItemList(androidx.databinding.ObservableList<com.tortadex.module_topup.page.topup.NormalProductItemViewModel> ViewModelItemList, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change arriving while views are
        // being updated sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCoinBalanceGet = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding viewModelItemBinding = null;
        androidx.databinding.ObservableLong viewModelCoinBalance = null;
        com.tortadex.module_topup.page.topup.TopupViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelOriginalConfirmPayNum = null;
        androidx.databinding.ObservableList<com.tortadex.module_topup.page.topup.NormalProductItemViewModel> viewModelItemList = null;
        java.lang.String viewModelOriginalConfirmPayNumGet = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelAccountDetailOnClickCommond = null;
        java.lang.String viewModelConfirmPayNumGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelConfirmPayNum = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelGoVipPageClickCommend = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelConfirmPayOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRefreshPageOnClickCommond = null;

        // For example, a change to confirmPayNum alone gives dirtyFlags 0x2. Of the masks, only
        // 0x62 (here and below) shares that bit, so only confirmPayNum is re-read and only
        // tvConfirmPayNum is redrawn.
        if ((dirtyFlags & 0x6fL) != 0) {


            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.coinBalance
                        viewModelCoinBalance = viewModel.coinBalance;
                    }
                    // Ties the current coinBalance to id 0, so later sets come back through
                    // onFieldChange case 0. When there is no view model, null is registered and
                    // nothing is observed under that id.
                    updateRegistration(0, viewModelCoinBalance);


                    // read viewModel.coinBalance.get(), 0 when absent
                    viewModelCoinBalanceGet = java.lang.String.valueOf(viewModelCoinBalance != null ? viewModelCoinBalance.get() : 0L);
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.confirmPayNum
                        viewModelConfirmPayNum = viewModel.confirmPayNum;
                    }
                    updateRegistration(1, viewModelConfirmPayNum);


                    // The text stays null when there is no view model or field, and that null is
                    // what setTextMoneyStyle receives below.
                    if (viewModelConfirmPayNum != null) {
                        // read viewModel.confirmPayNum.get()
                        viewModelConfirmPayNumGet = viewModelConfirmPayNum.get();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.originalConfirmPayNum
                        viewModelOriginalConfirmPayNum = viewModel.originalConfirmPayNum;
                    }
                    updateRegistration(2, viewModelOriginalConfirmPayNum);


                    if (viewModelOriginalConfirmPayNum != null) {
                        // read viewModel.originalConfirmPayNum.get()
                        viewModelOriginalConfirmPayNumGet = viewModelOriginalConfirmPayNum.get();
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    // itemBinding is read here but not registered; only itemList is observed. A
                    // different itemBinding is therefore picked up only when the list, the view
                    // model or everything is invalidated.
                    if (viewModel != null) {
                        // read viewModel.itemBinding
                        viewModelItemBinding = viewModel.itemBinding;
                        // read viewModel.itemList
                        viewModelItemList = viewModel.itemList;
                    }
                    updateRegistration(3, viewModelItemList);
            }
            // The commands are plain fields, not observables, so they are read only when the view
            // model is replaced (0x20) or on a full invalidation (0x40).
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.refreshPageOnClickCommond
                        viewModelRefreshPageOnClickCommond = viewModel.refreshPageOnClickCommond;
                        // read viewModel.goVipPageClickCommend
                        viewModelGoVipPageClickCommend = viewModel.goVipPageClickCommend;
                        // read viewModel.confirmPayOnClickCommand
                        viewModelConfirmPayOnClickCommand = viewModel.confirmPayOnClickCommand;
                        // read viewModel.accountDetailOnClickCommond
                        viewModelAccountDetailOnClickCommond = viewModel.accountDetailOnClickCommond;
                    }
            }
        }
        // All four listeners are rewired together because they share the 0x60 condition under
        // which the commands were read. With no view model, each receives a null command.
        if ((dirtyFlags & 0x60L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.btnTopupPay, viewModelConfirmPayOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvAccountDetail, viewModelAccountDetailOnClickCommond, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvReloadData, viewModelRefreshPageOnClickCommond, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvVipEntrance, viewModelGoVipPageClickCommend, false);
        }
        if ((dirtyFlags & 0x40L) != 0) {

            // This block runs only on a full invalidation. The grid layout manager and typefaces
            // depend on nothing in the view model, so view-model changes don't repeat them.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setLayoutManager(this.rvProductList, me.tatarka.bindingcollectionadapter2.LayoutManagers.grid(2));
            com.tortadex.module_topup.util.DataBindingUtil.setTextTypeface(this.tvCandyCount, this.tvCandyCount.getResources().getString(R.string.font_path));
            com.tortadex.module_topup.util.DataBindingUtil.setTextTypeface(this.tvConfirmPayNum, this.tvConfirmPayNum.getResources().getString(R.string.font_path));
            com.tortadex.module_topup.util.DataBindingUtil.setTextTypeface(this.tvConfirmPayOriginal, 16);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // Reapplied whenever the list changes (0x8), the view model is replaced or everything
            // is invalidated, always pairing the current item binding with the current list.
            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.rvProductList, viewModelItemBinding, viewModelItemList, null, null, null);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Shows the balance as a decimal string: for example, 1250 becomes "1250", and with no
            // view model or field the text is "0".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCandyCount, viewModelCoinBalanceGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            com.tortadex.module_topup.util.DataBindingUtil.setTextMoneyStyle(this.tvConfirmPayNum, viewModelConfirmPayNumGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvConfirmPayOriginal, viewModelOriginalConfirmPayNumGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.coinBalance
        flag 1 (0x2L): viewModel.confirmPayNum
        flag 2 (0x4L): viewModel.originalConfirmPayNum
        flag 3 (0x8L): viewModel.itemList
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
