// Stand-in for MVVMHabit (com.github.goldze:MVVMHabit, JitPack), not served by the registry: only the members this project calls.
package me.goldze.mvvmhabit.utils;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;

/** Status bar text colour helper. */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** dark = true: dark status bar text and icons (for a light page); false: light ones. */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(dark);
    }
}
