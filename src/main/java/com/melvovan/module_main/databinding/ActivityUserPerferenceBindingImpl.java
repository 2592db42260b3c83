/*
 * Binds the user preference screen and watches one observable, the model's stepLabel. Three dirty
 * bits track the work: 0x1 means the label changed, 0x2 a new model, and 0x4 a full invalidate.
 * setViewModel and invalidateAll set their bit and request a rebind. A change to the registered
 * label reaches onFieldChange, which sets 0x1. executeBindings copies and clears the mask under
 * the lock, then redoes only the steps whose mask meets the copied bits.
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

public class ActivityUserPerferenceBindingImpl extends ActivityUserPerferenceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The recycler view has an id but no expression, so it is found by id and kept in slot 4.
        sViewsWithIds.put(R.id.recycler_view, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ActivityUserPerferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The tree is walked once into an array of 5 views, indexed by layout marker or by the id
        // slot above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityUserPerferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched field: slot 0 holds the stepLabel registration that executeBindings makes.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.nextButton.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        // Tags are cleared once each view has been captured. setRootTag lets the binding be found
        // from its root later.
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 meets both masks, 0x6 and 0x7, so a full invalidate redoes every binding.
                mDirtyFlags = 0x4L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_main.page.userperference.UserPerferenceViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.tortadex.module_main.page.userperference.UserPerferenceViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in both masks, so a new model re-attaches both click commands and
            // re-reads its label.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the stepLabel registered in executeBindings.
                return onChangeField0(fieldId);
        }
        return false;
    }
    private boolean onChangeField0(int fieldId) {
        // Only a whole-object notification (BR._all) counts. Any other id returns false, so the
        // library requests no rebind for it.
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
            mDirtyFlags = 0;
        }
        com.tortadex.module_main.page.userperference.UserPerferenceViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x6L) != 0) {
            // Mask 0x6 leaves out the label bit. A label change alone gives 0x1 & 0x6 = 0, so the
            // click commands are not re-attached.
            ViewAdapter.onClickCommand(this.mboundView1, viewModel != null ? viewModel.closeCommand : null, false);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            ViewAdapter.onClickCommand(this.nextButton, viewModel != null ? viewModel.nextCommand : null, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Mask 0x7: a label change gives 0x1 & 0x7 = 1, so the text is read again.
            // updateRegistration moves the watch to the current model's field, or drops it when
            // the model is null, which also leaves the text null.
            androidx.databinding.ObservableField<java.lang.String> field0 = viewModel != null ? viewModel.stepLabel : null;
            updateRegistration(0, field0);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, field0 != null ? field0.get() : null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.stepLabel
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
