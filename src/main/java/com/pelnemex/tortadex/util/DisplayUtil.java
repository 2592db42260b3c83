package com.pelnemex.tortadex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Method;

/**
 * Notch ("刘海") detection. Before Android 9 each vendor has its own API: the primary type is
 * Huawei's HwNotchSizeUtil, the secondary type Xiaomi's ro.miui.notch property, the status-bar
 * type Oppo's heteromorphism feature and the alternative status-bar type Vivo's FtFeature. Oppo and
 * Vivo notches are as high as the status bar.
 */
public class DisplayUtil {

    public static boolean isPrimaryNotchType(Context context) {
        try {
            Class<?> cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = cls.getMethod("hasNotchInScreen");
            return (Boolean) method.invoke(cls);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return {width, height} of the Huawei notch in pixels, {0, 0} when unknown
     */
    public static int[] getPrimaryNotchSize(Context context) {
        try {
            Class<?> cls = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method method = cls.getMethod("getNotchSize");
            return (int[]) method.invoke(cls);
        } catch (Exception e) {
            return new int[]{0, 0};
        }
    }

    public static boolean isSecondaryNotchType(Context context) {
        try {
            Class<?> cls = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method method = cls.getMethod("getInt", String.class, int.class);
            return (Integer) method.invoke(cls, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * @return {width, height} of the Xiaomi notch in pixels, from the system dimens notch_width and
     * notch_height; 0 where one is missing
     */
    public static int[] getSecondaryNotchSize(Context context) {
        int[] size = new int[]{0, 0};
        int widthId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        int heightId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (widthId > 0) {
            size[0] = context.getResources().getDimensionPixelSize(widthId);
        }
        if (heightId > 0) {
            size[1] = context.getResources().getDimensionPixelSize(heightId);
        }
        return size;
    }

    public static boolean isStatusBarNotchType(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean isAltStatusBarNotchType(Context context) {
        try {
            Class<?> cls = context.getClassLoader().loadClass("android.util.FtFeature");
            Method method = cls.getMethod("isFeatureSupport", int.class);
            // 0x20: the screen has a notch
            return (Boolean) method.invoke(cls, 0x20);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasNotch(Context context) {
        return isPrimaryNotchType(context) || isSecondaryNotchType(context)
                || isStatusBarNotchType(context) || isAltStatusBarNotchType(context);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Whether the screen has a cutout: the window's display cutout on Android 9 and later, the
     * vendor notch APIs before.
     */
    public static boolean hasCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return hasNotch(activity);
    }

    /**
     * Whether the cutout is a notch joined to the top edge rather than a punch hole: its bounding
     * rectangle touches the top of the screen.
     */
    public static boolean isNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout == null || cutout.getBoundingRects().isEmpty()) {
                return false;
            }
            return cutout.getBoundingRects().get(0).top == 0;
        }
        return hasNotch(activity);
    }
}
