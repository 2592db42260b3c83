/*
 * Pushes NewEditVideoViewModel state into the video edit screen: one download status integer
 * drives the visibility of the loading and edit views, while three string fields and two click
 * commands fill texts and click handlers. Observable changes and setViewModel only set bits in
 * mDirtyFlags under the object lock and request a rebind. executeBindings then takes a snapshot of
 * those bits, reads just the model parts whose bits are set, re-registers listeners on them and
 * writes only the affected views.
 */
package com.tortadex.module_edit.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.page.edit.video_edit.NewEditVideoViewModel;

import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

@SuppressWarnings("unchecked")
public class ProductVideoEditActivityBindingImpl extends ProductVideoEditActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids for views that need no expression get slots 12 to 22; the expression-bound views and
        // the root occupy slots 0 to 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_video_view, 12);
        sViewsWithIds.put(R.id.iv_video_bg, 13);
        sViewsWithIds.put(R.id.video_view, 14);
        sViewsWithIds.put(R.id.iv_check_box, 15);
        sViewsWithIds.put(R.id.v_video, 16);
        sViewsWithIds.put(R.id.rl_edit, 17);
        sViewsWithIds.put(R.id.re_frame, 18);
        sViewsWithIds.put(R.id.rl_bottom, 19);
        sViewsWithIds.put(R.id.rl_btn, 20);
        sViewsWithIds.put(R.id.iv_degree, 21);
        sViewsWithIds.put(R.id.tv_complete, 22);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ProductVideoEditActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twenty-three slots cover every view reached through a binding tag or an entry in
        // sViewsWithIds; the private constructor casts each slot to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ProductVideoEditActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields match the listener slots 0 to 3 that executeBindings registers for
        // mAdjustDurationTip, mDownloadProgress, mDownloadStatus and mDownloadTip.
        super(bindingComponent, root, 4
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[18]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[12]
            , (com.tortadex.lib_base.widgt.seekbar.CustomRangeSeekBar) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[2]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[16]
            , (android.widget.FrameLayout) bindings[14]
            );
        // Clears the tags that mapBindings used to find the expression-bound views.
        this.ivLoading.setTag(null);
        this.ivLoadingFail.setTag(null);
        this.ivThumbProgress.setTag(null);
        this.llLoading.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rsbCut.setTag(null);
        this.tvCancel.setTag(null);
        this.tvLoadingProgress.setTag(null);
        this.tvLoadingTip.setTag(null);
        this.tvVideoDurationTip.setTag(null);
        this.vCoverLeft.setTag(null);
        this.vCoverRight.setTag(null);
        setRootTag(root);
        // Replaces the all-ones field initializer with the single "all" bit, so the first pass
        // evaluates every expression once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every mask tested in executeBindings, so it forces each read and
                // each view write on the next pass.
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for BR.viewModel; any other id is left unset and reported as false.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((NewEditVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NewEditVideoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 is also in every model mask, so swapping the model re-reads all four fields and
            // both commands; the property notification lets observers of this binding see the
            // change.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, and it decides which dirty bit a
        // field change sets; unknown slots trigger no rebind.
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
        // Only a change reported for the whole object (BR._all) dirties bit 0x1; any other fieldId
        // returns false and schedules nothing.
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
        // Taking and clearing the flags inside one lock means a change that arrives during this
        // pass sets fresh bits and gets its own pass, rather than being erased.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMAdjustDurationTipGet = null;
        NewEditVideoViewModel viewModel = mViewModel;
        int viewModelMDownloadStatusGet = 0;
        java.lang.String viewModelMDownloadProgressGet = null;
        boolean isDone = false;
        BindingCommand viewModelCancelClick = null;
        java.lang.String viewModelMDownloadTipGet = null;
        int ivLoadingFailVisibility = 0;
        int ivLoadingVisibility = 0;
        boolean isDownloading = false;
        boolean isFailed = false;
        int llLoadingVisibility = 0;
        int editViewsVisibility = 0;
        BindingCommand viewModelRetryClick = null;
        int tvLoadingProgressVisibility = 0;

        // 0x3f covers the four field bits, the model bit and the "all" bit, so the block is
        // skipped when nothing relevant is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is the mAdjustDurationTip bit (0x1) plus the model (0x10) and "all" (0x20)
            // bits; each field block below pairs its own bit with those two in the same way.
            if ((dirtyFlags & 0x31L) != 0) {
                    ObservableField<String> viewModelMAdjustDurationTip = null;

                    if (viewModel != null) {
                        // read viewModel.mAdjustDurationTip
                        viewModelMAdjustDurationTip = viewModel.mAdjustDurationTip;
                    }
                    // Re-points listener slot 0 at the current field, so a field from an earlier
                    // model stops dirtying this binding; a null field leaves no listener in the
                    // slot.
                    updateRegistration(0, viewModelMAdjustDurationTip);

                    if (viewModelMAdjustDurationTip != null) {
                        // read viewModel.mAdjustDurationTip.get()
                        viewModelMAdjustDurationTipGet = viewModelMAdjustDurationTip.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                    ObservableField<String> viewModelMDownloadProgress = null;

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
            if ((dirtyFlags & 0x34L) != 0) {
                    ObservableInt viewModelMDownloadStatus = null;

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
                    isDone = (viewModelMDownloadStatusGet) == (2);
                    // read viewModel.mDownloadStatus.get() == 1
                    isDownloading = (viewModelMDownloadStatusGet) == (1);
                    // read viewModel.mDownloadStatus.get() == 3
                    isFailed = (viewModelMDownloadStatusGet) == (3);
                // Each branch records its outcome in the local flags; 0x1000 (status not 2) is
                // read later to decide whether the status-4 test applies.
                if((dirtyFlags & 0x34L) != 0) {
                    if(isDone) {
                            dirtyFlags |= 0x2000L;
                        // is true
                    } else {
                            dirtyFlags |= 0x1000L;
                        // is false
                    }
                }
                if((dirtyFlags & 0x34L) != 0) {
                    if(isDownloading) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                        // is true
                    } else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                        // is false
                    }
                }
                if((dirtyFlags & 0x34L) != 0) {
                    if(isFailed) {
                            dirtyFlags |= 0x800L;
                        // is true
                    } else {
                            dirtyFlags |= 0x400L;
                        // is false
                    }
                }


                    // read viewModel.mDownloadStatus.get() == 1 ? View.VISIBLE : View.GONE
                    tvLoadingProgressVisibility = ((isDownloading) ? (View.VISIBLE) : (View.GONE));
                    // read viewModel.mDownloadStatus.get() == 3 ? View.VISIBLE : View.GONE
                    ivLoadingFailVisibility = ((isFailed) ? (View.VISIBLE) : (View.GONE));
            }
            // The commands are plain fields with no listener slot, so they are re-read only when
            // the model or the "all" bit is dirty.
            if ((dirtyFlags & 0x30L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cancelClick
                        viewModelCancelClick = viewModel.cancelClick;
                        // read viewModel.retryClick
                        viewModelRetryClick = viewModel.retryClick;
                    }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                    ObservableField<String> viewModelMDownloadTip = null;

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
        // For example, status 1 or 3 gives ivLoading VISIBLE, while status 0, 2 or 4 gives GONE.
        if ((dirtyFlags & 0x34L) != 0) {
            // the loading icon shows while downloading or after a failure
            boolean isDownloadingOrFailed = isDownloading || isFailed;
            if (isDownloadingOrFailed) {
                    dirtyFlags |= 0x8000L;
            } else {
                    dirtyFlags |= 0x4000L;
            }
            ivLoadingVisibility = ((isDownloadingOrFailed) ? (View.VISIBLE) : (View.GONE));
        }
        // status 4 is only read when the status is not 2
        boolean isStatus4 = ((dirtyFlags & 0x1000L) != 0) && viewModelMDownloadStatusGet == 4;
        // Tracing status 4: isDone is false, so 0x1000 is set and isStatus4 becomes true, giving
        // llLoading GONE and the edit views VISIBLE; status 0 or 1 gives the reverse.
        if ((dirtyFlags & 0x34L) != 0) {
            // status 2 or 4 hides the loading layout and shows the edit views
            boolean hideLoading = isDone || isStatus4;
            if (hideLoading) {
                    dirtyFlags |= 0x20000L;
                    dirtyFlags |= 0x80000L;
            } else {
                    dirtyFlags |= 0x10000L;
                    dirtyFlags |= 0x40000L;
            }
            llLoadingVisibility = ((hideLoading) ? (View.GONE) : (View.VISIBLE));
            editViewsVisibility = ((hideLoading) ? (View.VISIBLE) : (View.GONE));
        }
        // These views all depend only on the status, so they are written together under the status
        // mask 0x34.
        if ((dirtyFlags & 0x34L) != 0) {
            this.ivLoading.setVisibility(ivLoadingVisibility);
            this.ivLoadingFail.setVisibility(ivLoadingFailVisibility);
            this.ivThumbProgress.setVisibility(editViewsVisibility);
            this.llLoading.setVisibility(llLoadingVisibility);
            this.rsbCut.setVisibility(editViewsVisibility);
            this.tvLoadingProgress.setVisibility(tvLoadingProgressVisibility);
            this.tvVideoDurationTip.setVisibility(editViewsVisibility);
            this.vCoverLeft.setVisibility(editViewsVisibility);
            this.vCoverRight.setVisibility(editViewsVisibility);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // With a null model both commands are null, so the retry and cancel views receive null
            // commands.
            ViewAdapter.onClickCommand(this.ivLoadingFail, viewModelRetryClick, false);
            ViewAdapter.onClickCommand(this.tvCancel, viewModelCancelClick, false);
        }
        // Each text is written only under its own field's mask, so a progress change leaves the
        // tip and duration texts untouched.
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoadingProgress, viewModelMDownloadProgressGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLoadingTip, viewModelMDownloadTipGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvVideoDurationTip, viewModelMAdjustDurationTipGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        0x1L: viewModel.mAdjustDurationTip
        0x2L: viewModel.mDownloadProgress
        0x4L: viewModel.mDownloadStatus
        0x8L: viewModel.mDownloadTip
        0x10L: viewModel
        0x20L: all
    */
}
