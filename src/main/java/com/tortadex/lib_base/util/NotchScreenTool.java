package com.tortadex.lib_base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Whether the screen has a notch (display cutout).
 */
public class NotchScreenTool {

    /**
     * From Android P the window's display cutout tells; before that only Huawei's own API does.
     */
    public static boolean isNotch(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            WindowInsets insets = decorView.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                if (cutout != null && !cutout.getBoundingRects().isEmpty()) {
                    return true;
                }
            }
        }
        return isNotch_HUAWEI(context);
    }

    /**
     * Huawei's notch API (com.huawei.android.util.HwNotchSizeUtil.hasNotchInScreen), looked up by
     * reflection: false on other devices.
     */
    public static boolean isNotch_HUAWEI(Context context) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Object result = hwNotchSizeUtil.getMethod("hasNotchInScreen").invoke(hwNotchSizeUtil);
            return result instanceof Boolean && (Boolean) result;
        } catch (Exception e) {
            return false;
        }
    }
}
