/*
 * Implements MainMusicAlbumActivityBinding: mapping resolves twenty-one slots, with the root
 * RelativeLayout at 0, five tagged clickable views at 1 to 5 and fifteen id-found views at 6 to
 * 20, and the constructor passes twenty of them up. The view model is the only variable:
 * setVariable and setViewModel store it, set dirty bit 0 and request a rebind, and invalidateAll
 * sets bit 1. On either bit, executeBindings copies five BindingCommand fields from the model onto
 * five views through ViewAdapter.onClickCommand.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.BR;
import com.tortadex.module_edit.R;

/**
 * Nothing is observed: onFieldChange returns false and each pass reads the model's command fields
 * once, so a command field replaced in the model reaches its view only after another setViewModel
 * or invalidateAll.
 */
public class MainMusicAlbumActivityBindingImpl extends MainMusicAlbumActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Views with binding expressions are found by their "binding_N" tags; the others by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.status_bar, 6);
        sViewsWithIds.put(R.id.fragment_page_layout, 7);
        sViewsWithIds.put(R.id.rv_product_music_album, 8);
        sViewsWithIds.put(R.id.iv_music_bg, 9);
        sViewsWithIds.put(R.id.tv_music_name, 10);
        sViewsWithIds.put(R.id.tv_music_author, 11);
        sViewsWithIds.put(R.id.tv_music_time, 12);
        sViewsWithIds.put(R.id.cb_music_control, 13);
        sViewsWithIds.put(R.id.pv_music_loading, 14);
        sViewsWithIds.put(R.id.rl_music_cut, 15);
        sViewsWithIds.put(R.id.wave_view, 16);
        sViewsWithIds.put(R.id.rsb_cut, 17);
        sViewsWithIds.put(R.id.iv_thumb_progress, 18);
        sViewsWithIds.put(R.id.tv_thumb_left, 19);
        sViewsWithIds.put(R.id.tv_thumb_right, 20);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MainMusicAlbumActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the highest slot, 20 for tv_thumb_right, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private MainMusicAlbumActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in alphabetical order, so the slots are mixed:
        // cbMusicControl comes first from slot 13 and ivBack from slot 1, and each cast must match
        // the view type at its slot.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[13]
            , (com.tortadex.module_edit.view.MusicLoadLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.LinearLayout) bindings[5]
            , (com.tortadex.lib_base.widgt.TwoBallRotationProgressView) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[4]
            , (com.tortadex.lib_base.widgt.seekbar.RangeSeekBar) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (me.goldze.mvvmhabit.widget.StatusBarHeightView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (com.tortadex.module_edit.view.WaveView) bindings[16]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags on the five tagged views now that mapping has used them.
        this.ivBack.setTag(null);
        this.tvHowUploadMusic.setTag(null);
        this.tvRestoreDefaultMusic.setTag(null);
        this.rlMusicDetail.setTag(null);
        this.llMusicUse.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending bit 0; that is harmless because
                // executeBindings rebinds everything whenever either bit of 0x3 is set.
                mDirtyFlags = 0x2L;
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
        // Any other id leaves the model unchanged and returns false.
        if (BR.viewModel == variableId) {
            setViewModel((com.tortadex.module_edit.page.music.album.MusicAlbumViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.tortadex.module_edit.page.music.album.MusicAlbumViewModel ViewModel) {
        // Setting the same model twice still marks bit 0 and rebinds, since there is no equality
        // check.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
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
        // Copying and clearing under one lock means a flag set during this pass stays set for the
        // next one instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.tortadex.module_edit.page.music.album.MusicAlbumViewModel viewModel = mViewModel;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelBackOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelHowToUploadOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelRestoreDefaultMusicOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelShowMusicOnClickCommand = null;
        me.goldze.mvvmhabit.binding.command.BindingCommand viewModelUseCurrentMusicOnClickCommand = null;
        // Example: just after construction the flags are 0x2, and 0x2 & 0x3 is non-zero, so all
        // five views are wired, with null commands if no model is set yet; after setViewModel bit
        // 0x1 is set and the same path runs.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model the five locals stay null and are still passed to the adapter.
            if (viewModel != null) {
                viewModelBackOnClickCommand = viewModel.backOnClickCommand;
                viewModelHowToUploadOnClickCommand = viewModel.howToUploadOnClickCommand;
                viewModelRestoreDefaultMusicOnClickCommand = viewModel.restoreDefaultMusicOnClickCommand;
                viewModelShowMusicOnClickCommand = viewModel.showMusicOnClickCommand;
                viewModelUseCurrentMusicOnClickCommand = viewModel.useCurrentMusicOnClickCommand;
            }
            // The third argument is false for every view, and the order of the five calls does not
            // matter because each targets a different view.
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.ivBack, viewModelBackOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvHowUploadMusic, viewModelHowToUploadOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.tvRestoreDefaultMusic, viewModelRestoreDefaultMusicOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.rlMusicDetail, viewModelShowMusicOnClickCommand, false);
            me.goldze.mvvmhabit.binding.viewadapter.view.ViewAdapter.onClickCommand(this.llMusicUse, viewModelUseCurrentMusicOnClickCommand, false);
        }
    }
    /**
     * It is all ones only until the constructor's invalidateAll writes 0x2; passes test bits 0 and
     * 1 alone.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
