/*
 * Binds the loading dialog layout to typed view fields. `inflate` builds the view tree from
 * `R.layout.mvvm_loading_dialog` and passes its root to `bind`. `bind` looks up five child views
 * by id and stores them with the root. Callers then read the public fields directly, and `getRoot`
 * supplies the root `LinearLayout` for use as dialog content. A missing child view makes `bind`
 * throw instead of returning a binding with gaps.
 */
package com.pelnemex.mvvmframework.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.mvvmframework.R;

/**
 * View binding for the loading dialog layout.
 */
public final class MvvmLoadingDialogBinding implements ViewBinding {

  @NonNull private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvContent;

  private MvvmLoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent,
      @NonNull ProgressBar progressBar, @NonNull TextView tv, @NonNull TextView tvCancel,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.progressBar = progressBar;
    this.tv = tv;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MvvmLoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MvvmLoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching and added afterwards. This keeps `root` as the
    // layout's own root view, which `bind` expects. Inflating with attach set to true would return
    // the parent instead.
    View root = inflater.inflate(R.layout.mvvm_loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MvvmLoadingDialogBinding bind(@NonNull View rootView) {
    // `id` sits outside the labeled block so that, after any `break`, it still holds the id of the
    // first view that could not be found.
    int id;
    missingId: {
      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = rootView.findViewById(id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The root is cast to `LinearLayout`, so `bind` is only valid on a view whose root is a
      // `LinearLayout`. Any other root throws `ClassCastException` here.
      return new MvvmLoadingDialogBinding((LinearLayout) rootView, llContent, progressBar, tv,
          tvCancel, tvContent);
    }
    // Turns the numeric id back into its resource name, so the exception names the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
