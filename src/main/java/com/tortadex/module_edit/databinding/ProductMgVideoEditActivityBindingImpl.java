/*
 * Binds the video edit screen's layout to an MgEditVideoViewModel and one shared click listener.
 * The constructor locates 42 views, hands them to the base binding and schedules a full first
 * pass. Setters and observable callbacks only OR bits into mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock, then touches just the views
 * whose inputs changed. Four view model observables are tracked in registration slots 0 to 3, and
 * the download status integer decides which loading, failure and trimming views are visible.
 */
package com.tortadex.module_edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;

/**
 * Holds the root layout, the two bound variables and the dirty-flag bookkeeping described in the
 * flag mapping at the end; every other view field lives in the base class.
 */
public class ProductMgVideoEditActivityBindingImpl extends ProductMgVideoEditActivityBinding {

    /**
     * No layouts are included, so mapBindings receives null for this table.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array for views that have an id but no bound
     * expression. These take slots 24 to 41, after the root at 0 and the expression-bound views at
     * 1 to 23.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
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
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ProductMgVideoEditActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Sizes the bindings array at 42, one slot per mapped view (indices 0 to 41), and passes
        // the filled array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private ProductMgVideoEditActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots that updateRegistration and onFieldChange use.
        // Each cast must match the view type at that index, or construction fails with a
        // ClassCastException.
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
        // Clears the tags on the 23 expression-bound views once mapBindings has found them.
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
        // The root sits at index 0 of the array and is kept only in this class, not in the base.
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
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with flag 0x40. Every mask in
        // executeBindings includes that flag, so the first pass writes every binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns flag 6 alone instead of ORing it, which drops any pending bits. That is
                // enough, because each check in executeBindings also tests 0x40.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the one from invalidateAll, counts as pending until
        // executeBindings zeroes the field.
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
        // Dispatches on the BR id. A value of the wrong type throws ClassCastException at the
        // cast, while an unknown id is ignored and reported as false.
        if (BR.clickListener == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_edit.page.mg_video_edit.MgEditVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        // The field is written before the flag is raised, so the pass that sees flag 0x10 reads
        // the new listener.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that the variable changed, then schedules
        // executeBindings; the views are not updated inside this call.
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.tortadex.module_edit.page.mg_video_edit.MgEditVideoViewModel ViewModel) {
        // Flag 0x20 makes executeBindings re-read all four observables and retryClick. Its
        // updateRegistration calls then move the listeners from the old view model's fields to the
        // new one's.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 duration tip, 1 download
        // progress, 2 download status, 3 download tip. Returning true makes the base class
        // schedule a rebind.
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
    private boolean onChangeViewModelMAdjustDurationTip(androidx.databinding.ObservableField<java.lang.String> ViewModelMAdjustDurationTip, int fieldId) {
        // Only a whole-object change (BR._all) marks the field dirty. ObservableField.set reports
        // its change this way, so each new value sets flag 0x1; the three handlers below follow
        // the same pattern for their own bits.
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the same lock the setters use. A change that arrives
        // mid-pass therefore sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in effect when the view model or a field is null: null texts, status
        // 0 and every status test false.
        java.lang.String viewModelMAdjustDurationTipGet = null;
        java.lang.String viewModelMDownloadProgressGet = null;
        java.lang.String viewModelMDownloadTipGet = null;
        int viewModelMDownloadStatusGet = 0;
        boolean viewModelMDownloadStatusGetInt2 = false;
        boolean viewModelMDownloadStatusGetInt1 = false;
        boolean viewModelMDownloadStatusGetInt3 = false;
        boolean viewModelMDownloadStatusGetInt4 = false;
        boolean viewModelMDownloadStatusGetInt1Or3 = false;
        boolean viewModelMDownloadStatusGetInt2Or4 = false;
        int tvLoadingProgressViewVISIBLEViewGONE = 0;
        int ivLoadingFailViewVISIBLEViewGONE = 0;
        int ivLoadingViewVISIBLEViewGONE = 0;
        int llLoadingViewGONEViewVISIBLE = 0;
        int rsbCutViewVISIBLEViewGONE = 0;
        // Both variables are read into locals once, so the whole pass uses one consistent value
        // even if a setter runs meanwhile.
        android.view.View.OnClickListener clickListener = mClickListener;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRetryClick = null;
        com.tortadex.module_edit.page.mg_video_edit.MgEditVideoViewModel viewModel = mViewModel;

        // 0x6f covers flags 0 to 3 plus the view model (0x20) and invalidateAll (0x40). A change
        // to only the click listener (0x10) therefore skips all observable reads.
        if ((dirtyFlags & 0x6fL) != 0) {


            // Each block re-reads its field when that field changed, when the view model was
            // replaced, or when everything was invalidated; 0x61 is flag 0 with 0x20 and 0x40.
            if ((dirtyFlags & 0x61L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelMAdjustDurationTip = null;
                if (viewModel != null) {
                    // read viewModel.mAdjustDurationTip
                    viewModelMAdjustDurationTip = viewModel.mAdjustDurationTip;
                }
                // Registers slot 0 on the current field, or on nothing when it is null, so later
                // set calls on it reach onFieldChange.
                updateRegistration(0, viewModelMAdjustDurationTip);


                if (viewModelMAdjustDurationTip != null) {
                    // read viewModel.mAdjustDurationTip.get()
                    viewModelMAdjustDurationTipGet = viewModelMAdjustDurationTip.get();
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                    androidx.databinding.ObservableField<java.lang.String> viewModelMDownloadProgress = null;
                if (viewModel != null) {
                    // read viewModel.mDownloadProgress
                    viewModelMDownloadProgress = viewModel.mDownloadProgress;
                }
                updateRegistration(1, viewModelMDownloadProgress);


                if (viewModelMDownloadProgress != null) {
                    // read viewModel.mDownloadProgress.get()
                    viewModelMDownloadProgressGet = viewModelMDownloadProgress.get();
                }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    androidx.databinding.ObservableInt viewModelMDownloadStatus = null;
                if (viewModel != null) {
                    // read viewModel.mDownloadStatus
                    viewModelMDownloadStatus = viewModel.mDownloadStatus;
                }
                updateRegistration(2, viewModelMDownloadStatus);


                // With no view model or no field, the status stays 0, so the tests for 1, 2 and 3
                // below are all false.
                if (viewModelMDownloadStatus != null) {
                    // read viewModel.mDownloadStatus.get()
                    viewModelMDownloadStatusGet = viewModelMDownloadStatus.get();
                }


                    // read viewModel.mDownloadStatus.get() == 2
                    viewModelMDownloadStatusGetInt2 = ((viewModelMDownloadStatusGet) == (2));
                    // read viewModel.mDownloadStatus.get() == 1
                    viewModelMDownloadStatusGetInt1 = ((viewModelMDownloadStatusGet) == (1));
                    // read viewModel.mDownloadStatus.get() == 3
                    viewModelMDownloadStatusGetInt3 = ((viewModelMDownloadStatusGet) == (3));

                // Bit 0x2000 records that the status is not 2, and it later decides whether the
                // test for 4 is evaluated.
                if ((dirtyFlags & 0x64L) != 0) {
                    if(viewModelMDownloadStatusGetInt2) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    if(viewModelMDownloadStatusGetInt1) {
                            dirtyFlags |= 0x100L;
                                    dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                                    dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    if(viewModelMDownloadStatusGetInt3) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }


                        // read viewModel.mDownloadStatus.get() == (1) ? View.VISIBLE : View.GONE
                        tvLoadingProgressViewVISIBLEViewGONE = ((viewModelMDownloadStatusGetInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                        // read viewModel.mDownloadStatus.get() == (3) ? View.VISIBLE : View.GONE
                        ivLoadingFailViewVISIBLEViewGONE = ((viewModelMDownloadStatusGetInt3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    androidx.databinding.ObservableField<java.lang.String> viewModelMDownloadTip = null;
                if (viewModel != null) {
                    // read viewModel.mDownloadTip
                    viewModelMDownloadTip = viewModel.mDownloadTip;
                }
                updateRegistration(3, viewModelMDownloadTip);


                if (viewModelMDownloadTip != null) {
                    // read viewModel.mDownloadTip.get()
                    viewModelMDownloadTipGet = viewModelMDownloadTip.get();
                }
            }
        }

        // Loading images show for status 1 or 3. For example, status 3 gives Int1 false and Int3
        // true, so ivLoading, ivLoadingBg and ivLoadingFail are VISIBLE while tvLoadingProgress is
        // GONE.
        if ((dirtyFlags & 0x64L) != 0) {
                // read viewModel.mDownloadStatus.get() == (1) || viewModel.mDownloadStatus.get() == (3)
                viewModelMDownloadStatusGetInt1Or3 = ((viewModelMDownloadStatusGetInt1) ? (true) : (viewModelMDownloadStatusGetInt3));
            if ((dirtyFlags & 0x64L) != 0) {
                if(viewModelMDownloadStatusGetInt1Or3) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
                // read (viewModel.mDownloadStatus.get() == (1) || viewModel.mDownloadStatus.get() == (3)) ? View.VISIBLE : View.GONE
                ivLoadingViewVISIBLEViewGONE = ((viewModelMDownloadStatusGetInt1Or3) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Evaluated only when the status is not 2. When it is 2 this stays false, which does not
        // matter because the OR below already has Int2 true.
        if ((dirtyFlags & 0x2000L) != 0) {
                // read viewModel.mDownloadStatus.get() == 4
                viewModelMDownloadStatusGetInt4 = ((viewModelMDownloadStatusGet) == (4));
        }

        // Status 2 or 4 switches from the loading group to the trimming group. For status 4, Int2
        // is false, so 0x2000 is set and Int4 becomes true; llLoading goes GONE and the range seek
        // bar, cover views, thumb progress and duration tip go VISIBLE. Any other status,
        // including 0 with no view model, does the reverse.
        if ((dirtyFlags & 0x64L) != 0) {
                // read viewModel.mDownloadStatus.get() == (2) || viewModel.mDownloadStatus.get() == (4)
                viewModelMDownloadStatusGetInt2Or4 = ((viewModelMDownloadStatusGetInt2) ? (true) : (viewModelMDownloadStatusGetInt4));
            if ((dirtyFlags & 0x64L) != 0) {
                if(viewModelMDownloadStatusGetInt2Or4) {
                        dirtyFlags |= 0x40000L;
                                dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                                dirtyFlags |= 0x80000L;
                }
            }
                // read (viewModel.mDownloadStatus.get() == (2) || viewModel.mDownloadStatus.get() == (4)) ? View.GONE : View.VISIBLE
                llLoadingViewGONEViewVISIBLE = ((viewModelMDownloadStatusGetInt2Or4) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (viewModel.mDownloadStatus.get() == (2) || viewModel.mDownloadStatus.get() == (4)) ? View.VISIBLE : View.GONE
                rsbCutViewVISIBLEViewGONE = ((viewModelMDownloadStatusGetInt2Or4) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // retryClick is a plain field, not an observable, so it is refreshed only when the view
        // model is replaced or on a full invalidate.
        if ((dirtyFlags & 0x60L) != 0) {

                if (viewModel != null) {
                    // read viewModel.retryClick
                    viewModelRetryClick = viewModel.retryClick;
                }
        }

        // Views are written only after every value is computed, and each write uses the same mask
        // as the read that produced its value.
        if ((dirtyFlags & 0x68L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoadingTip, viewModelMDownloadTipGet);
        }
        // tvVideoDurationTip also gets its visibility from the status block, so its text and its
        // visibility update under separate flags.
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoDurationTip, viewModelMAdjustDurationTipGet);
        }
        // Ten views share three visibility results: the loading images, the failure icon, and the
        // trimming group, which is always the inverse of llLoading.
        if ((dirtyFlags & 0x64L) != 0) {

            this.ivLoading.setVisibility(ivLoadingViewVISIBLEViewGONE);
            this.ivLoadingBg.setVisibility(ivLoadingViewVISIBLEViewGONE);
            this.ivLoadingFail.setVisibility(ivLoadingFailViewVISIBLEViewGONE);
            this.ivThumbProgress.setVisibility(rsbCutViewVISIBLEViewGONE);
            this.llLoading.setVisibility(llLoadingViewGONEViewVISIBLE);
            this.rsbCut.setVisibility(rsbCutViewVISIBLEViewGONE);
            this.tvLoadingProgress.setVisibility(tvLoadingProgressViewVISIBLEViewGONE);
            this.tvVideoDurationTip.setVisibility(rsbCutViewVISIBLEViewGONE);
            this.vCoverLeft.setVisibility(rsbCutViewVISIBLEViewGONE);
            this.vCoverRight.setVisibility(rsbCutViewVISIBLEViewGONE);
        }
        // All twelve clickable views get the same listener instance, so one handler receives
        // clicks from every one of them. A null listener is passed through unchanged.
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
        // The retry command goes only to ivLoadingFail, through ViewAdapter.onClickCommand. It
        // uses the value retryClick had when the view model was last set or everything was
        // invalidated.
        if ((dirtyFlags & 0x60L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivLoadingFail, viewModelRetryClick, false);
        }
        // Progress text is updated on flag 0x2 even while tvLoadingProgress is GONE, so the latest
        // text is already in place when status 1 makes it visible.
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoadingProgress, viewModelMDownloadProgressGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mAdjustDurationTip
        flag 1 (0x2L): viewModel.mDownloadProgress
        flag 2 (0x4L): viewModel.mDownloadStatus
        flag 3 (0x8L): viewModel.mDownloadTip
        flag 4 (0x10L): clickListener
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flag 13 (0x2000L): viewModel.mDownloadStatus.get() == 2 is false
        flag 14 (0x4000L): viewModel.mDownloadStatus.get() == 2 is true
    flag mapping end*/
}
