/*
 * Holds typed references to the four views of the topup_activity_account layout: a FixedWebView, a
 * left ImageView, a ProgressBar and a title RelativeLayout. It also offers static factories that
 * inflate or bind that layout. Each inflate or bind overload without a component argument passes
 * DataBindingUtil's default component to its deprecated counterpart. That counterpart does the
 * work through ViewDataBinding.inflateInternal or bind with R.layout.topup_activity_account. A
 * concrete subclass finds the views and supplies them through the protected constructor.
 */
package com.tortadex.module_topup.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.lib_base.widgt.FixedWebView;
import com.tortadex.module_topup.R;

public abstract class TopupActivityAccountBinding extends ViewDataBinding {
    @NonNull
    public final FixedWebView fwvWebView;
    @NonNull
    public final ImageView ivLeft;
    @NonNull
    public final ProgressBar pbProgressBar;
    @NonNull
    public final RelativeLayout rlTitleLayout;

    /**
     * Subclasses pass views already found in the inflated tree, and the fields are final, so these
     * references stay fixed for the life of the binding.
     */
    protected TopupActivityAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FixedWebView fwvWebView, ImageView ivLeft, ProgressBar pbProgressBar,
        RelativeLayout rlTitleLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fwvWebView = fwvWebView;
        this.ivLeft = ivLeft;
        this.pbProgressBar = pbProgressBar;
        this.rlTitleLayout = rlTitleLayout;
    }

    @NonNull
    public static TopupActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters and the caller attaches the returned root view.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TopupActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (TopupActivityAccountBinding)ViewDataBinding.inflateInternal(inflater, R.layout.topup_activity_account, root, attachToRoot, component);
    }

    @NonNull
    public static TopupActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static TopupActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // This overload has no parent, so the layout is inflated with a null root and attachToRoot
        // false, and the caller must attach the returned root view itself.
        return (TopupActivityAccountBinding)ViewDataBinding.inflateInternal(inflater, R.layout.topup_activity_account, null, false, component);
    }

    public static TopupActivityAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TopupActivityAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the binding lookup which binding to produce for view, and the cast
        // assumes view is the root of a topup_activity_account tree.
        return (TopupActivityAccountBinding)bind(component, view, R.layout.topup_activity_account);
    }
}
