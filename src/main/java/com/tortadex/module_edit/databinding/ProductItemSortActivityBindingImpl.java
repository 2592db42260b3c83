/*
 * Concrete binding for the sort layout. A static table assigns four identified views to slots 1 to
 * 4 of the array built by mapBindings, slot 0 holds the ConstraintLayout, and the constructor
 * casts each slot into its base class field. The layout has no variables or observed fields, so
 * the dirty flag only marks a pending rebind that executeBindings clears without touching any
 * view.
 */
package com.tortadex.module_edit.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.module_edit.R;

public class ProductItemSortActivityBindingImpl extends ProductItemSortActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Worked mapping: tv_desc 1, tv_cancel 2, tv_sure 3, rl_sort 4. The base constructor takes
        // them as rlSort, tvCancel, tvDesc, tvSure, which reads slots 4, 2, 1, 3.
        sViewsWithIds.put(R.id.tv_desc, 1);
        sViewsWithIds.put(R.id.tv_cancel, 2);
        sViewsWithIds.put(R.id.tv_sure, 3);
        sViewsWithIds.put(R.id.rl_sort, 4);
    }

    public ProductItemSortActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots cover the root and the four ids, so the count must stay above the largest slot
        // number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ProductItemSortActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (RecyclerView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        // kb comes from slot 0. Its marker tag is cleared before setRootTag stores this binding on
        // root.
        this.kb.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks one pending rebind, which requestRebind schedules.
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
        // No variables are held, so any id is ignored yet reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only resets the flags, leaving hasPendingBindings false until invalidateAll runs again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
