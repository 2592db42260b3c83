/*
 * Binds the VIP layout to a VIPViewModel. It resolves 15 views, observes the view model's isChina
 * flag and product list, and picks the title image from isChina. It sets the product
 * RecyclerView's adapter from the list and an item binding, and wires four click commands.
 * setViewModel and onFieldChange only set bits in mDirtyFlags and request a rebind;
 * executeBindings then takes and clears the bits and updates the views each bit covers. Two extra
 * bits, 0x20 and 0x40, are set only in the local copy during a pass to record which title image
 * applies.
 */
package com.tortadex.module_topup.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;

public class TopupActivityVipBindingImpl extends TopupActivityVipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views without binding expressions are found by id and placed in slots 7 to 14. Slots 0
        // to 6 hold the tagged views reached by binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 7);
        sViewsWithIds.put(R.id.topup_imageview, 8);
        sViewsWithIds.put(R.id.tv_title_hint, 9);
        sViewsWithIds.put(R.id.ll_rights, 10);
        sViewsWithIds.put(R.id.v_black_shadow, 11);
        sViewsWithIds.put(R.id.v_item_content, 12);
        sViewsWithIds.put(R.id.recycler_view_rights, 13);
        sViewsWithIds.put(R.id.page_load, 14);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;

    public TopupActivityVipBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 15 slots: 7 tagged views plus 8 found by id. The casts in the private
        // constructor depend on this slot order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private TopupActivityVipBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 allows two registrations: id 0 for isChina and id 1 for productList.
        super(bindingComponent, root, 2
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[10]
            , (com.tortadex.module_edit.view.PageLoadLayout) bindings[14]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (me.goldze.mvvmhabit.widget.StatusBarHeightView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            );
        // With the views located, their binding tags are cleared, leaving the tag slot free for
        // other use.
        this.ivTitle.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.recyclerViewProduct.setTag(null);
        this.tvBoughtProtocol.setTag(null);
        this.tvVipBuyNow.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 alone triggers a full rebind, because every mask in executeBindings
                // (0x1b, 0x19, 0x1a, 0x18) contains it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.adapter == variableId) {
            setAdapter((me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_topup.page.vip.VIPViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAdapter(@Nullable me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter Adapter) {
        this.mAdapter = Adapter;
    }
    public void setViewModel(@Nullable com.tortadex.module_topup.page.vip.VIPViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is also in every mask, so a new view model causes isChina, the list, the
            // item binding and all commands to be read again.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId matches updateRegistration in executeBindings: 0 is isChina and 1 is
        // productList.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsChina((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelProductList((androidx.databinding.ObservableArrayList<com.tortadex.module_topup.page.vip.VIPProductItemViewModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsChina(androidx.databinding.ObservableField<java.lang.Boolean> ViewModelIsChina, int fieldId) {
        // Only a whole-object change of isChina marks bit 0x1; any other field id returns false,
        // so no rebind is requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelProductList(androidx.databinding.ObservableArrayList<com.tortadex.module_topup.page.vip.VIPProductItemViewModel> ViewModelProductList, int fieldId) {
        // Marks bit 0x2 so the adapter is reapplied with the current product list and item
        // binding.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and zeroed under the lock, so a change arriving mid-pass sets fresh
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableField<java.lang.Boolean> viewModelIsChina = null;
        boolean viewModelIsChinaGet = false;
        int viewModelIsChinaMipmapVipTitleZhMipmapVipTitleEn = 0;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelBoughtProtocolOnClickCommand = null;
        com.tortadex.module_topup.page.vip.VIPViewModel viewModel = mViewModel;
        androidx.databinding.ObservableArrayList<com.tortadex.module_topup.page.vip.VIPProductItemViewModel> viewModelProductList = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRightsOnClickCommand = null;
        me.tatarka.bindingcollectionadapter2.ItemBinding productItemBinding = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelBuyNowOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelExitOnClickCommand = null;

        // For example, a change to productList alone gives 0x2. It matches 0x1a but not 0x19 or
        // 0x18, so only the adapter is reset, while the title image and commands stay as they
        // were.
        if ((dirtyFlags & 0x1bL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isChina
                        viewModelIsChina = viewModel.isChina;
                    }
                    updateRegistration(0, viewModelIsChina);


                    // read viewModel.isChina.get(), false when absent
                    viewModelIsChinaGet = ViewDataBinding.safeUnbox(viewModelIsChina != null ? viewModelIsChina.get() : null);
                // safeUnbox has already turned a missing view model or a null isChina into false.
                // The result is recorded only in the local copy, as 0x40 for true or 0x20 for
                // false.
                if((dirtyFlags & 0x19L) != 0) {
                    if(viewModelIsChinaGet) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.productItemBinding
                        productItemBinding = viewModel.productItemBinding;
                        // read viewModel.productList
                        viewModelProductList = viewModel.productList;
                    }
                    updateRegistration(1, viewModelProductList);
            }
            if ((dirtyFlags & 0x18L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buyNowOnClickCommand
                        viewModelBuyNowOnClickCommand = viewModel.buyNowOnClickCommand;
                        // read viewModel.exitOnClickCommand
                        viewModelExitOnClickCommand = viewModel.exitOnClickCommand;
                        // read viewModel.boughtProtocolOnClickCommand
                        viewModelBoughtProtocolOnClickCommand = viewModel.boughtProtocolOnClickCommand;
                        // read viewModel.rightsOnClickCommand
                        viewModelRightsOnClickCommand = viewModel.rightsOnClickCommand;
                    }
            }
        }
        // title image picked by the isChina flags set above
        int mipmapVipTitleZh = ((dirtyFlags & 0x40L) != 0) ? R.mipmap.vip_title_zh : 0;
        int mipmapVipTitleEn = ((dirtyFlags & 0x20L) != 0) ? R.mipmap.vip_title_en : 0;
        if ((dirtyFlags & 0x19L) != 0) {
            // For example, when isChina is true, 0x40 is set, so mipmapVipTitleZh holds
            // R.mipmap.vip_title_zh, mipmapVipTitleEn stays 0, and the ternary picks the zh
            // resource. When it is false, the vip_title_en resource is picked.
            viewModelIsChinaMipmapVipTitleZhMipmapVipTitleEn = viewModelIsChinaGet ? mipmapVipTitleZh : mipmapVipTitleEn;
        }
        if ((dirtyFlags & 0x19L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.image.ViewAdapter.setImageRes(this.ivTitle, viewModelIsChinaMipmapVipTitleZhMipmapVipTitleEn);
        }
        // The commands are read only under 0x18, when the view model is replaced or everything is
        // invalidated. With no view model, each view receives a null command.
        if ((dirtyFlags & 0x18L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView1, viewModelExitOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.mboundView3, viewModelRightsOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvBoughtProtocol, viewModelBoughtProtocolOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvVipBuyNow, viewModelBuyNowOnClickCommand, false);
        }
        // productItemBinding is not observed, so a different one takes effect only through the
        // list bit, a view-model change or a full invalidation.
        if ((dirtyFlags & 0x1aL) != 0) {

            me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters.setAdapter(this.recyclerViewProduct, productItemBinding, viewModelProductList, null, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isChina
        flag 1 (0x2L): viewModel.productList
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.isChina.get() is false
        flag 6 (0x40L): viewModel.isChina.get() is true
    flag mapping end*/
}
