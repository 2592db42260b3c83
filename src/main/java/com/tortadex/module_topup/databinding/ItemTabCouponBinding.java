/*
 * Typed base binding for the topup_item_tab_coupon layout. It exposes the layout's four views with
 * ids as final fields. Its static inflate and bind methods pass through ViewDataBinding and
 * DataBindingUtil to the module's DataBinderMapperImpl, which builds an ItemTabCouponBindingImpl.
 */
package com.tortadex.module_topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.module_topup.R;

/**
 * Binding for the topup_item_tab_coupon layout: the custom view of one coupon tab.
 */
public abstract class ItemTabCouponBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivCircleBlue;
    @NonNull
    public final android.widget.ImageView ivCirclePink;
    @NonNull
    public final android.widget.TextView tvItemTabCouponSelect;
    @NonNull
    public final android.widget.TextView tvItemTabCouponUnselect;

    /**
     * Called by ItemTabCouponBindingImpl with views it has already found; _localFieldCount is the
     * number of observable fields watched, which the subclass passes as 0.
     */
    protected ItemTabCouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.ImageView ivCircleBlue, android.widget.ImageView ivCirclePink, android.widget.TextView tvItemTabCouponSelect, android.widget.TextView tvItemTabCouponUnselect) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCircleBlue = ivCircleBlue;
        this.ivCirclePink = ivCirclePink;
        this.tvItemTabCouponSelect = tvItemTabCouponSelect;
        this.tvItemTabCouponUnselect = tvItemTabCouponUnselect;
    }

    /**
     * Uses the app-wide default DataBindingComponent; attachToRoot behaves as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static ItemTabCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemTabCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates topup_item_tab_coupon and returns its binding, cast to this
        // type.
        return ViewDataBinding.<ItemTabCouponBinding>inflateInternal(inflater, R.layout.topup_item_tab_coupon, root, attachToRoot, component);
    }

    @NonNull
    public static ItemTabCouponBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemTabCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the root keeps no parent LayoutParams until it is added
        // somewhere.
        return ViewDataBinding.<ItemTabCouponBinding>inflateInternal(inflater, R.layout.topup_item_tab_coupon, null, false, component);
    }

    /**
     * For a view that is already inflated, such as the custom view of a tab; the root must still
     * carry the layout's tag.
     */
    public static ItemTabCouponBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemTabCouponBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds because the mapper builds an ItemTabCouponBindingImpl for this layout id.
        return (ItemTabCouponBinding)bind(component, view, R.layout.topup_item_tab_coupon);
    }
}
