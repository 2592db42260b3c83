/*
 * Abstract binding for the product_edit_activity layout. It exposes the screen's title bar,
 * preview and thumbnail lists, menu buttons, tip views and bottom bar as final fields, and carries
 * a ProductEditViewModel variable. A subclass passes each view in through the constructor and
 * supplies setViewModel. Callers get an instance from inflate, which inflates the layout, or from
 * bind, which wraps an existing root view.
 */
package com.tortadex.module_edit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.lib_base.widgt.CustomBottomLayout;
import com.tortadex.lib_base.widgt.TextViewPlus;
import com.tortadex.module_edit.R;
import com.tortadex.module_edit.page.edit.product_edit.ProductEditViewModel;
import com.tortadex.module_edit.view.PageLoadLayout;

import me.goldze.mvvmhabit.widget.StatusBarHeightView;

public abstract class ProductEditActivityBinding extends ViewDataBinding {
  @NonNull
  public final CustomBottomLayout bottomLayout;

  /**
   * A ConstraintLayout Group, so setting its visibility applies to every view it references at
   * once.
   */
  @NonNull
  public final Group groupArrowTip;

  /**
   * Held as a plain View, so only View methods are available on it.
   */
  @NonNull
  public final View guidelineTitle;

  @NonNull
  public final ImageView ivArrowTip;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCourse;

  @NonNull
  public final ImageView ivPreviewAddNoData;

  @NonNull
  public final ImageView ivThumbnailAdd;

  @NonNull
  public final ImageView ivThumbnailAddNoData;

  @NonNull
  public final PageLoadLayout plPageload;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * rvPreview and rvThumbnail are separate lists; this class sets no adapter or layout manager on
   * either.
   */
  @NonNull
  public final RecyclerView rvPreview;

  @NonNull
  public final RecyclerView rvThumbnail;

  @NonNull
  public final TextView tvArrowTip;

  @NonNull
  public final TextView tvMakeBtn;

  @NonNull
  public final TextView tvPreviewAddNoData;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextViewPlus tvpAdjustOrder;

  @NonNull
  public final TextViewPlus tvpBatchReplace;

  @NonNull
  public final TextViewPlus tvpMenuMusic;

  @NonNull
  public final TextViewPlus tvpMenuRatio;

  @NonNull
  public final TextViewPlus tvpMenuText;

  @NonNull
  public final View vPreviewArea;

  @NonNull
  public final StatusBarHeightView vStatusBar;

  /**
   * Bindable; getViewModel returns it, and it is null until a view model is set.
   */
  @Bindable
  protected ProductEditViewModel mViewModel;

  /**
   * The subclass must pass views in exactly this order. Many parameters share a type, such as the
   * ImageView, TextView and TextViewPlus runs, so a swapped argument still compiles but puts the
   * wrong view in a field.
   */
  protected ProductEditActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomBottomLayout bottomLayout, Group groupArrowTip, View guidelineTitle,
      ImageView ivArrowTip, ImageView ivClose, ImageView ivCourse, ImageView ivPreviewAddNoData,
      ImageView ivThumbnailAdd, ImageView ivThumbnailAddNoData, PageLoadLayout plPageload,
      RelativeLayout rlTitle, RecyclerView rvPreview, RecyclerView rvThumbnail,
      TextView tvArrowTip, TextView tvMakeBtn, TextView tvPreviewAddNoData, TextView tvTitle,
      TextView tvTotalTime, TextViewPlus tvpAdjustOrder, TextViewPlus tvpBatchReplace,
      TextViewPlus tvpMenuMusic, TextViewPlus tvpMenuRatio, TextViewPlus tvpMenuText,
      View vPreviewArea, StatusBarHeightView vStatusBar) {
    // _localFieldCount is the number of observable slots the subclass will register.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLayout = bottomLayout;
    this.groupArrowTip = groupArrowTip;
    this.guidelineTitle = guidelineTitle;
    this.ivArrowTip = ivArrowTip;
    this.ivClose = ivClose;
    this.ivCourse = ivCourse;
    this.ivPreviewAddNoData = ivPreviewAddNoData;
    this.ivThumbnailAdd = ivThumbnailAdd;
    this.ivThumbnailAddNoData = ivThumbnailAddNoData;
    this.plPageload = plPageload;
    this.rlTitle = rlTitle;
    this.rvPreview = rvPreview;
    this.rvThumbnail = rvThumbnail;
    this.tvArrowTip = tvArrowTip;
    this.tvMakeBtn = tvMakeBtn;
    this.tvPreviewAddNoData = tvPreviewAddNoData;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
    this.tvpAdjustOrder = tvpAdjustOrder;
    this.tvpBatchReplace = tvpBatchReplace;
    this.tvpMenuMusic = tvpMenuMusic;
    this.tvpMenuRatio = tvpMenuRatio;
    this.tvpMenuText = tvpMenuText;
    this.vPreviewArea = vPreviewArea;
    this.vStatusBar = vStatusBar;
  }

  /**
   * Left to the subclass, which decides how the view model's values reach the views.
   */
  public abstract void setViewModel(@Nullable ProductEditViewModel viewModel);

  @Nullable
  public ProductEditViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ProductEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the four-argument overload performs the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only contributes layout parameters and the inflated view is
    // returned unattached.
    return ViewDataBinding.<ProductEditActivityBinding>inflateInternal(inflater, R.layout.product_edit_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ProductEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes to the parentless overload below with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductEditActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<ProductEditActivityBinding>inflateInternal(inflater, R.layout.product_edit_activity, null, false, component);
  }

  public static ProductEditActivityBinding bind(@NonNull View view) {
    // Wraps an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductEditActivityBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated product_edit_activity layout; the result is cast to
    // this type.
    return (ProductEditActivityBinding)bind(component, view, R.layout.product_edit_activity);
  }
}
