/*
 * Binds the JS web screen. It maps the inflated views into slots, watches two observable fields of
 * the view model, and pushes their values, plus backOnClickCommand, into the nav container, a
 * title TextView and an ImageView. Changes arrive through setViewModel or onFieldChange, and each
 * sets a bit in mDirtyFlags under the object lock. The library then calls executeBindings, which
 * snapshots and clears the bits and reads only the view-model values those bits cover. It then
 * re-registers listeners on the current observables and updates only the views that are affected.
 */
package com.melvovan.module_main.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.melvovan.module_main.BR;
import com.melvovan.module_main.R;

import me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter;

public class MainActivityJsWebBindingImpl extends MainActivityJsWebBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 4 to 6 are views found by id. Slots 0 to 3 are views that carry binding
        // expressions and are located by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.statusBar, 4);
        sViewsWithIds.put(R.id.bridge_web_view, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public MainActivityJsWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root into a seven-element array, one entry per slot index used in
        // the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private MainActivityJsWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots: slot 0 for bHasNav and slot 1 for titleStr. This
        // matches updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
            , (com.tortadex.lib_base.widgt.FixedWebView) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (android.widget.RelativeLayout) bindings[1]
            , (me.goldze.mvvmhabit.widget.StatusBarHeightView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tags used for mapping. setRootTag then records this binding on the root, so a
        // later bind on that view finds this instance.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.rlNav.setTag(null);
        setRootTag(root);
        // Runs after the field initializer of mDirtyFlags, so the all-ones start value is replaced
        // by the single bit 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies inside every mask tested in executeBindings (0xc, 0xd, 0xe), so
                // this forces all three bindings to refresh.
                mDirtyFlags = 0x8L;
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
        // Returns false for any id other than BR.viewModel, so generic callers can tell the
        // variable does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_main.page.jsweb.JsWebViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.tortadex.module_main.page.jsweb.JsWebViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in all three masks, so any new view model, null included, re-reads all
            // three values. With null, rlNav becomes VISIBLE, the title null and the click command
            // null.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the slot given to updateRegistration. Slot 0 receives the
                // ObservableBoolean and slot 1 the ObservableField, and both casts rely on that
                // pairing.
                return onChangeViewModelBHasNav((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelTitleStr((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelBHasNav(androidx.databinding.ObservableBoolean ViewModelBHasNav, int fieldId) {
        // Only a whole-object change (BR._all), which is what set() on these observables sends,
        // marks the bit. Returning true asks the library to schedule executeBindings.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelTitleStr(androidx.databinding.ObservableField<java.lang.String> ViewModelTitleStr, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen under the lock. A change that lands while views are updating
        // sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean viewModelBHasNav = null;
        boolean viewModelBHasNavGet = false;
        int viewModelBHasNavViewGONEViewVISIBLE = 0;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelBackOnClickCommand = null;
        java.lang.String viewModelTitleStrGet = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelTitleStr = null;
        com.tortadex.module_main.page.jsweb.JsWebViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            if ((dirtyFlags & 0xcL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backOnClickCommand
                        viewModelBackOnClickCommand = viewModel.backOnClickCommand;
                    }
            }
            // Example: bHasNav.set(true) leaves dirtyFlags at 0x1. 0x1 & 0xd is non-zero, but 0x1
            // & 0xc and 0x1 & 0xe are zero, so only rlNav is updated, to View.GONE.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bHasNav
                        viewModelBHasNav = viewModel.bHasNav;
                    }
                    // Runs even when the observable is null. That drops the listener on any
                    // previous bHasNav, so a replaced object no longer triggers rebinds.
                    updateRegistration(0, viewModelBHasNav);


                    if (viewModelBHasNav != null) {
                        // read viewModel.bHasNav.get()
                        viewModelBHasNavGet = viewModelBHasNav.get();
                    }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelBHasNavGet) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read viewModel.bHasNav.get() ? View.GONE : View.VISIBLE
                    viewModelBHasNavViewGONEViewVISIBLE = ((viewModelBHasNavGet) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.titleStr
                        viewModelTitleStr = viewModel.titleStr;
                    }
                    // Same re-registration as slot 0, for titleStr in slot 1.
                    updateRegistration(1, viewModelTitleStr);


                    if (viewModelTitleStr != null) {
                        // read viewModel.titleStr.get()
                        viewModelTitleStrGet = viewModelTitleStr.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {

            // backOnClickCommand has no change listener. A new value is only picked up when the
            // view model is set or a full refresh runs.
            ViewAdapter.onClickCommand(this.mboundView2, viewModelBackOnClickCommand, false);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTitleStrGet);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A bHasNav of true hides the whole nav container. False, or a missing observable,
            // shows it.
            this.rlNav.setVisibility(viewModelBHasNavViewGONEViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.bHasNav
        flag 1 (0x2L): viewModel.titleStr
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
        flag 4 (0x10L): viewModel.bHasNav.get() ? View.GONE : View.VISIBLE
        flag 5 (0x20L): viewModel.bHasNav.get() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
