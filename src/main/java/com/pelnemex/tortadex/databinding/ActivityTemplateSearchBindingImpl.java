/*
 * Binds the template search layout: tvCancel and ivHistoryDelete share one listener that forwards
 * clicks to the handler's onViewClick. setClickHandler sets dirty bit 0x1, setViewModel sets 0x2
 * and invalidateAll sets 0x4, and each requests a rebind. executeBindings snapshots and clears the
 * bits under the lock. Only the handler and full invalidation reach the views, through the 0x5
 * mask. The view model is stored and its change is announced with notifyPropertyChanged, but no
 * view reads it here.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.BR;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.TemplateSearchActivity;
import com.pelnemex.tortadex.viewmodel.TemplateSearchViewModel;

/**
 * Declares one variable, clickHandler; its onViewClick method is the click listener of the views that have one.
 */
public class ActivityTemplateSearchBindingImpl extends ActivityTemplateSearchBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 3 to 9 are views found by id; slots 1 and 2 are the bound tvCancel and
        // ivHistoryDelete, and slot 0 is the root.
        sViewsWithIds.put(R.id.search_bar, 3);
        sViewsWithIds.put(R.id.search_view, 4);
        sViewsWithIds.put(R.id.layout_history, 5);
        sViewsWithIds.put(R.id.tv_history_title, 6);
        sViewsWithIds.put(R.id.rv_history, 7);
        sViewsWithIds.put(R.id.tv_hot_title, 8);
        sViewsWithIds.put(R.id.rv_hot, 9);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @Nullable
    private OnClickListenerImpl mclickHandlerOnViewClickAndroidViewViewOnClickListener;

    public ActivityTemplateSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, 0 through 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityTemplateSearchBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order; for example,
        // ivHistoryDelete, the first parameter, comes from slot 2.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[5]
                , (androidx.recyclerview.widget.RecyclerView) bindings[7]
                , (androidx.recyclerview.widget.RecyclerView) bindings[9]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.SearchView) bindings[4]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[8]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCancel.setTag(null);
        this.ivHistoryDelete.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 passes the 0x5 mask, so full invalidation rewires both listeners.
            mDirtyFlags = 0x4L;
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
        // Returns true for clickHandler or viewModel only; a value of the wrong type throws
        // ClassCastException at the cast.
        if (BR.clickHandler == variableId) {
            setClickHandler((TemplateSearchActivity.SearchItemClickHandler) variable);
        }         else if (BR.viewModel == variableId) {
            setViewModel((TemplateSearchViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(@Nullable TemplateSearchActivity.SearchItemClickHandler clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            // Worked case: from 0 this leaves 0x1, and 0x1 & 0x5 is 1, so the next pass rewires
            // both listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    public void setViewModel(@Nullable TemplateSearchViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            // Worked case: from 0 this leaves 0x2, and 0x2 & 0x5 is 0, so the following pass
            // changes no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so setters called during this pass set
        // bits for a later one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TemplateSearchActivity.SearchItemClickHandler clickHandler = mClickHandler;
        android.view.View.OnClickListener clickHandlerOnViewClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x5L) != 0) {
            // A null handler leaves the listener null and removes the click listeners from both
            // views; otherwise the cached OnClickListenerImpl is created once and re-pointed at
            // the new handler.
            if (clickHandler != null) {
                // clickHandler::onViewClick
                clickHandlerOnViewClickAndroidViewViewOnClickListener = (((mclickHandlerOnViewClickAndroidViewViewOnClickListener == null) ? (mclickHandlerOnViewClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mclickHandlerOnViewClickAndroidViewViewOnClickListener).setValue(clickHandler));
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvCancel.setOnClickListener(clickHandlerOnViewClickAndroidViewViewOnClickListener);
            this.ivHistoryDelete.setOnClickListener(clickHandlerOnViewClickAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Forwards clicks to onViewClick; executeBindings passes only non-null handlers to setValue,
     * so value is set whenever a view holds this instance.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private TemplateSearchActivity.SearchItemClickHandler value;

        public OnClickListenerImpl setValue(TemplateSearchActivity.SearchItemClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the result go straight to setOnClickListener.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onViewClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
}
