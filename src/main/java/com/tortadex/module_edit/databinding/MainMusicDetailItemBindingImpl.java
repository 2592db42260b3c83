/*
 * Builds the music detail row binding from an inflated tree. One mapBindings pass fills a
 * seventeen-slot array, and the constructor casts each slot to its view type and hands the views
 * to the base class. It then records itself on the root and marks itself dirty. From then on one
 * bit in mDirtyFlags decides whether a rebind is pending.
 */
package com.tortadex.module_edit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_edit.R;

/**
 * Declares no variables and observes no fields; executing bindings only clears the dirty flag.
 */
public class MainMusicDetailItemBindingImpl extends MainMusicDetailItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Slot for each view id in the bindings array, in layout order from 1 to 16; slot 0 is the
        // root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cv_music_bg, 1);
        sViewsWithIds.put(R.id.iv_music_bg, 2);
        sViewsWithIds.put(R.id.iv_music_shadow, 3);
        sViewsWithIds.put(R.id.rl_music_detail, 4);
        sViewsWithIds.put(R.id.tv_music_name, 5);
        sViewsWithIds.put(R.id.tv_music_author, 6);
        sViewsWithIds.put(R.id.tv_music_time, 7);
        sViewsWithIds.put(R.id.cb_music_control, 8);
        sViewsWithIds.put(R.id.pv_music_loading, 9);
        sViewsWithIds.put(R.id.rl_music_cut, 10);
        sViewsWithIds.put(R.id.wave_view, 11);
        sViewsWithIds.put(R.id.rsb_cut, 12);
        sViewsWithIds.put(R.id.iv_thumb_progress, 13);
        sViewsWithIds.put(R.id.tv_thumb_left, 14);
        sViewsWithIds.put(R.id.tv_thumb_right, 15);
        sViewsWithIds.put(R.id.tv_music_use, 16);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public MainMusicDetailItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seventeen slots: the root plus the sixteen ids above, so the highest index used, 16,
        // fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private MainMusicDetailItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's alphabetical parameters, not slot order: the
        // checkbox is slot 8 yet comes first, and the wave view is slot 11 yet comes last.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[8]
                , (androidx.cardview.widget.CardView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.ImageView) bindings[13]
                , (com.tortadex.lib_base.widgt.TwoBallRotationProgressView) bindings[9]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.RelativeLayout) bindings[4]
                , (com.tortadex.lib_base.widgt.seekbar.RangeSeekBar) bindings[12]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (com.tortadex.module_edit.view.WaveView) bindings[11]
        );
        // Slot 0 is the root view, a RelativeLayout; its layout tag is cleared before setRootTag
        // stores this binding on it.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // At construction this replaces the all-ones start value from the field initializer;
            // on any call only bit 0 is left set before the rebind request.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit means executeBindings has not run since the last invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing; true comes back for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flag under the same lock the readers use, so a concurrent
            // hasPendingBindings sees either the old value or zero.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
