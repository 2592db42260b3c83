/*
 * Typed handle for the topup_activity_result layout, which shows a purchase-result image and text,
 * a countdown, a back button and a group of oversea result views. A bindable
 * TopupResultActivity.Presenter lives in a protected field. Its setter is abstract, so the
 * concrete subclass decides how setting it reaches the views; getPresenter only reads the field
 * back. The static inflate and bind overloads without a component use DataBindingUtil's default
 * component. They funnel into deprecated overloads that inflate or bind
 * R.layout.topup_activity_result and cast the result to this type.
 */
package com.tortadex.module_topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.R;
import com.tortadex.module_topup.page.topup_result.TopupResultActivity;

public abstract class TopupActivityResultBinding extends ViewDataBinding {
    @NonNull
    public final Button btnTopupResultBack;
    @NonNull
    public final TextView btnTopupResultOversea;
    @NonNull
    public final Group groupTopupResultOversea;
    @NonNull
    public final ImageView ivPurchaseResult;
    @NonNull
    public final ImageView ivTopupResultOversea;
    @NonNull
    public final LinearLayout llTopupResultCn;
    @NonNull
    public final TextView tvCountDown;
    @NonNull
    public final TextView tvPurchaseResult;
    @NonNull
    public final TextView tvTopupResultOversea;
    @NonNull
    public final TextView tvTopupResultTipOversea;
    /**
     * The concrete subclass writes this field from setPresenter and reads it while binding, which
     * wires the back and oversea buttons' click listeners to it.
     */
    @Bindable
    protected TopupResultActivity.Presenter mPresenter;

    /**
     * The constructor receives the ten views already found in the tree and keeps them in final
     * fields. The presenter is not part of construction and stays null until setPresenter is
     * called.
     */
    protected TopupActivityResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnTopupResultBack, TextView btnTopupResultOversea, Group groupTopupResultOversea,
        ImageView ivPurchaseResult, ImageView ivTopupResultOversea, LinearLayout llTopupResultCn,
        TextView tvCountDown, TextView tvPurchaseResult, TextView tvTopupResultOversea,
        TextView tvTopupResultTipOversea) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnTopupResultBack = btnTopupResultBack;
        this.btnTopupResultOversea = btnTopupResultOversea;
        this.groupTopupResultOversea = groupTopupResultOversea;
        this.ivPurchaseResult = ivPurchaseResult;
        this.ivTopupResultOversea = ivTopupResultOversea;
        this.llTopupResultCn = llTopupResultCn;
        this.tvCountDown = tvCountDown;
        this.tvPurchaseResult = tvPurchaseResult;
        this.tvTopupResultOversea = tvTopupResultOversea;
        this.tvTopupResultTipOversea = tvTopupResultTipOversea;
    }

    /**
     * The implementation stores the presenter, marks it dirty, notifies observers of the presenter
     * property and schedules a rebind. Passing null leaves both buttons without a click listener
     * after the next pass.
     */
    public abstract void setPresenter(@Nullable TopupResultActivity.Presenter presenter);

    @Nullable
    public TopupResultActivity.Presenter getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static TopupActivityResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TopupActivityResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Uses the same layout id as the other overloads, so every inflate path yields a binding
        // for topup_activity_result regardless of how root and attachToRoot are chosen.
        return (TopupActivityResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.topup_activity_result, root, attachToRoot, component);
    }

    @NonNull
    public static TopupActivityResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TopupActivityResultBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Without a parent the tree is inflated detached, and the caller must attach the returned
        // root.
        return (TopupActivityResultBinding)ViewDataBinding.inflateInternal(inflater, R.layout.topup_activity_result, null, false, component);
    }

    public static TopupActivityResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TopupActivityResultBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view is the root of a topup_activity_result tree.
        return (TopupActivityResultBinding)bind(component, view, R.layout.topup_activity_result);
    }
}
