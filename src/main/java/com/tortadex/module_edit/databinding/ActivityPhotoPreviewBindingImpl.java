/*
 * Concrete binding for activity_photo_preview that also owns the binding of an included title
 * layout. Construction maps the view tree into 10 slots, including the nested binding, and then
 * registers that child. After that, invalidating, checking for pending work, setting a lifecycle
 * owner and executing bindings each pass on to previewTitle. There are no variables; the only
 * tracked state is two dirty bits, one for the child and one for a full rebind.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;

public class ActivityPhotoPreviewBindingImpl extends ActivityPhotoPreviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        // The view in slot 1 contains an include of layout_title_photo_preview, whose binding goes
        // into slot 2; sIncludes is sized to cover all 10 slots.
        sIncludes.setIncludes(1, new String[]{"layout_title_photo_preview"}, new int[]{2}, new int[]{R.layout.layout_title_photo_preview});
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 3 to 9. Slot 0 is the root LinearLayout and slot 1 is the
        // RelativeLayout holding the include; both are kept only as private fields below.
        sViewsWithIds.put(R.id.video_preview, 3);
        sViewsWithIds.put(R.id.re_preview, 4);
        sViewsWithIds.put(R.id.ll_select, 5);
        sViewsWithIds.put(R.id.re_selects, 6);
        sViewsWithIds.put(R.id.tv_choose_count, 7);
        sViewsWithIds.put(R.id.tv_max_count, 8);
        sViewsWithIds.put(R.id.tv_next_step, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;

    public ActivityPhotoPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityPhotoPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 1 local field: field 0 is previewTitle, and its changes arrive in onFieldChange.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[5]
                , (com.tortadex.module_edit.databinding.LayoutTitlePhotoPreviewBinding) bindings[2]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (com.tortadex.lib_base.widgt.player.MyBaseVideoView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Makes this binding the child's container, so the child's rebind requests are handled
        // here.
        setContainedBinding(this.previewTitle);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full rebind. The child is invalidated too, so hasPendingBindings stays
            // true until both have run.
            mDirtyFlags = 0x2L;
        }
        previewTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (previewTitle.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        previewTitle.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangePreviewTitle((com.tortadex.module_edit.databinding.LayoutTitlePhotoPreviewBinding) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Only a change of all properties (BR._all) sets bit 0x1. Any other field id is ignored, and
     * returning false tells the caller that no rebind is needed.
     */
    private boolean onChangePreviewTitle(com.tortadex.module_edit.databinding.LayoutTitlePhotoPreviewBinding PreviewTitle, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings after this binding's own flags are cleared; this
        // binding has nothing of its own to bind.
        executeBindingsOn(previewTitle);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): PreviewTitle
        flag 1 (0x2L): null
    flag mapping end*/
}
