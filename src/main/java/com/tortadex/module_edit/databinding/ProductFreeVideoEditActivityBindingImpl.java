/*
 * Binds the free video edit screen's views to a FreeNewEditVideoViewModel and to one shared click
 * listener. Setters and observable callbacks only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes a snapshot of those bits, reads just the view model values whose
 * bits are set, and pushes them to the views. The download status integer decides which loading,
 * failure and cut-range views are visible, and three string observables feed the progress, tip and
 * duration texts. Every read and write of mDirtyFlags is guarded by synchronizing on the binding
 * itself.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;

public class ProductFreeVideoEditActivityBindingImpl extends ProductFreeVideoEditActivityBinding {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps views that have an id but no binding expression to their slot in the bindings array
        // (slots 24 to 41). The lower slots are found through the view tags that the constructor
        // later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rl_title, 24);
        sViewsWithIds.put(R.id.divider, 25);
        sViewsWithIds.put(R.id.rl_video_view, 26);
        sViewsWithIds.put(R.id.iv_video_bg, 27);
        sViewsWithIds.put(R.id.video_view, 28);
        sViewsWithIds.put(R.id.rl_control_middle, 29);
        sViewsWithIds.put(R.id.rl_edit, 30);
        sViewsWithIds.put(R.id.re_frame, 31);
        sViewsWithIds.put(R.id.iv_check_box, 32);
        sViewsWithIds.put(R.id.ll_control_bottom, 33);
        sViewsWithIds.put(R.id.iv_volume, 34);
        sViewsWithIds.put(R.id.tv_volume, 35);
        sViewsWithIds.put(R.id.iv_degree, 36);
        sViewsWithIds.put(R.id.tv_degree, 37);
        sViewsWithIds.put(R.id.iv_replace, 38);
        sViewsWithIds.put(R.id.tv_replace, 39);
        sViewsWithIds.put(R.id.iv_video_alone, 40);
        sViewsWithIds.put(R.id.tv_video_alone, 41);
    }
    /**
     * Taken from slot 0 of the bindings array and kept apart from the base-class view fields.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * mapBindings walks the view tree under root into a 42-slot array, one slot per mapped view.
     * The private constructor then casts each slot to its field type.
     */
    public ProductFreeVideoEditActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    /**
     * The 4 passed to super is the number of observables this binding can register, ids 0 to 3,
     * which updateRegistration and onFieldChange use. Slot indices here must line up with
     * sViewsWithIds and the layout tags, or a cast fails with ClassCastException.
     */
    private ProductFreeVideoEditActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (io.github.treech.ui.widget.textview.autofit.AutoFitTextView) bindings[4]
            , (android.view.View) bindings[25]
            , (android.widget.CheckBox) bindings[32]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[36]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[16]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[38]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[19]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[40]
            , (android.widget.ImageView) bindings[27]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[34]
            , (android.widget.LinearLayout) bindings[33]
            , (android.widget.LinearLayout) bindings[15]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[20]
            , (com.tortadex.lib_base.widgt.seekbar.CustomRangeSeekBar) bindings[14]
            , (io.github.treech.ui.widget.checkbox.SilentCheckBox) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (io.github.treech.ui.widget.textview.autofit.AutoFitTextView) bindings[37]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (io.github.treech.ui.widget.textview.autofit.AutoFitTextView) bindings[39]
            , (io.github.treech.ui.widget.textview.autofit.AutoFitTextView) bindings[41]
            , (android.widget.TextView) bindings[11]
            , (io.github.treech.ui.widget.textview.autofit.AutoFitTextView) bindings[35]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.widget.FrameLayout) bindings[28]
            );
        // These 23 views carry binding expressions and were located through their tags during
        // mapping; clearing the tags removes those markers.
        this.btSave.setTag(null);
        this.ivClose.setTag(null);
        this.ivDelete.setTag(null);
        this.ivLoading.setTag(null);
        this.ivLoadingBg.setTag(null);
        this.ivLoadingFail.setTag(null);
        this.ivNext.setTag(null);
        this.ivPrevious.setTag(null);
        this.ivReset.setTag(null);
        this.ivThumbProgress.setTag(null);
        this.llLoading.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rlDegree.setTag(null);
        this.rlReplace.setTag(null);
        this.rlVideoAlone.setTag(null);
        this.rlVolume.setTag(null);
        this.rsbCut.setTag(null);
        this.scb.setTag(null);
        this.tvApplyAll.setTag(null);
        this.tvLoadingProgress.setTag(null);
        this.tvLoadingTip.setTag(null);
        this.tvVideoDurationTip.setTag(null);
        this.vCoverLeft.setTag(null);
        this.vCoverRight.setTag(null);
        // setRootTag attaches this binding to the root view so later lookups on that root find it.
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with bit 6 alone rather than OR-ing it in. Every mask tested in
     * executeBindings (0x6f, 0x61, 0x62, 0x64, 0x60, 0x68, 0x50) includes 0x40, so the next pass
     * recomputes and reapplies every view value.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * True from any setter or observable change until executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes a value by its BR id to the typed setter and returns false for ids this layout does
     * not declare. A value of the wrong type for a known id fails with ClassCastException at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_edit.page.new_free_video_edit.FreeNewEditVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the listener, marks bit 4, notifies property observers and schedules a rebind. A null
     * listener is accepted and later clears the handler on all twelve clickable views.
     */
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    /**
     * Bit 5 is part of every view-model mask, so swapping the view model re-reads all four
     * observables and retryClick. updateRegistration then moves the observers from the old fields
     * to the new ones.
     */
    @Override
    public void setViewModel(@Nullable com.tortadex.module_edit.page.new_free_video_edit.FreeNewEditVideoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the id given to updateRegistration in executeBindings: 0 duration tip, 1
     * download progress, 2 download status, 3 download tip. Returning true makes the base class
     * request a rebind; an unknown id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMAdjustDurationTip((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelMDownloadProgress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMDownloadStatus((androidx.databinding.ObservableInt) object, fieldId);
            case 3 :
                return onChangeViewModelMDownloadTip((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-value notification (BR._all, which ObservableField.set sends) marks bit 0; any
     * other property id returns false and causes no rebind. The next three handlers do the same
     * for bits 1, 2 and 3.
     */
    private boolean onChangeViewModelMAdjustDurationTip(androidx.databinding.ObservableField<java.lang.String> ViewModelMAdjustDurationTip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMDownloadProgress(androidx.databinding.ObservableField<java.lang.String> ViewModelMDownloadProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMDownloadStatus(androidx.databinding.ObservableInt ViewModelMDownloadStatus, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMDownloadTip(androidx.databinding.ObservableField<java.lang.String> ViewModelMDownloadTip, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and zeroes the flags under the lock before reading anything. A change that arrives
     * during this pass therefore sets a fresh bit and triggers another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the view model or one of its fields is null: texts become
        // null, the status reads as 0 and the retry command is null.
        java.lang.String viewModelMDownloadTip = null;
        java.lang.String viewModelMAdjustDurationTip = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMAdjustDurationTip1 = null;
        boolean viewModelMDownloadStatusInt4 = false;
        boolean viewModelMDownloadStatusInt1Int3 = false;
        boolean viewModelMDownloadStatusInt2Int4 = false;
        int viewModelMDownloadStatusInt1VISIBLEGONE = 0;
        int viewModelMDownloadStatusInt3VISIBLEGONE = 0;
        int viewModelMDownloadStatusInt1Int3VISIBLEGONE = 0;
        int viewModelMDownloadStatusInt2Int4GONEVISIBLE = 0;
        int viewModelMDownloadStatusInt2Int4VISIBLEGONE = 0;
        android.view.View.OnClickListener clickListener = mClickListener;
        androidx.databinding.ObservableInt viewModelMDownloadStatus = null;
        int viewModelMDownloadStatusGet = 0;
        com.tortadex.module_edit.page.new_free_video_edit.FreeNewEditVideoViewModel viewModel = mViewModel;
        androidx.databinding.ObservableField<java.lang.String> viewModelMDownloadProgress = null;
        java.lang.String viewModelMDownloadProgress1 = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMDownloadTip1 = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRetryClick = null;
        boolean viewModelMDownloadStatusInt2 = false;
        boolean viewModelMDownloadStatusInt1 = false;
        boolean viewModelMDownloadStatusInt3 = false;

        // 0x6f is bits 0 to 3 plus 5 and 6, that is, any change except a click-listener-only one.
        // Only then is the view model read at all.
        if ((dirtyFlags & 0x6fL) != 0) {


            // Each sub-block pairs one observable bit with 0x60. A field is re-read when it fired
            // itself or when the view model or the whole binding changed.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mAdjustDurationTip
                        viewModelMAdjustDurationTip1 = viewModel.mAdjustDurationTip;
                    }
                    // Registers local field 0 on the current observable even when it is null,
                    // which drops the observer on any previous one.
                    updateRegistration(0, viewModelMAdjustDurationTip1);


                    if (viewModelMAdjustDurationTip1 != null) {
                        // read viewModel.mAdjustDurationTip.get()
                        viewModelMAdjustDurationTip = viewModelMAdjustDurationTip1.get();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mDownloadProgress
                        viewModelMDownloadProgress = viewModel.mDownloadProgress;
                    }
                    updateRegistration(1, viewModelMDownloadProgress);


                    if (viewModelMDownloadProgress != null) {
                        // read viewModel.mDownloadProgress.get()
                        viewModelMDownloadProgress1 = viewModelMDownloadProgress.get();
                    }
            }
            // With a null view model or status field the status stays 0, so none of the 1 to 4
            // tests below match.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mDownloadStatus
                        viewModelMDownloadStatus = viewModel.mDownloadStatus;
                    }
                    updateRegistration(2, viewModelMDownloadStatus);


                    if (viewModelMDownloadStatus != null) {
                        // read viewModel.mDownloadStatus.get()
                        viewModelMDownloadStatusGet = viewModelMDownloadStatus.get();
                    }


                    // read viewModel.mDownloadStatus.get() == 2
                    viewModelMDownloadStatusInt2 = viewModelMDownloadStatusGet == 2;
                    // read viewModel.mDownloadStatus.get() == 1
                    viewModelMDownloadStatusInt1 = viewModelMDownloadStatusGet == 1;
                    // read viewModel.mDownloadStatus.get() == 3
                    viewModelMDownloadStatusInt3 = viewModelMDownloadStatusGet == 3;
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelMDownloadStatusInt2) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            // Status other than 2 sets 0x2000 in the local copy only; that bit
                            // gates the read of the == 4 test further down.
                            dirtyFlags |= 0x2000L;
                    }
                }
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelMDownloadStatusInt1) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }
                if((dirtyFlags & 0x64L) != 0) {
                    if(viewModelMDownloadStatusInt3) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                    // read viewModel.mDownloadStatus.get() == 1 ? View.VISIBLE : View.GONE
                    viewModelMDownloadStatusInt1VISIBLEGONE = ((viewModelMDownloadStatusInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read viewModel.mDownloadStatus.get() == 3 ? View.VISIBLE : View.GONE
                    viewModelMDownloadStatusInt3VISIBLEGONE = ((viewModelMDownloadStatusInt3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // retryClick is read as a plain field with no registration, so it is refreshed only on
            // bits 5 or 6.
            if ((dirtyFlags & 0x60L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.retryClick
                        viewModelRetryClick = viewModel.retryClick;
                    }
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mDownloadTip
                        viewModelMDownloadTip1 = viewModel.mDownloadTip;
                    }
                    updateRegistration(3, viewModelMDownloadTip1);


                    if (viewModelMDownloadTip1 != null) {
                        // read viewModel.mDownloadTip.get()
                        viewModelMDownloadTip = viewModelMDownloadTip1.get();
                    }
            }
        }

        // With status 3, Int1 is false, so the ternary falls through to Int3 and yields true,
        // making the loading views VISIBLE.
        if ((dirtyFlags & 0x64L) != 0) {

                // read viewModel.mDownloadStatus.get() == 1 || viewModel.mDownloadStatus.get() == 3
                viewModelMDownloadStatusInt1Int3 = ((viewModelMDownloadStatusInt1) ? (true) : (viewModelMDownloadStatusInt3));
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelMDownloadStatusInt1Int3) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }


                // read (viewModel.mDownloadStatus.get() == 1 || viewModel.mDownloadStatus.get() == 3) ? View.VISIBLE : View.GONE
                viewModelMDownloadStatusInt1Int3VISIBLEGONE = ((viewModelMDownloadStatusInt1Int3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // the "== 4" check is only needed when the status is not 2
        if ((dirtyFlags & 0x2000L) != 0) {

                // read viewModel.mDownloadStatus.get() == 4
                viewModelMDownloadStatusInt4 = viewModelMDownloadStatusGet == 4;
        }

        // With status 2, bit 0x2000 is unset and Int4 keeps its false default, but the OR stops at
        // Int2, so the result is still true. For status 4, Int2 is false, 0x2000 is set and Int4
        // is true, so the cut bar, covers, thumb progress and duration tip turn VISIBLE and
        // llLoading turns GONE.
        if ((dirtyFlags & 0x64L) != 0) {

                // read viewModel.mDownloadStatus.get() == 2 || viewModel.mDownloadStatus.get() == 4
                viewModelMDownloadStatusInt2Int4 = ((viewModelMDownloadStatusInt2) ? (true) : (viewModelMDownloadStatusInt4));
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelMDownloadStatusInt2Int4) {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                }
            }


                // read (viewModel.mDownloadStatus.get() == 2 || viewModel.mDownloadStatus.get() == 4) ? View.GONE : View.VISIBLE
                viewModelMDownloadStatusInt2Int4GONEVISIBLE = ((viewModelMDownloadStatusInt2Int4) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (viewModel.mDownloadStatus.get() == 2 || viewModel.mDownloadStatus.get() == 4) ? View.VISIBLE : View.GONE
                viewModelMDownloadStatusInt2Int4VISIBLEGONE = ((viewModelMDownloadStatusInt2Int4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Bit 4 or bit 6: the same listener goes on all twelve views, and it receives the clicked
        // view as its argument.
        if ((dirtyFlags & 0x50L) != 0) {

            this.btSave.setOnClickListener(clickListener);
            this.ivClose.setOnClickListener(clickListener);
            this.ivDelete.setOnClickListener(clickListener);
            this.ivNext.setOnClickListener(clickListener);
            this.ivPrevious.setOnClickListener(clickListener);
            this.ivReset.setOnClickListener(clickListener);
            this.rlDegree.setOnClickListener(clickListener);
            this.rlReplace.setOnClickListener(clickListener);
            this.rlVideoAlone.setOnClickListener(clickListener);
            this.rlVolume.setOnClickListener(clickListener);
            this.scb.setOnClickListener(clickListener);
            this.tvApplyAll.setOnClickListener(clickListener);
        }
        // Status 1 shows ivLoading, ivLoadingBg and tvLoadingProgress. Status 3 shows ivLoading,
        // ivLoadingBg and ivLoadingFail. Status 2 or 4 shows the cut bar, covers, thumb progress
        // and duration tip. llLoading is visible unless the status is 2 or 4, which includes 0
        // from a null view model.
        if ((dirtyFlags & 0x64L) != 0) {

            this.ivLoading.setVisibility(viewModelMDownloadStatusInt1Int3VISIBLEGONE);
            this.ivLoadingBg.setVisibility(viewModelMDownloadStatusInt1Int3VISIBLEGONE);
            this.ivLoadingFail.setVisibility(viewModelMDownloadStatusInt3VISIBLEGONE);
            this.ivThumbProgress.setVisibility(viewModelMDownloadStatusInt2Int4VISIBLEGONE);
            this.llLoading.setVisibility(viewModelMDownloadStatusInt2Int4GONEVISIBLE);
            this.rsbCut.setVisibility(viewModelMDownloadStatusInt2Int4VISIBLEGONE);
            this.tvLoadingProgress.setVisibility(viewModelMDownloadStatusInt1VISIBLEGONE);
            this.tvVideoDurationTip.setVisibility(viewModelMDownloadStatusInt2Int4VISIBLEGONE);
            this.vCoverLeft.setVisibility(viewModelMDownloadStatusInt2Int4VISIBLEGONE);
            this.vCoverRight.setVisibility(viewModelMDownloadStatusInt2Int4VISIBLEGONE);
        }
        // Rebinds the retry command on the failure icon only when the view model or the whole
        // binding changed, since retryClick is not observed.
        if ((dirtyFlags & 0x60L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivLoadingFail, viewModelRetryClick, false);
        }
        // Each text is written only when its own observable bit or bits 5 and 6 are set, so a
        // progress update leaves the tip and duration texts untouched.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoadingProgress, viewModelMDownloadProgress1);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoadingTip, viewModelMDownloadTip);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoDurationTip, viewModelMAdjustDurationTip);
        }
    }
    // bits 0-3: view model observables, 4: clickListener, 5: viewModel, 6: invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
