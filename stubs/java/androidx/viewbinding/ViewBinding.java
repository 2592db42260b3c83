// Stand-in for AndroidX view binding (androidx.databinding:viewbinding), not served by the registry:
// only the members this project calls.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** Implemented by every generated view binding class: gives the root view of the bound layout. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
