/*
 * Fills the image edit binding's view fields by looking each view up by id, and does no work on
 * rebinds because the layout binds no values. All thirteen views sit in sViewsWithIds at slots 1
 * to 13, slot 0 is the RelativeLayout root, and the base class is told there are no observable
 * fields. The dirty flag only marks that a pass is pending, and executeBindings clears it without
 * touching any view.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortadex.module_edit.R;

public class ProductImageEditActivityBindingImpl extends ProductImageEditActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot numbers must match the indices cast in the private constructor; for example,
        // clip_img at slot 2 becomes clipImg.
        sViewsWithIds.put(R.id.v_img_cover, 1);
        sViewsWithIds.put(R.id.clip_img, 2);
        sViewsWithIds.put(R.id.tv_tip, 3);
        sViewsWithIds.put(R.id.tv_loading, 4);
        sViewsWithIds.put(R.id.ll_clip, 5);
        sViewsWithIds.put(R.id.iv_clip, 6);
        sViewsWithIds.put(R.id.tv_clip, 7);
        sViewsWithIds.put(R.id.ll_fail, 8);
        sViewsWithIds.put(R.id.iv_loading_fail, 9);
        sViewsWithIds.put(R.id.tv_load_failed, 10);
        sViewsWithIds.put(R.id.tv_cancel, 11);
        sViewsWithIds.put(R.id.iv_degree, 12);
        sViewsWithIds.put(R.id.tv_complete, 13);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ProductImageEditActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 slots: the root plus the thirteen id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ProductImageEditActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.tortadex.lib_base.widgt.ClipImageView) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            );
        // The root is the only view whose tag is cleared, since no other view carries a binding
        // expression.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 0 so hasPendingBindings reports true until the next executeBindings zeroes it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * With an observable count of 0 nothing is ever registered, so no local id can match and this
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Resets the flags only; there are no values to push to views.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0: invalidateAll
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
