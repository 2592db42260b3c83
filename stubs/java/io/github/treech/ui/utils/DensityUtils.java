// Stand-in for a helper of io.github.treech (XUI-style UI/common kit, Maven coordinates unknown), not served by the registry: only the members this project calls.
package io.github.treech.ui.utils;

import android.content.Context;
import android.content.res.Resources;

/** dp to px conversion, rounded to the nearest pixel. */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        return toPx(context.getResources().getDisplayMetrics().density, dpValue);
    }

    /** Uses the display density of the device. */
    public static int dp2px(float dpValue) {
        return toPx(Resources.getSystem().getDisplayMetrics().density, dpValue);
    }

    private static int toPx(float density, float dp) {
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }
}
