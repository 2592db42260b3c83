/*
 * Binds the music-list screen's views to a MuiscDetailViewModel. The view model's back command,
 * music-type text, has-data flag and checked flag drive four things: the back button's click
 * handler, the type label, the visibility of a text view and the list's keep-screen-on setting.
 * Changes are tracked as bits in mDirtyFlags. setViewModel, invalidateAll and the observable
 * callbacks only set bits and request a rebind; executeBindings later reads and clears the bits
 * and updates just the views whose bits were set. The three observables are registered again on
 * each pass, so updates from a newly set view model reach onFieldChange.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;

import me.goldze.mvvmhabit.binding.command.BindingCommand;

public class MainMusicListActivityBindingImpl extends MainMusicListActivityBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.status_bar, 5);
        sViewsWithIds.put(R.id.rl_title_layout, 6);
        sViewsWithIds.put(R.id.fragment_page_layout, 7);
        sViewsWithIds.put(R.id.smart_refresh_layout, 8);
        sViewsWithIds.put(R.id.recycler_view_music, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView4;

    public MainMusicListActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Gathers ten views into one array, indexed by the slot numbers above and by the tagged
        // views' slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private MainMusicListActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 reserves local observable slots 0, 1 and 2, which must match the ids passed to
        // updateRegistration and switched on in onFieldChange.
        super(bindingComponent, root, 3
            , (com.tortadex.module_edit.view.MusicLoadLayout) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[8]
            , (me.goldze.mvvmhabit.widget.StatusBarHeightView) bindings[5]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to locate these views.
        this.ivBack.setTag(null);
        this.llMusicList.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.tvMusicType.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with the invalidate bit, so the
        // first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only invalidateAll sets bit 0x10. Every mask in executeBindings (0x1f, 0x19,
                // 0x18, 0x1a, 0x1c) includes it, so each branch runs; for example 0x10 & 0x19 =
                // 0x10, which is non-zero.
                mDirtyFlags = 0x10L;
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
        // Only the viewModel variable is accepted. Any other id returns false and changes nothing,
        // and a value of the wrong type fails the cast.
        if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_edit.page.music.detail.MuiscDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tortadex.module_edit.page.music.detail.MuiscDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is in every branch mask, so a new view model, null included, rereads all
            // four properties and rebinds all four views.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for mHasData, 1 for mMusicType,
        // 2 for mIsChecked. Returning true asks for a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelMHasData((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelMMusicType((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelMIsChecked((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelMHasData(androidx.databinding.ObservableBoolean ViewModelMHasData, int fieldId) {
        // Only a whole-object change counts; a notification for any other property id is ignored
        // and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMMusicType(androidx.databinding.ObservableField<java.lang.String> ViewModelMMusicType, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMIsChecked(androidx.databinding.ObservableBoolean ViewModelMIsChecked, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change that arrives while views are
            // being updated sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the view model or an observable is null: label text null,
        // keep-screen-on false, no click command, and VISIBLE from mHasData's false default.
        int viewModelMHasDataViewVISIBLEGONE = 0;
        java.lang.String viewModelMMusicType = null;
        androidx.databinding.ObservableBoolean viewModelMHasData = null;
        boolean viewModelMIsChecked = false;
        com.tortadex.module_edit.page.music.detail.MuiscDetailViewModel viewModel = mViewModel;
        BindingCommand viewModelBackOnClickCommand = null;
        androidx.databinding.ObservableField<java.lang.String> viewModelMMusicType1 = null;
        androidx.databinding.ObservableBoolean viewModelMIsChecked1 = null;

        // 0x1f covers the three observable bits, the view-model bit and the invalidate bit; when
        // none is set, no property is read.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mHasData
                        viewModelMHasData = viewModel.mHasData;
                    }
                    // Moves the slot 0 listener onto the current observable, so later set calls on
                    // it reach onChangeViewModelMHasData; a null observable only drops the old
                    // listener.
                    updateRegistration(0, viewModelMHasData);


                    if ((dirtyFlags & 0x19L) != 0) {
                        // read viewModel.mHasData.get()
                        dirtyFlags |= ((viewModelMHasData != null) ? viewModelMHasData.get() : false) ? 0x40L : 0x20L;
                    }
                    // read viewModel.mHasData.get() ? View.GONE : View.VISIBLE
                    viewModelMHasDataViewVISIBLEGONE = ((viewModelMHasData != null) ? viewModelMHasData.get() : false) ? android.view.View.GONE : android.view.View.VISIBLE;
            }
                // The back command is a plain field, not an observable, so it is reread only when
                // the view model is replaced or everything is invalidated (0x18 = 0x8 | 0x10).
                if ((dirtyFlags & 0x18L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.backOnClickCommand
                            viewModelBackOnClickCommand = viewModel.backOnClickCommand;
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.mMusicType
                            viewModelMMusicType1 = viewModel.mMusicType;
                        }
                        // Same listener swap as slot 0, applied to the music-type field in slot 1.
                        updateRegistration(1, viewModelMMusicType1);


                        if ((dirtyFlags & 0x1aL) != 0) {
                            // read viewModel.mMusicType.get()
                            viewModelMMusicType = ((viewModelMMusicType1 != null) ? viewModelMMusicType1.get() : null);
                        }
                }
                if ((dirtyFlags & 0x1cL) != 0) {

                        if (viewModel != null) {
                            // read viewModel.mIsChecked
                            viewModelMIsChecked1 = viewModel.mIsChecked;
                        }
                        // Slot 2 registration: toggling mIsChecked sets bit 0x4, which re-runs
                        // only the 0x1c branch.
                        updateRegistration(2, viewModelMIsChecked1);


                        if ((dirtyFlags & 0x1cL) != 0) {
                            // read viewModel.mIsChecked.get()
                            viewModelMIsChecked = ((viewModelMIsChecked1 != null) ? viewModelMIsChecked1.get() : false);
                        }
                }
        }
        // The view updates below use the same masks as the reads above, so each view is touched
        // only when one of its inputs changed.
        if ((dirtyFlags & 0x18L) != 0) {

            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack, viewModelBackOnClickCommand, false);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            // Keeps the screen on while mIsChecked is true; it is false when no view model is
            // bound.
            this.llMusicList.setKeepScreenOn(viewModelMIsChecked);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.mboundView4.setVisibility(viewModelMHasDataViewVISIBLEGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            // A null field value or a missing view model reaches setText as null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMusicType, viewModelMMusicType);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.mHasData
        flag 1 (0x2L): viewModel.mMusicType
        flag 2 (0x4L): viewModel.mIsChecked
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.mHasData.get() ? View.GONE : View.VISIBLE
        flag 6 (0x40L): viewModel.mHasData.get() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
