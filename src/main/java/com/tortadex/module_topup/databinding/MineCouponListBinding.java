/*
 * Typed base binding for the topup_activity_mine_coupon_list layout, exposing its TabLayout and
 * ViewPager as final fields. The static inflate and bind methods reach the module's
 * DataBinderMapperImpl through ViewDataBinding, which builds a MineCouponListBindingImpl for this
 * layout.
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
 * Binding for the topup_activity_mine_coupon_list layout: coupon tabs over a pager.
 */
public abstract class MineCouponListBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.tabs.TabLayout tabLayout;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;

    /**
     * Called by MineCouponListBindingImpl with views it has already found; it passes a local field
     * count of 0 because no observable is watched.
     */
    protected MineCouponListBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.tabs.TabLayout tabLayout, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    /**
     * Uses the default DataBindingComponent; the root and attachToRoot arguments behave as in
     * LayoutInflater.inflate.
     */
    @NonNull
    public static MineCouponListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MineCouponListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates topup_activity_mine_coupon_list and returns the binding, cast
        // to this type.
        return ViewDataBinding.<MineCouponListBinding>inflateInternal(inflater, R.layout.topup_activity_mine_coupon_list, root, attachToRoot, component);
    }

    @NonNull
    public static MineCouponListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static MineCouponListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned root has no parent LayoutParams until it is
        // attached.
        return ViewDataBinding.<MineCouponListBinding>inflateInternal(inflater, R.layout.topup_activity_mine_coupon_list, null, false, component);
    }

    /**
     * Binds a view that is already inflated; its root must carry the
     * "layout/topup_activity_mine_coupon_list_0" tag, otherwise the mapper throws.
     */
    public static MineCouponListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MineCouponListBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is valid because the mapper returns a MineCouponListBindingImpl for this layout
        // id.
        return (MineCouponListBinding)bind(component, view, R.layout.topup_activity_mine_coupon_list);
    }
}
