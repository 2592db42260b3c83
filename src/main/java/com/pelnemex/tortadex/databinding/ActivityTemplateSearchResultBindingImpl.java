/*
 * Connects the template search result layout's views to two binding variables, a cancel-click
 * handler and a list view model, and applies handler changes to the cancel text view. Each setter
 * records its change as a bit in mDirtyFlags under the object's lock and asks for a rebind.
 * executeBindings later takes and clears those bits in one locked step and updates a view only
 * when its bits are set. The cancel click goes through one reusable OnClickListenerImpl that wraps
 * the current handler.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.BR;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.TemplateSearchResultActivity;
import com.pelnemex.tortadex.viewmodel.TemplateSearchResultViewModel;

/**
 * Declares one variable, clickHandler; its onCancelClick method is the click listener of the views that have one.
 */
public class ActivityTemplateSearchResultBindingImpl extends ActivityTemplateSearchResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each layout id to its slot in the bindings array that mapBindings fills. Slot 0 is
        // the root, and slot 1 is the cancel text view, which is absent here and is found through
        // its binding tag instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.search_bar, 2);
        sViewsWithIds.put(R.id.search_view, 3);
        sViewsWithIds.put(R.id.page_load_layout, 4);
        sViewsWithIds.put(R.id.refresh_layout, 5);
        sViewsWithIds.put(R.id.recycler_view, 6);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Created on the first bind that has a handler and reused afterwards, so a rebind only swaps
     * the wrapped handler instead of allocating a new listener.
     */
    @Nullable
    private OnClickListenerImpl mclickHandlerOnCancelClickAndroidViewViewOnClickListener;

    public ActivityTemplateSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for seven slots, indexes 0 to 6, which is the highest index in
        // sViewsWithIds plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityTemplateSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.pelnemex.tortadex.ui.view.TemplateSearchLoadLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[6]
                , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.SearchView) bindings[3]
                , (android.widget.TextView) bindings[1]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Setting the tags of the root and the cancel view to null removes the binding markers
        // once the views have been mapped.
        this.mboundView0.setTag(null);
        this.tvCancel.setTag(null);
        setRootTag(root);
        // Sets the dirty bits so the first executeBindings installs the listener; this replaces
        // the all-ones value from the field initializer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than ORing into them. Bit 0x4 lies inside the 0x5 mask
            // used by executeBindings (0x4 & 0x5 = 4), so the listener is rebuilt from whatever
            // handler is current.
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
        // Returns true only for the two ids this layout declares, so a caller setting any other
        // variable learns it was not applied.
        boolean variableSet = true;
        if (BR.clickHandler == variableId) {
            setClickHandler((TemplateSearchResultActivity.CancelClickHandler) variable);
        }         else if (BR.listViewModel == variableId) {
            setListViewModel((TemplateSearchResultViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(@Nullable TemplateSearchResultActivity.CancelClickHandler clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickHandler);
        // Only schedules the rebind; several setter calls made before it runs are merged into one
        // executeBindings pass.
        super.requestRebind();
    }

    public void setListViewModel(@Nullable TemplateSearchResultViewModel listViewModel) {
        this.mListViewModel = listViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.listViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and the reset happen under one lock, so a setter racing with this method
        // either lands in this pass or leaves its bit for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TemplateSearchResultActivity.CancelClickHandler clickHandler = mClickHandler;
        // Stays null when the handler is null, so the view below loses its click listener rather
        // than keeping the old one.
        android.view.View.OnClickListener clickHandlerOnCancelClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x5L) != 0) {
            if (clickHandler != null) {
                // clickHandler::onCancelClick
                clickHandlerOnCancelClickAndroidViewViewOnClickListener = (((mclickHandlerOnCancelClickAndroidViewViewOnClickListener == null) ? (mclickHandlerOnCancelClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mclickHandlerOnCancelClickAndroidViewViewOnClickListener).setValue(clickHandler));
            }
        }
        // Mask 0x5 is the handler bit 0x1 plus the invalidate bit 0x4. After setClickHandler, 0x1
        // & 0x5 = 1, so the listener is reapplied.
        if ((dirtyFlags & 0x5L) != 0) {
            this.tvCancel.setOnClickListener(clickHandlerOnCancelClickAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private TemplateSearchResultActivity.CancelClickHandler value;

        public OnClickListenerImpl setValue(TemplateSearchResultActivity.CancelClickHandler value) {
            this.value = value;
            // Returns null for a null handler so the caller installs no listener; otherwise it
            // returns itself, so the wrapper can be assigned in the same expression.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because this listener reaches a view only after setValue was
            // given a non-null handler.
            this.value.onCancelClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
}
