/*
 * Finds the views of fragment_resource once and keeps the binding's rebind state. The static table
 * maps each view id to a slot. The public constructor has mapBindings fill a twelve-slot array
 * from the tree, and the private one casts those slots into the parent's fields, tags the root and
 * marks the binding dirty. The layout declares no variables and observes nothing, so a rebind only
 * clears the dirty flag.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;

/**
 * Declares no variables and observes no fields; executing bindings only clears the dirty flag.
 */
public class FragmentResourceBindingImpl extends FragmentResourceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is kept for the root view, so the ids start at 1. For example, gv_grid maps to
        // slot 5, which the private constructor casts to GridView for gvGrid.
        sViewsWithIds.put(R.id.srl_content, 1);
        sViewsWithIds.put(R.id.space_banner_top, 2);
        sViewsWithIds.put(R.id.iv_grid_banner, 3);
        sViewsWithIds.put(R.id.space_banner_bottom, 4);
        sViewsWithIds.put(R.id.gv_grid, 5);
        sViewsWithIds.put(R.id.page_load, 6);
        sViewsWithIds.put(R.id.ll_select, 7);
        sViewsWithIds.put(R.id.re_selects, 8);
        sViewsWithIds.put(R.id.tv_choose_count, 9);
        sViewsWithIds.put(R.id.tv_max_count, 10);
        sViewsWithIds.put(R.id.tv_next_step, 11);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentResourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the root slot plus the eleven ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentResourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order must match the parent's parameter order. If a layout view changes type,
        // its cast here throws ClassCastException at construction.
        super(bindingComponent, root, 0
                , (android.widget.GridView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.LinearLayout) bindings[7]
                , (com.tortadex.module_edit.view.MaterialLoadLayout) bindings[6]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[2]
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[1]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, so a later bind on the same view can find it instead of
        // mapping again.
        setRootTag(root);
        // Sets flag 0x1 and schedules executeBindings, so the binding reports pending work until
        // that runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, because the constructor's
            // invalidateAll leaves flag 0x1 set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any id and stores nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Runs under the same lock as invalidateAll and hasPendingBindings, so the 64-bit flag
            // is never read half written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
