/*
 * Binds the QR code layout to a QRCodeViewModel by setting its scanCommand as the click command of
 * the ImageView at index 1. It watches no observable fields, so onFieldChange returns false for
 * every slot. Two dirty bits track state: 0x1 for a new view model and 0x2 for a full
 * invalidation. setViewModel and invalidateAll set bits and request a rebind. executeBindings
 * takes and clears them under the lock before reapplying the command.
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

public class MainActivityQrcodeBindingImpl extends MainActivityQrcodeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indices 2 to 5 hold the views with ids passed to the superclass. Index 0 is the root and
        // index 1 the clickable image, so mapBindings gets 6 slots.
        sViewsWithIds.put(R.id.scan_container, 2);
        sViewsWithIds.put(R.id.scan_line, 3);
        sViewsWithIds.put(R.id.bottom_bar, 4);
        sViewsWithIds.put(R.id.loading_view, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public MainActivityQrcodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private MainActivityQrcodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable slots, because this layout registers no ObservableFields.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (com.tortadex.lib_base.widgt.TwoBallRotationProgressView) bindings[5]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Makes the first pass set the click command even before a view model arrives; a null
        // command is passed in that case.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask in executeBindings, so a full invalidation rebinds
                // the command.
                mDirtyFlags = 0x2L;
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
            setViewModel((com.tortadex.module_main.page.qrcode.QRCodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.tortadex.module_main.page.qrcode.QRCodeViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is inside the 0x3 mask, so the next pass binds the new view model's scanCommand.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty: with no registered fields there is nothing to mark dirty.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a change made during the pass for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tortadex.module_main.page.qrcode.QRCodeViewModel viewModel = mViewModel;
        // Either bit triggers the rebind; a null view model passes null in place of the command.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.onClickCommand(this.mboundView1, viewModel != null ? viewModel.scanCommand : null, false);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
