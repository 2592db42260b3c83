/*
 * Shows or hides the soft keyboard for a view through InputMethodManager, and estimates whether it
 * is open for an activity; a null view makes the show and hide calls do nothing.
 */
package com.tortadex.lib_base.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputUtils {
    public static void showInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focus is requested before showSoftInput so that the view is the one receiving input.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding uses the view's window token, and focus is then dropped from the view.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    public static boolean isSoftInputShow(Activity activity) {
        View v = activity.getWindow().peekDecorView();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Reports the keyboard as open only when the input method manager is active and the
            // window has a focused view; a window with no decor view yet gives false.
            if (imm.isActive() && activity.getWindow().getCurrentFocus() != null) {
                return true;
            }

            return false;
        }
        return false;
    }
}
