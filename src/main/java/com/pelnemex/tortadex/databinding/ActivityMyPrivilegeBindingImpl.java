/*
 * Wires the close image of the my-privilege layout to handler.onClick2; the four text views are
 * only located, not bound to any variable. setHandler sets bit 0x1 and invalidateAll sets 0x2, and
 * either schedules a rebind. executeBindings clears the bits under the lock before it sets the
 * close view's listener. One OnClickListenerImpl is cached and reused for every non-null handler.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.BR;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.MyPrivilegeActivity;

/**
 * Declares one variable, handler; its onClick2 method is the click listener of the views that have one.
 */
public class ActivityMyPrivilegeBindingImpl extends ActivityMyPrivilegeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers fix the array order. The constructor passes slots to the base class
        // in parameter order, so supportText comes from slot 5 and videoLimitText from slot 3.
        sViewsWithIds.put(R.id.material_limit_text, 2);
        sViewsWithIds.put(R.id.video_limit_text, 3);
        sViewsWithIds.put(R.id.task_limit_text, 4);
        sViewsWithIds.put(R.id.support_text, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @Nullable
    private OnClickListenerImpl mhandlerOnClick2AndroidViewViewOnClickListener;

    public ActivityMyPrivilegeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 and 1 for the root and the close view, and 2 to 5 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActivityMyPrivilegeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Only the two views located without an id have their tags cleared.
        this.ivClose.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x2, which is enough for the first pass to set
        // the close listener.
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
            setHandler((MyPrivilegeActivity.CloseClickHandler) variable);
        } else {
            // Any id other than BR.handler is refused and nothing changes.
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(@Nullable MyPrivilegeActivity.CloseClickHandler handler) {
        this.mHandler = handler;
        synchronized (this) {
            // The OR keeps an invalidateAll bit that is still pending.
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
            dirtyFlags = mDirtyFlags;
            // Taken and reset together so that no change between the read and the reset goes
            // unseen.
            mDirtyFlags = 0;
        }
        MyPrivilegeActivity.CloseClickHandler handler = mHandler;
        android.view.View.OnClickListener handlerOnClick2AndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null handler leaves the listener null, which removes any listener the close view
            // had.
            if (handler != null) {
                // handler::onClick2
                handlerOnClick2AndroidViewViewOnClickListener = (((mhandlerOnClick2AndroidViewViewOnClickListener == null) ? (mhandlerOnClick2AndroidViewViewOnClickListener = new OnClickListenerImpl()) : mhandlerOnClick2AndroidViewViewOnClickListener).setValue(handler));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivClose.setOnClickListener(handlerOnClick2AndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private MyPrivilegeActivity.CloseClickHandler value;

        public OnClickListenerImpl setValue(MyPrivilegeActivity.CloseClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // Forwards to onClick2, not onClick. value is non-null whenever this instance is
            // attached, because setValue returns null for a null handler.
            this.value.onClick2(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): handler
        flag 1 (0x2L): null
    flag mapping end*/
}
