/*
 * Writes the template's title into tvTitle and routes clicks on four views to one handler.
 * setTemplateInfo sets bit 0x1, setHandler sets 0x2, and invalidateAll sets 0x4; each then
 * schedules a rebind. executeBindings takes and clears the bits under the lock. It updates the
 * title when 0x5 matches and the listeners when 0x6 matches. One OnClickListenerImpl is cached and
 * reused across passes.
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
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.ui.activity.MakeTemplateActivity;

/**
 * Binds activity_make_template: the template's title, and the handler's onClick on the close,
 * play, ratio and make views.
 */
public class ActivityMakeTemplateBindingImpl extends ActivityMakeTemplateBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // These fill slots 6 and 7. Slots 0 to 5 are found without this table, so mapBindings is asked
    // for 8 entries.
    sViewsWithIds.put(R.id.ratio_text, 6);
    sViewsWithIds.put(R.id.type_label, 7);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.widget.ImageView ivClose;
  @NonNull
  private final android.widget.TextView tvTitle;
  @NonNull
  private final android.widget.ImageView ivPlayVideo;
  /**
   * Typed as plain View, so it may be any view class in the layout; only its click listener is
   * set.
   */
  @NonNull
  private final android.view.View tvChoiceShow;
  @NonNull
  private final android.widget.TextView tvMakeFree;

  @Nullable
  private OnClickListenerImpl mHandlerOnClick;

  public ActivityMakeTemplateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private ActivityMakeTemplateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.ivClose = (android.widget.ImageView) bindings[1];
    this.ivClose.setTag(null);
    this.tvTitle = (android.widget.TextView) bindings[2];
    this.tvTitle.setTag(null);
    this.ivPlayVideo = (android.widget.ImageView) bindings[3];
    this.ivPlayVideo.setTag(null);
    this.tvChoiceShow = (android.view.View) bindings[4];
    this.tvChoiceShow.setTag(null);
    this.tvMakeFree = (android.widget.TextView) bindings[5];
    this.tvMakeFree.setTag(null);
    setRootTag(root);
    // Leaves mDirtyFlags at 0x4, which passes both the 0x5 and 0x6 tests, so the first pass writes
    // the title and all four listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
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
    if (BR.templateInfo == variableId) {
      setTemplateInfo((TemplateInfoBean) variable);
    } else if (BR.handler == variableId) {
      setHandler((MakeTemplateActivity.ActivityClickHandler) variable);
    } else {
      // Unknown ids leave both variables untouched.
      return false;
    }
    return true;
  }

  @Override
  public void setTemplateInfo(@Nullable TemplateInfoBean templateInfo) {
    this.mTemplateInfo = templateInfo;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.templateInfo);
    super.requestRebind();
  }

  @Override
  public void setHandler(@Nullable MakeTemplateActivity.ActivityClickHandler handler) {
    this.mHandler = handler;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.handler);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      // Clearing inside the lock means a setter that runs mid-pass re-marks its bit for the next
      // pass.
      mDirtyFlags = 0;
    }
    TemplateInfoBean templateInfo = mTemplateInfo;
    MakeTemplateActivity.ActivityClickHandler handler = mHandler;
    // Example: after only setTemplateInfo, dirtyFlags is 0x1. Since 0x1 & 0x5 is nonzero, the
    // title is rewritten. Since 0x1 & 0x6 is zero, the listeners stay as they were.
    if ((dirtyFlags & 0x5L) != 0) {
      // A null bean clears the text instead of throwing.
      this.tvTitle.setText(templateInfo == null ? null : templateInfo.getTitle());
    }
    if ((dirtyFlags & 0x6L) != 0) {
      View.OnClickListener listener = null;
      if (handler != null) {
        // Points the cached listener at the current handler. setValue returns that same instance
        // for any non-null handler.
        listener = (mHandlerOnClick == null ? (mHandlerOnClick = new OnClickListenerImpl()) : mHandlerOnClick).setValue(handler);
      }
      // All four views share one listener, so the clicked view passed to onClick is what tells
      // them apart.
      this.ivClose.setOnClickListener(listener);
      this.ivPlayVideo.setOnClickListener(listener);
      this.tvChoiceShow.setOnClickListener(listener);
      this.tvMakeFree.setOnClickListener(listener);
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;

  public static class OnClickListenerImpl implements View.OnClickListener {
    private MakeTemplateActivity.ActivityClickHandler value;

    public OnClickListenerImpl setValue(MakeTemplateActivity.ActivityClickHandler value) {
      this.value = value;
      // Null in gives null out; otherwise this instance is returned, so onClick never runs with a
      // null value through executeBindings.
      return value == null ? null : this;
    }

    @Override
    public void onClick(View arg0) {
      this.value.onClick(arg0);
    }
  }
}
