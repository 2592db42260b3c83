/*
 * Concrete binding for the result layout. It locates eleven views, wires the back and oversea
 * buttons to the presenter and tracks pending work in two dirty bits. Bit 0x1 is set by
 * setPresenter and bit 0x2 by invalidateAll. executeBindings takes both bits under a lock and, if
 * either bit is set, builds or reuses one shared OnClickListenerImpl that forwards clicks to the
 * current presenter. It then installs that listener on both buttons. Construction calls
 * invalidateAll, so the first pass always sets the listeners, null if no presenter has been set
 * yet.
 */
package com.tortadex.module_topup.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.BR;
import com.tortadex.module_topup.R;

public class TopupActivityResultBindingImpl extends TopupActivityResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 are absent here: the back and oversea buttons carry binding expressions,
        // are found through their layout tags, and the constructor clears those tags.
        sViewsWithIds.put(R.id.ll_topup_result_cn, 3);
        sViewsWithIds.put(R.id.iv_purchase_result, 4);
        sViewsWithIds.put(R.id.tv_count_down, 5);
        sViewsWithIds.put(R.id.tv_purchase_result, 6);
        sViewsWithIds.put(R.id.group_topup_result_oversea, 7);
        sViewsWithIds.put(R.id.iv_topup_result_oversea, 8);
        sViewsWithIds.put(R.id.tv_topup_result_oversea, 9);
        sViewsWithIds.put(R.id.tv_topup_result_tip_oversea, 10);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private OnClickListenerImpl mPresenterOnClickAndroidViewViewOnClickListener;

    public TopupActivityResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots cover the root in slot 0 plus the ten views passed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private TopupActivityResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.constraintlayout.widget.Group) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the binding tags on the buttons once they are resolved, just as for the root, so
        // the tags do not linger on the views.
        this.btnTopupResultBack.setTag(null);
        this.btnTopupResultOversea.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-everything bit, kept apart from the presenter bit 0x1.
                // executeBindings tests the mask 0x3, so either bit refreshes the listeners.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.presenter is recognised; any other id returns false so the caller learns this
        // binding has no such variable.
        if (BR.presenter == variableId) {
            setPresenter((com.tortadex.module_topup.page.topup_result.TopupResultActivity.Presenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPresenter(@Nullable com.tortadex.module_topup.page.topup_result.TopupResultActivity.Presenter Presenter) {
        // The field is written before the dirty bit is set, so the pass that requestRebind
        // schedules reads the new presenter.
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.presenter);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared in one locked step. If setPresenter runs mid-pass, its
        // bit lands in the cleared field and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tortadex.module_topup.page.topup_result.TopupResultActivity.Presenter presenter = mPresenter;
        android.view.View.OnClickListener presenterOnClickAndroidViewViewOnClickListener = null;

        // Example: setPresenter(p) sets flags to 0x1, 0x1 & 0x3 is nonzero and p is non-null, so
        // the shared listener is pointed at p. With a null presenter the local stays null and both
        // buttons lose their listener.
        if ((dirtyFlags & 0x3L) != 0 && presenter != null) {
            // reuse one listener instance across rebinds
            if (mPresenterOnClickAndroidViewViewOnClickListener == null) {
                mPresenterOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            // Reusing one instance means a later presenter change only swaps its target rather
            // than allocating a new listener.
            presenterOnClickAndroidViewViewOnClickListener = mPresenterOnClickAndroidViewViewOnClickListener.setValue(presenter);
        }
        // This is tested separately from the presenter check so that a null presenter still clears
        // the old listeners.
        if ((dirtyFlags & 0x3L) != 0) {
            this.btnTopupResultBack.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
            this.btnTopupResultOversea.setOnClickListener(presenterOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.tortadex.module_topup.page.topup_result.TopupResultActivity.Presenter value;
        public OnClickListenerImpl setValue(com.tortadex.module_topup.page.topup_result.TopupResultActivity.Presenter value) {
            this.value = value;
            // Returning null for a null presenter lets the caller install no listener instead of
            // one that would forward to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Both buttons share this instance, so the presenter must tell them apart by the
            // clicked view passed through as arg0.
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
