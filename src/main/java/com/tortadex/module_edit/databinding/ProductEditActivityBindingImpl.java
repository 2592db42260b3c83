/*
 * Binds the product edit screen's layout to a ProductEditViewModel. It attaches the view model's
 * click commands to image and text views, shows or hides the empty-state add views and the
 * thumbnail add button from the page load status, dims and locks the make button, and shows the
 * total time text. Changes are first recorded as bits in mDirtyFlags by setViewModel,
 * invalidateAll and the two observable callbacks. A later executeBindings pass drains those bits
 * and recomputes only the view groups whose bits are set, re-registering the observables so that
 * swapping the view model moves the listeners.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;

/**
 * The view fields such as ivClose, and mViewModel, are inherited from ProductEditActivityBinding;
 * this class adds only the root view, the change bits and the binding logic.
 */
public class ProductEditActivityBindingImpl extends ProductEditActivityBinding  {

    /**
     * Null because the layout pulls in no included bindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression, keyed by id to their slot in the bindings
     * array.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 14 to 25 come from this id table, while slots 0 to 13 are the bound views found by
        // their binding tags, which is why mapBindings below asks for 26 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.v_status_bar, 14);
        sViewsWithIds.put(R.id.rl_title, 15);
        sViewsWithIds.put(R.id.tv_title, 16);
        sViewsWithIds.put(R.id.guideline_title, 17);
        sViewsWithIds.put(R.id.v_preview_area, 18);
        sViewsWithIds.put(R.id.rv_preview, 19);
        sViewsWithIds.put(R.id.rv_thumbnail, 20);
        sViewsWithIds.put(R.id.bottom_layout, 21);
        sViewsWithIds.put(R.id.pl_pageload, 22);
        sViewsWithIds.put(R.id.iv_arrow_tip, 23);
        sViewsWithIds.put(R.id.tv_arrow_tip, 24);
        sViewsWithIds.put(R.id.group_arrow_tip, 25);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ProductEditActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root once and fills the 26-slot array that the
        // private constructor casts into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ProductEditActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observable slots this binding watches: slot 0 for mPageLoadStatus
        // and slot 1 for mTotalTime, matching the cases in onFieldChange and the
        // updateRegistration calls in executeBindings.
        super(bindingComponent, root, 2
            , (com.tortadex.lib_base.widgt.CustomBottomLayout) bindings[21]
            , (androidx.constraintlayout.widget.Group) bindings[25]
            , (android.view.View) bindings[17]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (com.tortadex.module_edit.view.PageLoadLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[6]
            , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[7]
            , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[8]
            , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[13]
            , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[12]
            , (com.tortadex.lib_base.widgt.TextViewPlus) bindings[11]
            , (android.view.View) bindings[18]
            , (me.goldze.mvvmhabit.widget.StatusBarHeightView) bindings[14]
            );
        // Clearing the tags on the bound views drops the markers that mapBindings used to locate
        // them, so the tags are free again once the fields hold the views.
        this.ivClose.setTag(null);
        this.ivCourse.setTag(null);
        this.ivPreviewAddNoData.setTag(null);
        this.ivThumbnailAdd.setTag(null);
        this.ivThumbnailAddNoData.setTag(null);
        // Slot 0 is the root ConstraintLayout; it is kept here because the superclass constructor
        // takes no argument for it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvMakeBtn.setTag(null);
        this.tvPreviewAddNoData.setTag(null);
        this.tvTotalTime.setTag(null);
        this.tvpAdjustOrder.setTag(null);
        this.tvpBatchReplace.setTag(null);
        this.tvpMenuMusic.setTag(null);
        this.tvpMenuRatio.setTag(null);
        this.tvpMenuText.setTag(null);
        // Stores this binding on the root view so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Schedules the first full pass, so every view gets its initial state even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x8 alone; 0x8 falls inside each of the masks
                // 0xd, 0xc and 0xe, so the next pass refreshes every view group.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever any change bit is waiting; straight after construction this is the 0x8
        // left by invalidateAll.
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
        // Only the viewModel variable is known here; any other id leaves the binding unchanged and
        // returns false so the caller can tell the variable was not applied.
        if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_edit.page.edit.product_edit.ProductEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tortadex.module_edit.page.edit.product_edit.ProductEditViewModel ViewModel) {
        // Bit 0x4 lies inside 0xd, 0xc and 0xe, so a new view model refreshes the status-driven
        // views, the click commands and the total time together. Null is accepted: the next pass
        // then sees status 0, null commands and null text, leaving the make button clickable at
        // full alpha and the empty-state views gone.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        // Announces the swap to observers of this binding's viewModel property before
        // requestRebind schedules executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when a registered observable reports a change; localFieldId is the slot passed to
        // updateRegistration, and returning true asks the base class for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMPageLoadStatus((androidx.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeViewModelMTotalTime((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMPageLoadStatus(androidx.databinding.ObservableInt ViewModelMPageLoadStatus, int fieldId) {
        // Only BR._all marks the field dirty; the ObservableInt set() path notifies with that id,
        // and any other id is ignored and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMTotalTime(androidx.databinding.ObservableField<java.lang.String> ViewModelMTotalTime, int fieldId) {
        // Same rule as the status callback, but it sets bit 0x2, which only the total time step
        // checks.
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
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets new bits and triggers another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tortadex.module_edit.page.edit.product_edit.ProductEditViewModel viewModel = mViewModel;
        androidx.databinding.ObservableInt viewModelMPageLoadStatus = null;
        int viewModelMPageLoadStatusGet = 0;
        boolean viewModelMPageLoadStatusInt2 = false;
        boolean viewModelMPageLoadStatusInt4 = false;
        boolean viewModelMPageLoadStatusInt0 = false;
        int viewModelMPageLoadStatusInt4ViewVISIBLEViewGONE = 0;
        androidx.databinding.ObservableField<java.lang.String> viewModelMTotalTime = null;
        java.lang.String viewModelMTotalTimeGet = null;
        boolean viewModelMIsAdvanceStyle = false;
        boolean viewModelMPageLoadStatusInt4BooleanTrueViewModelMIsAdvanceStyle = false;
        boolean viewModelMPageLoadStatusInt2BooleanTrueViewModelMPageLoadStatusInt0 = false;
        int viewModelMPageLoadStatusInt4BooleanTrueViewModelMIsAdvanceStyleViewGONEViewVISIBLE = 0;
        float viewModelMPageLoadStatusInt2BooleanTrueViewModelMPageLoadStatusInt0Float10fFloat03f = 0;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelCloseOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelMakeOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelAddTextOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelBatchReplaceOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelAdjustOrderOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelCourseOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelSelectRatioOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelAddFileOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelMusicOnClickCommand = null;

        // 0xf covers the four bits that can be stored; bits 0x10 and above are only ever set on
        // this local copy during the pass.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd is a status change, a new view model or a full invalidate.
                if ((dirtyFlags & 0xdL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.mPageLoadStatus
                            viewModelMPageLoadStatus = viewModel.mPageLoadStatus;
                        }
                        // Points slot 0's listener at the current observable, dropping the
                        // listener on any previous one; with null, nothing stays registered in
                        // that slot.
                        updateRegistration(0, viewModelMPageLoadStatus);

                        if (viewModelMPageLoadStatus != null) {
                            // read viewModel.mPageLoadStatus.get()
                            viewModelMPageLoadStatusGet = viewModelMPageLoadStatus.get();
                        }

                        // read viewModel.mPageLoadStatus.get() == 2
                        viewModelMPageLoadStatusInt2 = (viewModelMPageLoadStatusGet) == (2);
                        // read viewModel.mPageLoadStatus.get() == 4
                        viewModelMPageLoadStatusInt4 = (viewModelMPageLoadStatusGet) == (4);
                    // These bits record which side of the later ternaries needs evaluating: 0x100
                    // means the status is not 2, so status == 0 must be checked, and 0x40 means it
                    // is not 4, so mIsAdvanceStyle must be read. With status 4, 0x80 and 0x2000
                    // are set instead and mIsAdvanceStyle is never read.
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelMPageLoadStatusInt2) {
                                dirtyFlags |= 0x200L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                        }
                    }
                    if((dirtyFlags & 0xdL) != 0) {
                        if(viewModelMPageLoadStatusInt4) {
                                dirtyFlags |= 0x80L;
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x1000L;
                        }
                    }
                        // Status 4 is the only value that shows the three empty-state add views;
                        // every other value, including the default 0 with no view model, hides
                        // them.
                        if(viewModelMPageLoadStatusInt4) {
                            viewModelMPageLoadStatusInt4ViewVISIBLEViewGONE = View.VISIBLE;
                        }
                        else {
                            viewModelMPageLoadStatusInt4ViewVISIBLEViewGONE = View.GONE;
                        }
                }
            // 0xc leaves out both observable bits; the commands are plain fields, so they are
            // refreshed only when a view model is set or everything is invalidated.
            if ((dirtyFlags & 0xcL) != 0) {
                    if (viewModel != null) {
                        viewModelCloseOnClickCommand = viewModel.closeOnClickCommand;
                        viewModelMakeOnClickCommand = viewModel.makeOnClickCommand;
                        viewModelAddTextOnClickCommand = viewModel.addTextOnClickCommand;
                        viewModelBatchReplaceOnClickCommand = viewModel.batchReplaceOnClickCommand;
                        viewModelAdjustOrderOnClickCommand = viewModel.adjustOrderOnClickCommand;
                        viewModelCourseOnClickCommand = viewModel.courseOnClickCommand;
                        viewModelSelectRatioOnClickCommand = viewModel.selectRatioOnClickCommand;
                        viewModelAddFileOnClickCommand = viewModel.addFileOnClickCommand;
                        viewModelMusicOnClickCommand = viewModel.musicOnClickCommand;
                    }
            }
            // 0xe is a total time change, a new view model or a full invalidate.
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.mTotalTime
                        viewModelMTotalTime = viewModel.mTotalTime;
                    }
                    // Same slot handling as slot 0, so replacing the view model moves the text
                    // listener to its mTotalTime.
                    updateRegistration(1, viewModelMTotalTime);

                    if (viewModelMTotalTime != null) {
                        // read viewModel.mTotalTime.get()
                        viewModelMTotalTimeGet = viewModelMTotalTime.get();
                    }
            }
        }

        // Evaluated only when the status is not 2, since a status of 2 already decides the
        // make-button condition.
        if ((dirtyFlags & 0x100L) != 0) {
                // read viewModel.mPageLoadStatus.get() == 0
                viewModelMPageLoadStatusInt0 = (viewModelMPageLoadStatusGet) == (0);
        }
        // mIsAdvanceStyle is read as a plain value and never registered, so changing it alone
        // starts no pass; its new value shows on the next pass that covers 0xd.
        if ((dirtyFlags & 0x40L) != 0) {
                if (viewModel != null) {
                    // read viewModel.mIsAdvanceStyle
                    viewModelMIsAdvanceStyle = viewModel.mIsAdvanceStyle;
                }
        }

        // Status 0 with mIsAdvanceStyle false gives false then true: the thumbnail add button is
        // VISIBLE and the make button is clickable at alpha 1.0. Status 4 gives true then false:
        // the thumbnail add button is GONE and the make button is locked at alpha 0.3.
        if ((dirtyFlags & 0xdL) != 0) {
                viewModelMPageLoadStatusInt4BooleanTrueViewModelMIsAdvanceStyle = ((viewModelMPageLoadStatusInt4) ? (true) : (viewModelMIsAdvanceStyle));
                viewModelMPageLoadStatusInt2BooleanTrueViewModelMPageLoadStatusInt0 = ((viewModelMPageLoadStatusInt2) ? (true) : (viewModelMPageLoadStatusInt0));
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelMPageLoadStatusInt4BooleanTrueViewModelMIsAdvanceStyle) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelMPageLoadStatusInt2BooleanTrueViewModelMPageLoadStatusInt0) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
                // The thumbnail add button is hidden at status 4 or in advance style, so it is
                // never shown together with the empty-state add views.
                if(viewModelMPageLoadStatusInt4BooleanTrueViewModelMIsAdvanceStyle) {
                    viewModelMPageLoadStatusInt4BooleanTrueViewModelMIsAdvanceStyleViewGONEViewVISIBLE = View.GONE;
                }
                else {
                    viewModelMPageLoadStatusInt4BooleanTrueViewModelMIsAdvanceStyleViewGONEViewVISIBLE = View.VISIBLE;
                }
                // Status 2 or 0 gives full opacity; any other status dims the make button, which
                // the same condition also makes non-clickable.
                if(viewModelMPageLoadStatusInt2BooleanTrueViewModelMPageLoadStatusInt0) {
                    viewModelMPageLoadStatusInt2BooleanTrueViewModelMPageLoadStatusInt0Float10fFloat03f = 1.0f;
                }
                else {
                    viewModelMPageLoadStatusInt2BooleanTrueViewModelMPageLoadStatusInt0Float10fFloat03f = 0.3f;
                }
        }

        // The three add views share addFileOnClickCommand; with no view model, each command passed
        // here is null.
        if ((dirtyFlags & 0xcL) != 0) {
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivClose, viewModelCloseOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivCourse, viewModelCourseOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivPreviewAddNoData, viewModelAddFileOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivThumbnailAdd, viewModelAddFileOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivThumbnailAddNoData, viewModelAddFileOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvMakeBtn, viewModelMakeOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvpAdjustOrder, viewModelAdjustOrderOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvpBatchReplace, viewModelBatchReplaceOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvpMenuMusic, viewModelMusicOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvpMenuRatio, viewModelSelectRatioOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvpMenuText, viewModelAddTextOnClickCommand, false);
        }
        // The visibility, clickability and alpha values computed above are applied under the same
        // 0xd mask they were computed under, so no stale default reaches the views.
        if ((dirtyFlags & 0xdL) != 0) {

            this.ivPreviewAddNoData.setVisibility(viewModelMPageLoadStatusInt4ViewVISIBLEViewGONE);
            this.ivThumbnailAdd.setVisibility(viewModelMPageLoadStatusInt4BooleanTrueViewModelMIsAdvanceStyleViewGONEViewVISIBLE);
            this.ivThumbnailAddNoData.setVisibility(viewModelMPageLoadStatusInt4ViewVISIBLEViewGONE);
            this.tvMakeBtn.setClickable(viewModelMPageLoadStatusInt2BooleanTrueViewModelMPageLoadStatusInt0);
            this.tvPreviewAddNoData.setVisibility(viewModelMPageLoadStatusInt4ViewVISIBLEViewGONE);

            // View.setAlpha exists only from API 11, so older builds keep the button's default
            // alpha.
            if (getBuildSdkInt() >= 11) {

                    this.tvMakeBtn.setAlpha(viewModelMPageLoadStatusInt2BooleanTrueViewModelMPageLoadStatusInt0Float10fFloat03f);
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // Receives null when there is no view model or no mTotalTime.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotalTime, viewModelMTotalTimeGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mPageLoadStatus
        flag 1 (0x2L): viewModel.mTotalTime
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): (viewModel.mPageLoadStatus.get() == 4 ? true : viewModel.mIsAdvanceStyle) ? View.GONE : View.VISIBLE
        flag 5 (0x20L): (viewModel.mPageLoadStatus.get() == 4 ? true : viewModel.mIsAdvanceStyle) ? View.GONE : View.VISIBLE
        flag 6 (0x40L): viewModel.mPageLoadStatus.get() == 4 ? true : viewModel.mIsAdvanceStyle
        flag 7 (0x80L): viewModel.mPageLoadStatus.get() == 4 ? true : viewModel.mIsAdvanceStyle
        flag 8 (0x100L): viewModel.mPageLoadStatus.get() == 2 ? true : viewModel.mPageLoadStatus.get() == 0
        flag 9 (0x200L): viewModel.mPageLoadStatus.get() == 2 ? true : viewModel.mPageLoadStatus.get() == 0
        flag 10 (0x400L): (viewModel.mPageLoadStatus.get() == 2 ? true : viewModel.mPageLoadStatus.get() == 0) ? 1.0f : 0.3f
        flag 11 (0x800L): (viewModel.mPageLoadStatus.get() == 2 ? true : viewModel.mPageLoadStatus.get() == 0) ? 1.0f : 0.3f
        flag 12 (0x1000L): viewModel.mPageLoadStatus.get() == 4 ? View.VISIBLE : View.GONE
        flag 13 (0x2000L): viewModel.mPageLoadStatus.get() == 4 ? View.VISIBLE : View.GONE
    flag mapping end*/
}
