/*
 * Concrete binding for the photo item. A static table puts six identified views in slots 1 to 6 of
 * the array that mapBindings fills, and slot 0 holds the SquareLayout. The constructor casts each
 * slot into the matching base class field. With no variables or observed fields, invalidateAll
 * sets the dirty flag and executeBindings clears it, and nothing else happens on a rebind.
 */
package com.tortadex.module_edit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortadex.lib_base.widgt.SquareLayout;
import com.tortadex.module_edit.R;

public class ProductItemPhotoBindingImpl extends ProductItemPhotoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers do not follow the base constructor's argument order. For example, iv_radio
        // is in slot 4 but is the second view passed, and rl_fog_layer in slot 2 is passed third.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.grid_icon, 1);
        sViewsWithIds.put(R.id.rl_fog_layer, 2);
        sViewsWithIds.put(R.id.v_time_background, 3);
        sViewsWithIds.put(R.id.iv_radio, 4);
        sViewsWithIds.put(R.id.tv_ratio_index, 5);
        sViewsWithIds.put(R.id.tv_time, 6);
    }

    public ProductItemPhotoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 covers slot 0 plus the six ids above, so it must stay larger than the
        // highest slot number in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ProductItemPhotoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[4]
            , (View) bindings[2]
            , (SquareLayout) bindings[0]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (View) bindings[3]
            );
        // slIcon came from slot 0. Its marker tag is cleared, and then setRootTag attaches this
        // binding to root so the view can be traced back to it.
        this.slIcon.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the single dirty bit, and requestRebind schedules executeBindings to run
                // later.
                mDirtyFlags = 0x1L;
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
        // There are no variables to hold, so any id is accepted, ignored, and reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Evaluates nothing and only resets the flags, so hasPendingBindings returns false until
        // the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
