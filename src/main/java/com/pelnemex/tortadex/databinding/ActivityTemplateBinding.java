/*
 * Holds final references to eleven views of the activity_template layout and two bindable
 * variables, the task info and a click handler. An implementing class passes the views in this
 * constructor's parameter order and implements the two setters. Those setters store the variable,
 * mark it dirty and request a rebind, which reads the fields back when it updates the views.
 */
package com.pelnemex.tortadex.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;

/**
 * Typed references to the views of activity_template: the old task editor (TemplatePhotoActivity),
 * its unit grid, menu/delete bars, tips and loading overlays.
 */
public abstract class ActivityTemplateBinding extends ViewDataBinding {
  @NonNull public final LinearLayout nonQuickLayout;
  @NonNull public final RelativeLayout rlTips;
  @NonNull public final LinearLayout tipsContent;
  @NonNull public final LinearLayout normalTipsView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final LinearLayout deleteBar;
  @NonNull public final LinearLayout menuBar;
  @NonNull public final LinearLayout editActions;
  @NonNull public final TextView tvMusicName;
  @NonNull public final RelativeLayout rlLoad;
  @NonNull public final ImageView ivLoading;

  /**
   * Set through setTaskInfo, which also marks it dirty; assigning the field directly does not
   * refresh the title.
   */
  @Bindable
  protected TaskInfo mTaskInfo;

  @Bindable
  protected TemplatePhotoActivity.ClickHandler mClickHandler;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the implementation
   * here passes 0.
   */
  protected ActivityTemplateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout nonQuickLayout, RelativeLayout rlTips, LinearLayout tipsContent,
      LinearLayout normalTipsView, RecyclerView recyclerView, LinearLayout deleteBar,
      LinearLayout menuBar, LinearLayout editActions, TextView tvMusicName, RelativeLayout rlLoad,
      ImageView ivLoading) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nonQuickLayout = nonQuickLayout;
    this.rlTips = rlTips;
    this.tipsContent = tipsContent;
    this.normalTipsView = normalTipsView;
    this.recyclerView = recyclerView;
    this.deleteBar = deleteBar;
    this.menuBar = menuBar;
    this.editActions = editActions;
    this.tvMusicName = tvMusicName;
    this.rlLoad = rlLoad;
    this.ivLoading = ivLoading;
  }

  public abstract void setTaskInfo(@Nullable TaskInfo taskInfo);

  public abstract void setClickHandler(@Nullable TemplatePhotoActivity.ClickHandler clickHandler);
}
