/*
 * Returns the screen width and height in pixels, read from the context's resource DisplayMetrics
 * on each call with nothing cached.
 */
package com.pelnemex.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static int getMobileWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getMobileHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
