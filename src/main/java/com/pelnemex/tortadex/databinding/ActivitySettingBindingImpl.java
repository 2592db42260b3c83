/*
 * Wires one click handler to the seven clickable views of the settings layout. The constructor
 * maps the inflated views into an array by slot, hands them to the parent, clears their lookup
 * tags and calls invalidateAll. setClickHandler and setVariable store the handler in
 * mClickHandler, set a dirty bit and request a rebind. executeBindings then takes and clears the
 * bits under the object lock, and either sets one shared OnClickListenerImpl on those views or
 * removes their listeners.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.BR;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.SettingActivity;

/**
 * Declares one variable, clickHandler; its onClick method is the click listener of the views that have one.
 */
public class ActivitySettingBindingImpl extends ActivitySettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views that have an id but no binding expression; each value is the view's slot in the
        // bindings array, so slots 8 to 10 must match the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.uid_text, 8);
        sViewsWithIds.put(R.id.clear_cache_label, 9);
        sViewsWithIds.put(R.id.cache_size_text, 10);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    @Nullable
    private OnClickListenerImpl mclickHandlerOnClickAndroidViewViewOnClickListener;

    public ActivitySettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private ActivitySettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent constructor's parameter order, not slot order; moving a slot
        // gives a field the wrong view or throws ClassCastException.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.Switch) bindings[4]
                , (android.widget.TextView) bindings[8]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the layout used to mark a bound view, leaving the view's tag free once
        // the view has been found.
        this.mboundView0.setTag(null);
        this.ivClose.setTag(null);
        this.loggedInView1.setTag(null);
        this.loggedInView2.setTag(null);
        this.saveDraftSwitch.setTag(null);
        this.rlClearCache.setTag(null);
        this.loggedInView3.setTag(null);
        this.loginView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x2 alone already passes the 0x3 mask in executeBindings,
            // so a pending 0x1 would add nothing.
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
        // Returns true only for BR.clickHandler; a value of the wrong type makes the cast throw
        // ClassCastException, and null clears the handler.
        if (BR.clickHandler == variableId) {
            setClickHandler((SettingActivity.SettingClickHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickHandler(@Nullable SettingActivity.SettingClickHandler clickHandler) {
        this.mClickHandler = clickHandler;
        synchronized (this) {
            // Worked case: from 0 this leaves 0x1, and 0x1 & 0x3 is 1, so the next pass rewires
            // every listener.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because nothing observable is tracked: the parent was given a local field
        // count of 0.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a setter that runs during this pass
        // sets fresh bits for a following pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingActivity.SettingClickHandler clickHandler = mClickHandler;
        android.view.View.OnClickListener clickHandlerOnClickAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // A null handler leaves the listener null, and the calls below remove the click
            // listeners from all seven views; otherwise the one cached OnClickListenerImpl is
            // created on first use and re-pointed at the new handler.
            if (clickHandler != null) {
                // clickHandler::onClick
                clickHandlerOnClickAndroidViewViewOnClickListener = (((mclickHandlerOnClickAndroidViewViewOnClickListener == null) ? (mclickHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mclickHandlerOnClickAndroidViewViewOnClickListener).setValue(clickHandler));
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.ivClose.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.loggedInView1.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.loggedInView2.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.saveDraftSwitch.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.rlClearCache.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.loggedInView3.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
            this.loginView.setOnClickListener(clickHandlerOnClickAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Because the binding reuses one instance, setValue changes the handler for every view that
     * already holds it, even before those views are rebound.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener {
        private SettingActivity.SettingClickHandler value;

        public OnClickListenerImpl setValue(SettingActivity.SettingClickHandler value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener to clear it.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickHandler
        flag 1 (0x2L): null
    flag mapping end*/
}
