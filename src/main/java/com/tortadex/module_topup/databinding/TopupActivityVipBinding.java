/*
 * Declares the typed view fields and the two data variables of the VIP layout, and offers the
 * static ways to get a binding for it: inflate a fresh copy of R.layout.topup_activity_vip, or
 * bind a view that already exists. Subclasses must implement setAdapter and setViewModel, and the
 * getters return the protected fields those setters fill. Overloads without a component argument
 * pass DataBindingUtil's default component to the deprecated overloads that take one, so every
 * path ends in inflateInternal or bind with the same layout id.
 */
package com.tortadex.module_topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.module_edit.view.PageLoadLayout;
import com.tortadex.module_topup.R;
import com.tortadex.module_topup.page.vip.VIPViewModel;

import me.goldze.mvvmhabit.widget.StatusBarHeightView;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

/**
 * Every view field is final and assigned once in the constructor, so a subclass must supply each
 * view when it constructs the binding.
 */
public abstract class TopupActivityVipBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivTitle;
    @NonNull
    public final ConstraintLayout llRights;
    @NonNull
    public final PageLoadLayout pageLoad;
    @NonNull
    public final RecyclerView recyclerViewProduct;
    @NonNull
    public final RecyclerView recyclerViewRights;
    @NonNull
    public final StatusBarHeightView statusBar;
    @NonNull
    public final ImageView topupImageview;
    @NonNull
    public final TextView tvBoughtProtocol;
    @NonNull
    public final TextView tvTitleHint;
    @NonNull
    public final TextView tvVipBuyNow;
    @NonNull
    public final View vBlackShadow;
    @NonNull
    public final View vItemContent;
    @Bindable
    protected BindingRecyclerViewAdapter mAdapter;
    @Bindable
    protected VIPViewModel mViewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sets how many observable ids the
     * subclass may register.
     */
    protected TopupActivityVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivTitle, ConstraintLayout llRights, PageLoadLayout pageLoad,
        RecyclerView recyclerViewProduct, RecyclerView recyclerViewRights,
        StatusBarHeightView statusBar, ImageView topupImageview, TextView tvBoughtProtocol,
        TextView tvTitleHint, TextView tvVipBuyNow, View vBlackShadow, View vItemContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTitle = ivTitle;
        this.llRights = llRights;
        this.pageLoad = pageLoad;
        this.recyclerViewProduct = recyclerViewProduct;
        this.recyclerViewRights = recyclerViewRights;
        this.statusBar = statusBar;
        this.topupImageview = topupImageview;
        this.tvBoughtProtocol = tvBoughtProtocol;
        this.tvTitleHint = tvTitleHint;
        this.tvVipBuyNow = tvVipBuyNow;
        this.vBlackShadow = vBlackShadow;
        this.vItemContent = vItemContent;
    }

    public abstract void setAdapter(@Nullable BindingRecyclerViewAdapter adapter);

    public abstract void setViewModel(@Nullable VIPViewModel viewModel);

    @Nullable
    public VIPViewModel getViewModel() {
        return mViewModel;
    }

    @Nullable
    public BindingRecyclerViewAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Follows LayoutInflater: with attachToRoot false, root only supplies layout params; with
     * true, the inflated views are added to root.
     */
    @NonNull
    public static TopupActivityVipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TopupActivityVipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<TopupActivityVipBinding>inflateInternal(inflater, R.layout.topup_activity_vip, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent, so no container supplies layout params and the caller must attach
     * the returned root view itself.
     */
    @NonNull
    public static TopupActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static TopupActivityVipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<TopupActivityVipBinding>inflateInternal(inflater, R.layout.topup_activity_vip, null, false, component);
    }
    /**
     * For a view already inflated from topup_activity_vip. The cast in the overload below assumes
     * the view belongs to that layout.
     */
    public static TopupActivityVipBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static TopupActivityVipBinding bind(@NonNull View view, @Nullable Object component) {
        return (TopupActivityVipBinding)bind(component, view, R.layout.topup_activity_vip);
    }
}
