/*
 * Holds typed references to the views of the product_item_photo layout, along with the static
 * entry points that inflate that layout or attach to a view already inflated from it. Each inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.product_item_photo, and the
 * overloads without a component pass DataBindingUtil's default component. bind does the same for
 * an existing view. A concrete subclass locates the views and sets the final fields once through
 * the protected constructor.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.tortadex.lib_base.widgt.SquareLayout;
import com.tortadex.module_edit.R;

public abstract class ProductItemPhotoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView gridIcon;
    @NonNull
    public final ImageView ivRadio;
    @NonNull
    public final View rlFogLayer;
    @NonNull
    public final SquareLayout slIcon;
    @NonNull
    public final TextView tvRatioIndex;
    @NonNull
    public final TextView tvTime;
    @NonNull
    public final View vTimeBackground;
    /**
     * Views are matched by position: gridIcon and ivRadio are both ImageView, tvRatioIndex and
     * tvTime are both TextView, and rlFogLayer and vTimeBackground are both View. A subclass that
     * swaps either member of a pair still compiles but wires the wrong view.
     */
    protected ProductItemPhotoBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView gridIcon, ImageView ivRadio, View rlFogLayer, SquareLayout slIcon, TextView tvRatioIndex, TextView tvTime, View vTimeBackground) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gridIcon = gridIcon;
        this.ivRadio = ivRadio;
        this.rlFogLayer = rlFogLayer;
        this.slIcon = slIcon;
        this.tvRatioIndex = tvRatioIndex;
        this.tvTime = tvTime;
        this.vTimeBackground = vTimeBackground;
    }
    @NonNull
    public static ProductItemPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated tree is added to root. When it is false, root
        // only supplies layout parameters, as with LayoutInflater.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProductItemPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ProductItemPhotoBinding>inflateInternal(inflater, R.layout.product_item_photo, root, attachToRoot, component);
    }
    @NonNull
    public static ProductItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ProductItemPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ProductItemPhotoBinding>inflateInternal(inflater, R.layout.product_item_photo, null, false, component);
    }
    public static ProductItemPhotoBinding bind(@NonNull View view) {
        // For a view inflated from product_item_photo. The result of the base bind is cast to this
        // type.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ProductItemPhotoBinding bind(@NonNull View view, @Nullable Object component) {
        return (ProductItemPhotoBinding)bind(component, view, R.layout.product_item_photo);
    }
}
