/*
 * Binds the activity_template layout: the task's title goes into tpTitle, and one shared click
 * listener is set on nine views. The two setters store their variable and set dirty bit 0x1 (task
 * info) or 0x2 (click handler), then request a rebind; invalidateAll sets 0x4. executeBindings
 * snapshots and clears the bits under the lock and updates only the views whose mask matches. As a
 * result, a task change leaves the listeners alone, and a handler change leaves the title alone.
 */
package com.pelnemex.tortadex.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelnemex.tortadex.BR;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity;
import com.pelnemex.tortadex.viewmodel.livedata.TaskInfo;

/**
 * Binds activity_template: the task title, and the click handler's onClick on tv_left,
 * tv_music_change, the menu/delete bar buttons, rl_tips and rl_load.
 */
public class ActivityTemplateBindingImpl extends ActivityTemplateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each value is the view's slot in the bindings array; slots 11 to 22 are found by id, slots 1
    // to 10 are bound views and slot 0 is the root.
    sViewsWithIds.put(R.id.tp_top, 11);
    sViewsWithIds.put(R.id.non_quick_layout, 12);
    sViewsWithIds.put(R.id.tv_music_name, 13);
    sViewsWithIds.put(R.id.recycler_view, 14);
    sViewsWithIds.put(R.id.tp_bottom, 15);
    sViewsWithIds.put(R.id.menu_bar, 16);
    sViewsWithIds.put(R.id.delete_bar, 17);
    sViewsWithIds.put(R.id.edit_actions, 18);
    sViewsWithIds.put(R.id.tips_content, 19);
    sViewsWithIds.put(R.id.tv_empty, 20);
    sViewsWithIds.put(R.id.normal_tips_view, 21);
    sViewsWithIds.put(R.id.iv_loading, 22);
  }

  @NonNull private final android.widget.RelativeLayout mboundView0;
  @NonNull private final android.widget.TextView tvLeft;
  @NonNull private final android.widget.TextView tpTitle;
  @NonNull private final android.widget.TextView tvMusicChange;
  @NonNull private final android.widget.TextView tvpInput;
  @NonNull private final android.widget.TextView tvpAddtext;
  @NonNull private final android.widget.TextView tvpDelete;
  @NonNull private final android.widget.TextView tvpCancel;
  @NonNull private final android.widget.TextView tvpDeleteAll;

  @Nullable
  private OnClickListenerImpl mClickHandlerOnClick;

  public ActivityTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 23 is one more than the highest slot used, 22.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
  }

  private ActivityTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The casts follow the parent constructor's parameter order; rlTips and rlLoad come from bound
    // slots 9 and 10, and the other nine views from id-only slots.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[19]
        , (android.widget.LinearLayout) bindings[21]
        , (androidx.recyclerview.widget.RecyclerView) bindings[14]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.LinearLayout) bindings[16]
        , (android.widget.LinearLayout) bindings[18]
        , (android.widget.TextView) bindings[13]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.ImageView) bindings[22]
    );
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    // Clears each bound view's layout tag after lookup, leaving setTag free for other uses.
    this.mboundView0.setTag(null);
    this.tvLeft = (android.widget.TextView) bindings[1];
    this.tvLeft.setTag(null);
    this.tpTitle = (android.widget.TextView) bindings[2];
    this.tpTitle.setTag(null);
    this.tvMusicChange = (android.widget.TextView) bindings[3];
    this.tvMusicChange.setTag(null);
    this.tvpInput = (android.widget.TextView) bindings[4];
    this.tvpInput.setTag(null);
    this.tvpAddtext = (android.widget.TextView) bindings[5];
    this.tvpAddtext.setTag(null);
    this.tvpDelete = (android.widget.TextView) bindings[6];
    this.tvpDelete.setTag(null);
    this.tvpCancel = (android.widget.TextView) bindings[7];
    this.tvpCancel.setTag(null);
    this.tvpDeleteAll = (android.widget.TextView) bindings[8];
    this.tvpDeleteAll.setTag(null);
    this.rlTips.setTag(null);
    this.rlLoad.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 falls in both masks of executeBindings, 0x5 and 0x6, so this one bit refreshes the
      // title and every listener.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for any id other than taskInfo or clickHandler; a value of the wrong type
    // makes the cast throw ClassCastException.
    if (BR.taskInfo == variableId) {
      setTaskInfo((TaskInfo) variable);
    } else if (BR.clickHandler == variableId) {
      setClickHandler((TemplatePhotoActivity.ClickHandler) variable);
    } else {
      return false;
    }
    return true;
  }

  @Override
  public void setTaskInfo(@Nullable TaskInfo taskInfo) {
    this.mTaskInfo = taskInfo;
    synchronized (this) {
      // Worked case: from 0 this leaves 0x1; 0x1 & 0x5 is 1, so the title is set, while 0x1 & 0x6
      // is 0, so the listeners are not touched.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.taskInfo);
    super.requestRebind();
  }

  @Override
  public void setClickHandler(@Nullable TemplatePhotoActivity.ClickHandler clickHandler) {
    this.mClickHandler = clickHandler;
    synchronized (this) {
      // Bit 0x2 passes only the 0x6 mask, so a new handler rewires the listeners and leaves the
      // title as it is.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.clickHandler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Snapshots and clears the flags under the lock, so setters called during this pass set bits
    // for a later pass.
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TaskInfo taskInfo = mTaskInfo;
    TemplatePhotoActivity.ClickHandler clickHandler = mClickHandler;
    if ((dirtyFlags & 0x5L) != 0) {
      // A null task info clears the title text instead of failing.
      this.tpTitle.setText(taskInfo == null ? null : taskInfo.getTitle());
    }
    if ((dirtyFlags & 0x6L) != 0) {
      View.OnClickListener listener = null;
      if (clickHandler != null) {
        // The cached OnClickListenerImpl is created once and re-pointed at each new handler. When
        // the handler is null, listener stays null, and the calls below remove the click listener
        // from all nine views.
        listener = (mClickHandlerOnClick == null ? (mClickHandlerOnClick = new OnClickListenerImpl()) : mClickHandlerOnClick).setValue(clickHandler);
      }
      this.tvLeft.setOnClickListener(listener);
      this.tvMusicChange.setOnClickListener(listener);
      this.tvpInput.setOnClickListener(listener);
      this.tvpAddtext.setOnClickListener(listener);
      this.tvpDelete.setOnClickListener(listener);
      this.tvpCancel.setOnClickListener(listener);
      this.tvpDeleteAll.setOnClickListener(listener);
      this.rlTips.setOnClickListener(listener);
      this.rlLoad.setOnClickListener(listener);
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  /**
   * Forwards clicks to ClickHandler.onClick; executeBindings passes only non-null handlers to
   * setValue, so value is set whenever a view holds this instance.
   */
  public static class OnClickListenerImpl implements View.OnClickListener {
    private TemplatePhotoActivity.ClickHandler value;

    public OnClickListenerImpl setValue(TemplatePhotoActivity.ClickHandler value) {
      this.value = value;
      // Returning null for a null handler lets the result go straight to setOnClickListener.
      return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      this.value.onClick(arg0);
    }
  }
}
