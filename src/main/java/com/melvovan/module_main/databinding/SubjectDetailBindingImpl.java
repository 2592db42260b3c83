/*
 * Applies a SubjectDetailViewModel to the subject-detail layout: its onClickCommand goes to the
 * ImageView at slot 1 through ViewAdapter, and its observable description string fills the
 * TextView at slot 2. It keeps one observed slot: executeBindings registers the description field
 * at slot 0, and onFieldChange routes notifications for that slot to onChangeField0, which sets
 * bit 0x1. setViewModel raises bit 0x2 and invalidateAll sets 0x4. executeBindings takes and
 * clears the bits under the object lock and chooses which views to update from them.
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

public class SubjectDetailBindingImpl extends SubjectDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Seven views are found by id at slots 3 to 9, and slots 0 to 2 are the FrameLayout root,
        // the ImageView and the TextView, so the array has ten entries.
        sViewsWithIds.put(R.id.header_background, 3);
        sViewsWithIds.put(R.id.header_content, 4);
        sViewsWithIds.put(R.id.cover_image, 5);
        sViewsWithIds.put(R.id.content_panel, 6);
        sViewsWithIds.put(R.id.refresh_layout, 7);
        sViewsWithIds.put(R.id.recycler_view, 8);
        sViewsWithIds.put(R.id.page_load_layout, 9);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public SubjectDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the view array, covering slots 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private SubjectDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0 is the description ObservableField registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.pelnemex.tortadex.ui.view.SubjectDetailLoadLayout) bindings[9]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Queues the first full pass so that the click command and the description text are
        // applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs; bit 0x4 alone passes both masks in executeBindings,
                // 0x6 and 0x7, so no update is skipped.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the all-ones starting value, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_main.page.subject_detail.SubjectDetailViewModel) variable);
        }
        else {
            // False tells the caller this binding has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.tortadex.module_main.page.subject_detail.SubjectDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in both masks, so a new view model refreshes the click command and
            // re-registers the description.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the description field; any other slot number falls through to false.
                return onChangeField0(fieldId);
        }
        return false;
    }
    private boolean onChangeField0(int fieldId) {
        // Only a BR._all notification sets the bit and returns true; any other property id changes
        // nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a description change that arrives during this pass set
            // fresh bits for another pass.
            mDirtyFlags = 0;
        }
        com.tortadex.module_main.page.subject_detail.SubjectDetailViewModel viewModel = mViewModel;
        // 0x6 covers the view-model and full-refresh bits but not 0x1, so a change to the
        // description alone leaves the click command untouched.
        if ((dirtyFlags & 0x6L) != 0) {
            ViewAdapter.onClickCommand(this.mboundView1, viewModel != null ? viewModel.onClickCommand : null, false);
        }
        // Example: the description changes and dirtyFlags is 0x1; 0x1 & 0x6 is 0, so the click
        // step is skipped, while 0x1 & 0x7 is 1, so the text is read again.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> field0 = viewModel != null ? viewModel.description : null;
            // Registering on every pass moves the observation to whichever field the current view
            // model holds.
            updateRegistration(0, field0);
            // A null view model or null field gives null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, field0 != null ? field0.get() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.description
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
