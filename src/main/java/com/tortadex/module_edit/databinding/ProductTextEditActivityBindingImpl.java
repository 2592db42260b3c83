/*
 * Concrete binding for the text edit screen. Construction maps the layout into seven slots, fills
 * the view fields and schedules a first full binding. Changes are tracked as bits in mDirtyFlags,
 * which invalidateAll, setViewModel and onFieldChange set under the object's lock. executeBindings
 * takes and clears those bits, then sets the back button's click command and the input hint from
 * the view model. The hint stays live because executeBindings registers the model's mTextTip
 * observable as local field 0, and changes to it come back through onFieldChange.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;

public class ProductTextEditActivityBindingImpl extends ProductTextEditActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with binding expressions are found by their "binding_N" tags; the others by id.
        sViewsWithIds = new android.util.SparseIntArray();
        // The numbers are slot indexes in the bindings array that mapBindings fills; slots 0 to 2
        // hold the root, ivBack and etInput.
        sViewsWithIds.put(R.id.tv_complete, 3);
        sViewsWithIds.put(R.id.tv_text, 4);
        sViewsWithIds.put(R.id.iv_input_clear_btn, 5);
        sViewsWithIds.put(R.id.tv_has_input, 6);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ProductTextEditActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven is the slot count: the root, the two bound views and the four views found only by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ProductTextEditActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields watched, which is the single mTextTip slot used
        // by onFieldChange and updateRegistration.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Tags are cleared once mapping has read them, so the views carry no binding tags
        // afterwards.
        this.mboundView0.setTag(null);
        this.ivBack.setTag(null);
        this.etInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The bit is assigned rather than or-ed in: 0x4 alone falls in both masks of
                // executeBindings, so everything is rebound anyway.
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
        // Only the viewModel variable exists; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_edit.page.edit.text_edit.TextEditViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tortadex.module_edit.page.edit.text_edit.TextEditViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only a change to the whole observable marks the hint dirty; returning true asks
                // for a rebind.
                if (fieldId == BR._all) {
                    synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
                return false;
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
        com.tortadex.module_edit.page.edit.text_edit.TextEditViewModel viewModel = mViewModel;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelBackOnClickCommand = null;
        // 0x6 covers a new view model or a full invalidate, so a change to mTextTip alone (0x1)
        // leaves the click command untouched; with a null model the command passed is null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                viewModelBackOnClickCommand = viewModel.backOnClickCommand;
            }
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack, viewModelBackOnClickCommand, false);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.ObservableField<java.lang.String> obs0 = viewModel != null ? viewModel.mTextTip : null;
            // Re-registering local field 0 moves the observer from the previous mTextTip to the
            // current one, or drops it when the model is null.
            updateRegistration(0, obs0);
            this.etInput.setHint(obs0 != null ? obs0.get() : null);
        }
    }
    /**
     * All bits start set, so hasPendingBindings is true until the first executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mTextTip
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
