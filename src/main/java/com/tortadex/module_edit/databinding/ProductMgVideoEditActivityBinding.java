/*
 * Holds typed references to the views of the product_mg_video_edit_activity layout, together with
 * two bindable variables: a click listener and an MgEditVideoViewModel. It also offers the static
 * inflate and bind entry points for that layout. A concrete subclass finds the views, passes them
 * to the protected constructor in its fixed order, and implements the two abstract setters. The
 * getters here only read the protected fields those setters write. Inflate and bind overloads
 * without a component forward DataBindingUtil's default component to the deprecated overloads,
 * which resolve the layout through inflateInternal or bind.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.lib_base.widgt.seekbar.CustomRangeSeekBar;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.page.mg_video_edit.MgEditVideoViewModel;

import io.github.treech.ui.widget.checkbox.SilentCheckBox;
import io.github.treech.ui.widget.textview.autofit.AutoFitTextView;

public abstract class ProductMgVideoEditActivityBinding extends ViewDataBinding {
    /**
     * The save button uses the autofit text view from the imported widget library. The same type
     * serves tvDegree, tvReplace, tvVideoAlone and tvVolume.
     */
    @NonNull
    public final AutoFitTextView btSave;
    @NonNull
    public final View divider;
    /**
     * A plain CheckBox, separate from scb below, which is a SilentCheckBox. Code that updates one
     * does not update the other.
     */
    @NonNull
    public final CheckBox ivCheckBox;
    @NonNull
    public final AppCompatImageView ivClose;
    @NonNull
    public final AppCompatImageView ivDegree;
    @NonNull
    public final AppCompatImageView ivDelete;
    @NonNull
    public final ImageView ivLoading;
    @NonNull
    public final View ivLoadingBg;
    @NonNull
    public final AppCompatImageView ivLoadingFail;
    @NonNull
    public final AppCompatImageView ivNext;
    @NonNull
    public final AppCompatImageView ivPrevious;
    @NonNull
    public final AppCompatImageView ivReplace;
    @NonNull
    public final AppCompatImageView ivReset;
    @NonNull
    public final AppCompatImageView ivThumbProgress;
    @NonNull
    public final AppCompatImageView ivVideoAlone;
    @NonNull
    public final ImageView ivVideoBg;
    @NonNull
    public final AppCompatImageView ivVolume;
    @NonNull
    public final LinearLayout llControlBottom;
    @NonNull
    public final LinearLayout llLoading;
    @NonNull
    public final RecyclerView reFrame;
    @NonNull
    public final RelativeLayout rlControlMiddle;
    @NonNull
    public final RelativeLayout rlDegree;
    @NonNull
    public final RelativeLayout rlEdit;
    @NonNull
    public final RelativeLayout rlReplace;
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final RelativeLayout rlVideoAlone;
    @NonNull
    public final RelativeLayout rlVideoView;
    @NonNull
    public final RelativeLayout rlVolume;
    /**
     * Range seek bar from the shared base library's seekbar package.
     */
    @NonNull
    public final CustomRangeSeekBar rsbCut;
    @NonNull
    public final SilentCheckBox scb;
    @NonNull
    public final TextView tvApplyAll;
    @NonNull
    public final AutoFitTextView tvDegree;
    @NonNull
    public final TextView tvLoadingProgress;
    @NonNull
    public final TextView tvLoadingTip;
    @NonNull
    public final AutoFitTextView tvReplace;
    @NonNull
    public final AutoFitTextView tvVideoAlone;
    @NonNull
    public final TextView tvVideoDurationTip;
    @NonNull
    public final AutoFitTextView tvVolume;
    @NonNull
    public final View vCoverLeft;
    @NonNull
    public final View vCoverRight;
    /**
     * A FrameLayout container, not a video widget itself.
     */
    @NonNull
    public final FrameLayout videoView;
    @Bindable
    protected View.OnClickListener mClickListener;
    /**
     * Stays null until setViewModel runs, so getViewModel returns null before then.
     */
    @Bindable
    protected MgEditVideoViewModel mViewModel;
    /**
     * Parameters follow the field order, sorted by name, and are assigned by position. The list
     * has eleven AppCompatImageView and eight RelativeLayout arguments, plus several TextView,
     * AutoFitTextView and View ones. Swapping two of the same type compiles without error but
     * points a field at the wrong view, so a subclass must pass its slot lookups in exactly this
     * order.
     */
    protected ProductMgVideoEditActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, AutoFitTextView btSave, View divider, CheckBox ivCheckBox, AppCompatImageView ivClose, AppCompatImageView ivDegree, AppCompatImageView ivDelete, ImageView ivLoading, View ivLoadingBg, AppCompatImageView ivLoadingFail, AppCompatImageView ivNext, AppCompatImageView ivPrevious, AppCompatImageView ivReplace, AppCompatImageView ivReset, AppCompatImageView ivThumbProgress, AppCompatImageView ivVideoAlone, ImageView ivVideoBg, AppCompatImageView ivVolume, LinearLayout llControlBottom, LinearLayout llLoading, RecyclerView reFrame, RelativeLayout rlControlMiddle, RelativeLayout rlDegree, RelativeLayout rlEdit, RelativeLayout rlReplace, RelativeLayout rlTitle, RelativeLayout rlVideoAlone, RelativeLayout rlVideoView, RelativeLayout rlVolume, CustomRangeSeekBar rsbCut, SilentCheckBox scb, TextView tvApplyAll, AutoFitTextView tvDegree, TextView tvLoadingProgress, TextView tvLoadingTip, AutoFitTextView tvReplace, AutoFitTextView tvVideoAlone, TextView tvVideoDurationTip, AutoFitTextView tvVolume, View vCoverLeft, View vCoverRight, FrameLayout videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btSave = btSave;
        this.divider = divider;
        this.ivCheckBox = ivCheckBox;
        this.ivClose = ivClose;
        this.ivDegree = ivDegree;
        this.ivDelete = ivDelete;
        this.ivLoading = ivLoading;
        this.ivLoadingBg = ivLoadingBg;
        this.ivLoadingFail = ivLoadingFail;
        this.ivNext = ivNext;
        this.ivPrevious = ivPrevious;
        this.ivReplace = ivReplace;
        this.ivReset = ivReset;
        this.ivThumbProgress = ivThumbProgress;
        this.ivVideoAlone = ivVideoAlone;
        this.ivVideoBg = ivVideoBg;
        this.ivVolume = ivVolume;
        this.llControlBottom = llControlBottom;
        this.llLoading = llLoading;
        this.reFrame = reFrame;
        this.rlControlMiddle = rlControlMiddle;
        this.rlDegree = rlDegree;
        this.rlEdit = rlEdit;
        this.rlReplace = rlReplace;
        this.rlTitle = rlTitle;
        this.rlVideoAlone = rlVideoAlone;
        this.rlVideoView = rlVideoView;
        this.rlVolume = rlVolume;
        this.rsbCut = rsbCut;
        this.scb = scb;
        this.tvApplyAll = tvApplyAll;
        this.tvDegree = tvDegree;
        this.tvLoadingProgress = tvLoadingProgress;
        this.tvLoadingTip = tvLoadingTip;
        this.tvReplace = tvReplace;
        this.tvVideoAlone = tvVideoAlone;
        this.tvVideoDurationTip = tvVideoDurationTip;
        this.tvVolume = tvVolume;
        this.vCoverLeft = vCoverLeft;
        this.vCoverRight = vCoverRight;
        this.videoView = videoView;
    }
    /**
     * Abstract, so the concrete subclass decides how the listener reaches the views.
     * getClickListener returns only what that setter stored in mClickListener.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);
    @Nullable
    public View.OnClickListener getClickListener() {
        return mClickListener;
    }
    /**
     * Also left to the subclass. getViewModel reflects whatever that setter stored in mViewModel,
     * or null if nothing was stored.
     */
    public abstract void setViewModel(@Nullable MgEditVideoViewModel viewModel);
    @Nullable
    public MgEditVideoViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static ProductMgVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProductMgVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ProductMgVideoEditActivityBinding>inflateInternal(inflater, R.layout.product_mg_video_edit_activity, root, attachToRoot, component);
    }
    @NonNull
    public static ProductMgVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProductMgVideoEditActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ProductMgVideoEditActivityBinding>inflateInternal(inflater, R.layout.product_mg_video_edit_activity, null, false, component);
    }
    public static ProductMgVideoEditActivityBinding bind(@NonNull View view) {
        // Expects a view already inflated from product_mg_video_edit_activity. The base bind
        // result is cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProductMgVideoEditActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (ProductMgVideoEditActivityBinding)bind(component, view, R.layout.product_mg_video_edit_activity);
    }
}
