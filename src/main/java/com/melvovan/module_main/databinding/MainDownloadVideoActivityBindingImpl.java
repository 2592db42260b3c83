/*
 * Binds the download-video layout to a DownloadVideoViewModel. It sets five click commands on the
 * ImageView and TextViews at indices 1 to 5, and shows six observable strings in the TextViews at
 * indices 2, 3, 6, 7, 8 and 9. mDirtyFlags holds eight bits: 0x1 to 0x20 for the ObservableFields
 * in slots 0 to 5, 0x40 for a new view model and 0x80 for a full invalidation. Field listeners and
 * setViewModel set bits and request a rebind. executeBindings takes and clears the bits under the
 * lock and refreshes only the blocks whose mask overlaps them.
 */
package com.melvovan.module_main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvovan.module_main.BR;
import com.melvovan.module_main.R;

import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class MainDownloadVideoActivityBindingImpl extends MainDownloadVideoActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 10 to 22 are the views with ids passed to the superclass. Indices 0 to 9 are the
        // root and nine bound views without ids, 23 slots in all.
        sViewsWithIds.put(R.id.header_layout, 10);
        sViewsWithIds.put(R.id.preview_layout, 11);
        sViewsWithIds.put(R.id.video_container, 12);
        sViewsWithIds.put(R.id.video_view, 13);
        sViewsWithIds.put(R.id.blur_cover_image, 14);
        sViewsWithIds.put(R.id.controller_view, 15);
        sViewsWithIds.put(R.id.controller_button, 16);
        sViewsWithIds.put(R.id.loading_view, 17);
        sViewsWithIds.put(R.id.guide_view, 18);
        sViewsWithIds.put(R.id.footer_layout, 19);
        sViewsWithIds.put(R.id.resolution_picker, 20);
        sViewsWithIds.put(R.id.expire_tip_text, 21);
        sViewsWithIds.put(R.id.progress_bar, 22);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public MainDownloadVideoActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private MainDownloadVideoActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 observable slots, one for each ObservableField registered in executeBindings; slot n
        // maps to dirty bit 1 << n.
        super(bindingComponent, root, 6
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.FrameLayout) bindings[12]
            , (com.kk.taurus.playerbase.widget.BaseVideoView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.ImageView) bindings[16]
            , (com.tortadex.lib_base.widgt.TwoBallRotationProgressView) bindings[17]
            , (com.tortadex.module_main.view.DownloadGuideView) bindings[18]
            , (android.widget.LinearLayout) bindings[19]
            , (com.tortadex.module_main.view.ResolutionPickerView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ProgressBar) bindings[22]
            );
        // Each bound view's tag is cleared once mapBindings has used it to find the view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Every view field is assigned above, so the first pass can write to all ten of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies inside every mask from 0xc0 to 0xe0, so one full pass rewrites all ten
                // bound views.
                mDirtyFlags = 0x80L;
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
        // Any variable id other than viewModel is left unapplied and reported with false.
        if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_main.page.download.DownloadVideoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.tortadex.module_main.page.download.DownloadVideoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x40 is also inside every mask, so a new view model rewires all five commands and
            // re-reads all six fields.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 lollyCount, 1 watermarkText, 2
        // placeholderText, 3 hintText, 4 buttonText, 5 statusText; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeField0(fieldId);
            case 1 :
                return onChangeField1(fieldId);
            case 2 :
                return onChangeField2(fieldId);
            case 3 :
                return onChangeField3(fieldId);
            case 4 :
                return onChangeField4(fieldId);
            case 5 :
                return onChangeField5(fieldId);
        }
        return false;
    }
    private boolean onChangeField0(int fieldId) {
        // Only a whole-object notification marks a field dirty; slot 0 sets 0x1, which only the
        // 0xc1 mask matches.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeField1(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeField2(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeField3(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeField4(int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeField5(int fieldId) {
        // Slot 5 (statusText) sets 0x20, which only the 0xe0 mask matches.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any change made during the pass for a
            // later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tortadex.module_main.page.download.DownloadVideoViewModel viewModel = mViewModel;
        // 0xc0 is 0x80 | 0x40, so commands are rebound only for a new view model or a full
        // invalidation and never for a text change.
        if ((dirtyFlags & 0xc0L) != 0) {
            ViewAdapter.onClickCommand(this.mboundView1, viewModel != null ? viewModel.closeCommand : null, false);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            // The same TextView also shows lollyCount below; the click and the text are bound in
            // separate blocks with different masks.
            ViewAdapter.onClickCommand(this.mboundView2, viewModel != null ? viewModel.topUpCommand : null, false);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            ViewAdapter.onClickCommand(this.mboundView3, viewModel != null ? viewModel.clickCommand : null, false);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            ViewAdapter.onClickCommand(this.mboundView4, viewModel != null ? viewModel.cancelCommand : null, false);
        }
        if ((dirtyFlags & 0xc0L) != 0) {
            ViewAdapter.onClickCommand(this.mboundView5, viewModel != null ? viewModel.payCommand : null, false);
        }
        // Example: lollyCount.set("12") makes onChangeField0 set 0x1. On the next pass 0x1 & 0xc1
        // is nonzero while every other mask misses 0x1, so only this block runs.
        if ((dirtyFlags & 0xc1L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> field0 = viewModel != null ? viewModel.lollyCount : null;
            // Re-registering slot 0 moves the listener to the current view model's field, so a
            // replaced view model's field no longer triggers rebinds.
            updateRegistration(0, field0);
            // A null view model or field passes null text to the adapter.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, field0 != null ? field0.get() : null);
        }
        // 0xc2 adds bit 0x2 for watermarkText, which goes to the TextView at index 6.
        if ((dirtyFlags & 0xc2L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> field1 = viewModel != null ? viewModel.watermarkText : null;
            updateRegistration(1, field1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, field1 != null ? field1.get() : null);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> field2 = viewModel != null ? viewModel.placeholderText : null;
            updateRegistration(2, field2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, field2 != null ? field2.get() : null);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> field3 = viewModel != null ? viewModel.hintText : null;
            updateRegistration(3, field3);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, field3 != null ? field3.get() : null);
        }
        // 0xd0 is 0xc0 | 0x10. buttonText goes to the TextView at index 3, the same view that
        // carries clickCommand.
        if ((dirtyFlags & 0xd0L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> field4 = viewModel != null ? viewModel.buttonText : null;
            updateRegistration(4, field4);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, field4 != null ? field4.get() : null);
        }
        // 0xe0 is 0xc0 | 0x20, the statusText bit; the text goes to the TextView at index 9.
        if ((dirtyFlags & 0xe0L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> field5 = viewModel != null ? viewModel.statusText : null;
            updateRegistration(5, field5);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, field5 != null ? field5.get() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.lollyCount
        flag 1 (0x2L): viewModel.watermarkText
        flag 2 (0x4L): viewModel.placeholderText
        flag 3 (0x8L): viewModel.hintText
        flag 4 (0x10L): viewModel.buttonText
        flag 5 (0x20L): viewModel.statusText
        flag 6 (0x40L): viewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
