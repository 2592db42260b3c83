/*
 * Changes an Activity's status bar through its window and decor view: content drawn under a
 * transparent bar, dark or light icons, a bar color, and whether the content root reserves room
 * for system bars. Each function checks the API level itself. Where the needed flag or property is
 * missing, it does nothing or returns false.
 */
package com.pelnemex.mvvmframework.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

/**
 * 状态栏工具类
 */
object StatusBarUtil {

    /**
     * 设置页面根布局是否为系统栏留出空间（fitsSystemWindows）
     */
    @JvmStatic
    fun setRootViewFitsSystemWindows(activity: Activity, fitSystemWindows: Boolean) {
        val contentFrame = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // The content frame's first child is the layout passed to setContentView; if it is absent
        // or not a ViewGroup, the call ends without change.
        val rootView = contentFrame.getChildAt(0) as? ViewGroup ?: return
        rootView.fitsSystemWindows = fitSystemWindows
    }

    /**
     * 透明状态栏：内容延伸到状态栏下方
     */
    @JvmStatic
    fun setTranslucentStatus(activity: Activity) {
        val window = activity.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView = window.decorView
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.statusBarColor = android.graphics.Color.TRANSPARENT
        } else {
            // Below API 21 statusBarColor does not exist, so the translucent flag stands in.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * 设置状态栏文字图标为深色（dark = true）或浅色
     * @return false 系统不支持（Android 6.0 以下）
     */
    @JvmStatic
    fun setStatusBarDarkTheme(activity: Activity, dark: Boolean): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        val decorView = activity.window.decorView
        var vis = decorView.systemUiVisibility
        vis = if (dark) {
            vis or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears just one bit: 0x2500 with LIGHT_STATUS_BAR 0x2000 becomes 0x0500, keeping the
            // layout flags that setTranslucentStatus set.
            vis and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
        decorView.systemUiVisibility = vis
        return true
    }

    /**
     * 设置状态栏颜色
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = color
        }
    }
}
