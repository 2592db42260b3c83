/*
 * Typed handle for the topup_activity_topup screen layout. The layout holds a product
 * RecyclerView, balance and candy-count texts, confirm-pay and price texts, a network-error group
 * with its image, background and reload text, a VIP entrance, purchase-agreement text, two
 * guidelines and a status-bar view. Two bindable variables, a TopupViewModel and a
 * BindingRecyclerViewAdapter, sit in protected fields. Their setters are abstract, so a concrete
 * subclass decides how setting either value marks the binding dirty and reaches the views. The
 * static inflate and bind overloads without a component use DataBindingUtil's default component
 * and funnel into deprecated overloads that name R.layout.topup_activity_topup.
 */
package com.tortadex.module_topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.module_topup.R;
import com.tortadex.module_topup.page.topup.TopupViewModel;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public abstract class TopupActivityTopupBinding extends ViewDataBinding {
    /**
     * The pay control is typed as a plain View, so callers can only use View methods on it without
     * casting.
     */
    @NonNull
    public final View btnTopupPay;
    @NonNull
    public final Group groupNetworkError;
    @NonNull
    public final Guideline guidelineLeft;
    @NonNull
    public final Guideline guidelineTitle;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final ImageView ivNetworkError;
    @NonNull
    public final RecyclerView rvProductList;
    @NonNull
    public final TextView topupTextview;
    @NonNull
    public final TextView tvAccountDetail;
    @NonNull
    public final TextView tvCandyBalance;
    @NonNull
    public final TextView tvCandyCount;
    @NonNull
    public final TextView tvConfirmPay;
    @NonNull
    public final TextView tvConfirmPayNum;
    @NonNull
    public final TextView tvConfirmPayOriginal;
    @NonNull
    public final TextView tvNetworkError;
    @NonNull
    public final TextView tvPriorityTip;
    @NonNull
    public final TextView tvPriorityTipTitle;
    @NonNull
    public final TextView tvReloadData;
    @NonNull
    public final TextView tvVipEntrance;
    @NonNull
    public final TextView tvVipEntranceArrow;
    @NonNull
    public final TextView tvpPurchaseAgreement;
    @NonNull
    public final View vButtonDivider;
    @NonNull
    public final View vNetworkErrorBg;
    @NonNull
    public final View vStatusBar;
    /**
     * Stays null until setViewModel runs; getViewModel returns this field directly.
     */
    @Bindable
    protected TopupViewModel mViewModel;
    /**
     * Stays null until setAdapter runs. The adapter type comes from the bindingcollectionadapter2
     * library and is the adapter used for rvProductList's items.
     */
    @Bindable
    protected BindingRecyclerViewAdapter mAdapter;

    /**
     * The twenty-four views arrive already found in the inflated tree and are kept in final
     * fields. Neither bindable variable is set here, so both start out null.
     */
    protected TopupActivityTopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
        View btnTopupPay, Group groupNetworkError, Guideline guidelineLeft,
        Guideline guidelineTitle, ImageView ivClose, ImageView ivNetworkError,
        RecyclerView rvProductList, TextView topupTextview, TextView tvAccountDetail,
        TextView tvCandyBalance, TextView tvCandyCount, TextView tvConfirmPay,
        TextView tvConfirmPayNum, TextView tvConfirmPayOriginal, TextView tvNetworkError,
        TextView tvPriorityTip, TextView tvPriorityTipTitle, TextView tvReloadData,
        TextView tvVipEntrance, TextView tvVipEntranceArrow, TextView tvpPurchaseAgreement,
        View vButtonDivider, View vNetworkErrorBg, View vStatusBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTopupPay = btnTopupPay;
        this.groupNetworkError = groupNetworkError;
        this.guidelineLeft = guidelineLeft;
        this.guidelineTitle = guidelineTitle;
        this.ivClose = ivClose;
        this.ivNetworkError = ivNetworkError;
        this.rvProductList = rvProductList;
        this.topupTextview = topupTextview;
        this.tvAccountDetail = tvAccountDetail;
        this.tvCandyBalance = tvCandyBalance;
        this.tvCandyCount = tvCandyCount;
        this.tvConfirmPay = tvConfirmPay;
        this.tvConfirmPayNum = tvConfirmPayNum;
        this.tvConfirmPayOriginal = tvConfirmPayOriginal;
        this.tvNetworkError = tvNetworkError;
        this.tvPriorityTip = tvPriorityTip;
        this.tvPriorityTipTitle = tvPriorityTipTitle;
        this.tvReloadData = tvReloadData;
        this.tvVipEntrance = tvVipEntrance;
        this.tvVipEntranceArrow = tvVipEntranceArrow;
        this.tvpPurchaseAgreement = tvpPurchaseAgreement;
        this.vButtonDivider = vButtonDivider;
        this.vNetworkErrorBg = vNetworkErrorBg;
        this.vStatusBar = vStatusBar;
    }

    /**
     * The implementing subclass stores the model in mViewModel and schedules a rebind. A null
     * model is accepted.
     */
    public abstract void setViewModel(@Nullable TopupViewModel viewModel);

    @Nullable
    public TopupViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * As with setViewModel, the subclass stores the value in mAdapter and decides when the views
     * see it. Null is accepted.
     */
    public abstract void setAdapter(@Nullable BindingRecyclerViewAdapter adapter);

    @Nullable
    public BindingRecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    @NonNull
    public static TopupActivityTopupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; with attachToRoot true the tree joins root,
        // otherwise root only provides layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TopupActivityTopupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate path ends here or in the parentless overload, both naming the same layout
        // id, so each returns a binding for topup_activity_topup.
        return (TopupActivityTopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.topup_activity_topup, root, attachToRoot, component);
    }

    @NonNull
    public static TopupActivityTopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TopupActivityTopupBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // No parent is given, so the tree is inflated detached and the caller must attach the
        // returned root view.
        return (TopupActivityTopupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.topup_activity_topup, null, false, component);
    }

    public static TopupActivityTopupBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TopupActivityTopupBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding to produce for view, and the cast assumes view is
        // the root of a topup_activity_topup tree.
        return (TopupActivityTopupBinding)bind(component, view, R.layout.topup_activity_topup);
    }
}
