/*
 * Holds typed references to the views of the product_item_sort_activity layout: the
 * ConstraintLayout kb, the RecyclerView rlSort, and three TextViews. It also offers static inflate
 * and bind entry points for that layout. The overloads without a component forward
 * DataBindingUtil's default component to the deprecated ones, which call inflateInternal or bind
 * with R.layout.product_item_sort_activity. The fields are final and set once, when a concrete
 * subclass passes the found views to the constructor.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.module_edit.R;

public abstract class ProductItemSortActivityBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout kb;
    @NonNull
    public final RecyclerView rlSort;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvSure;
    /**
     * tvCancel, tvDesc and tvSure are all TextView and are taken by position. If a subclass passes
     * them in another order, the code compiles but the fields point at the wrong views.
     */
    protected ProductItemSortActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout kb, RecyclerView rlSort, TextView tvCancel, TextView tvDesc, TextView tvSure) {
        super(_bindingComponent, _root, _localFieldCount);
        this.kb = kb;
        this.rlSort = rlSort;
        this.tvCancel = tvCancel;
        this.tvDesc = tvDesc;
        this.tvSure = tvSure;
    }
    @NonNull
    public static ProductItemSortActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated views join root. When it is false, root only
        // provides layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProductItemSortActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ProductItemSortActivityBinding>inflateInternal(inflater, R.layout.product_item_sort_activity, root, attachToRoot, component);
    }
    @NonNull
    public static ProductItemSortActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, so the caller adds the returned root view where
        // needed.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProductItemSortActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ProductItemSortActivityBinding>inflateInternal(inflater, R.layout.product_item_sort_activity, null, false, component);
    }
    public static ProductItemSortActivityBinding bind(@NonNull View view) {
        // Meant for a view already inflated from product_item_sort_activity. The base bind result
        // is cast to this type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProductItemSortActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (ProductItemSortActivityBinding)bind(component, view, R.layout.product_item_sort_activity);
    }
}
