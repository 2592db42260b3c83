/*
 * Concrete binding for fragment_photo. sViewsWithIds tells mapBindings which slot each of the nine
 * views with an id fills, and the constructor hands those slots to the parent fields. There are no
 * variables or observables; the single dirty bit is set by invalidateAll, cleared by
 * executeBindings and reported by hasPendingBindings.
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
public class FragmentPhotoBindingImpl extends FragmentPhotoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view id to slot index for mapBindings, from tab_layout at 1 to tv_next_step at 9;
        // slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tab_layout, 1);
        sViewsWithIds.put(R.id.view_pager, 2);
        sViewsWithIds.put(R.id.ll_select, 3);
        sViewsWithIds.put(R.id.iv_anim, 4);
        sViewsWithIds.put(R.id.tv_best_num, 5);
        sViewsWithIds.put(R.id.re_selects, 6);
        sViewsWithIds.put(R.id.tv_choose_count, 7);
        sViewsWithIds.put(R.id.tv_max_count, 8);
        sViewsWithIds.put(R.id.tv_next_step, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentPhotoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 10 is the root plus the nine mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentPhotoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent's field order, e.g. slot 4 (iv_anim) goes first
        // and slot 1 (tab_layout) fourth.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (com.google.android.material.tabs.TabLayout) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (androidx.viewpager.widget.ViewPager) bindings[2]
        );
        // The root must stay a LinearLayout or this cast fails.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests the first rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id and stores nothing; the layout declares no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to apply; clearing the flag makes hasPendingBindings false
            // until invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
