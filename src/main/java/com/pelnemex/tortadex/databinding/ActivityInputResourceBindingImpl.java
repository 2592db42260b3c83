/*
 * Connects the handler variable to the close and input-files image views. setHandler sets bit 0x1
 * and invalidateAll sets bit 0x2 in mDirtyFlags, and each then schedules a rebind. executeBindings
 * later reads and clears those bits under the object's lock. It then installs one shared
 * OnClickListenerImpl, or null, on both views. The flag mapping at the end of the class names the
 * two bits.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.BR;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.InputResourceActivity;

/**
 * Declares one variable, handler; its onClick method is the click listener of the views that have one.
 */
public class ActivityInputResourceBindingImpl extends ActivityInputResourceBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views located by id rather than by binding tag; photo_count_text lands in slot 3 of the
        // array mapBindings returns.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.photo_count_text, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Cached listener, created on the first pass that sees a non-null handler and reused
     * afterwards, so later passes only repoint it.
     */
    @Nullable
    private OnClickListenerImpl mhandlerOnClickAndroidViewViewOnClickListener;

    public ActivityInputResourceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 must exceed the highest slot used: slots 0 to 2 are found without
        // sViewsWithIds, and slot 3 is photo_count_text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityInputResourceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.ivClose.setTag(null);
        this.ivInputFiles.setTag(null);
        setRootTag(root);
        // Field initializers have already run, so mDirtyFlags holds all ones here. This call
        // overwrites it with 0x2, which passes the 0x3 test and sets both listeners on the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        if (BR.handler == variableId) {
            // A value of another type throws ClassCastException. Other ids return false and leave
            // the binding unchanged.
            setHandler((InputResourceActivity.ResourceClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable InputResourceActivity.ResourceClickHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.handler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter that runs during this pass sets a
            // fresh bit and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        InputResourceActivity.ResourceClickHandler handler = mHandler;
        android.view.View.OnClickListener handlerOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null handler the listener stays null, and both views lose any click listener
            // they had.
            if (handler != null) {
                // handler::onClick
                handlerOnClickAndroidViewViewOnClickListener = (((mhandlerOnClickAndroidViewViewOnClickListener == null) ? (mhandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mhandlerOnClickAndroidViewViewOnClickListener).setValue(handler));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivClose.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
            this.ivInputFiles.setOnClickListener(handlerOnClickAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private InputResourceActivity.ResourceClickHandler value;

        public OnClickListenerImpl setValue(InputResourceActivity.ResourceClickHandler value) {
            this.value = value;
            // For a null handler this returns null, so the result can go straight to
            // setOnClickListener. Otherwise it returns this instance, so value is non-null
            // whenever it is attached.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
