/*
 * Wraps the title bar views found under a given root. inflate always inflates unattached, attaches
 * by hand when asked, and then calls bind. bind looks up the back button, the right button and the
 * title by id, and builds a binding only when all three are found. The first id that is missing is
 * turned into its resource name and thrown in a NullPointerException.
 */
package com.pelnemex.tortadex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnemex.tortadex.R;

/**
 * View binding for layout_title_bar: back button, title and an optional right-hand button. bind
 * looks the three views up under the view it is given, so it also works on the root of a page that
 * includes the title bar.
 */
public final class LayoutTitleBarBinding implements ViewBinding {

  @NonNull private final View rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView rightButton;

  @NonNull
  public final TextView titleText;

  private LayoutTitleBarBinding(@NonNull View rootView, @NonNull ImageView backButton,
      @NonNull TextView rightButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.rightButton = rightButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than the parent, and bind needs
    // that root; the parent still supplies layout params. When attachToParent is true, parent must
    // be non-null or addView throws.
    View root = inflater.inflate(R.layout.layout_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id just looked up, so breaking out of this block leaves the missing
    // view's id for the error message.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      TextView rightButton = rootView.findViewById(id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new LayoutTitleBarBinding(rootView, backButton, rightButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
