package com.pelnemex.common

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Resources

/**
 * Starts the activity; a context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, and an
 * intent that no activity answers is logged instead of crashing.
 */
fun Context.safeStartActivity(intent: Intent) {
    if (this !is Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
    }
}

/** dp to pixels with the screen density, rounded. */
fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

/** dp to pixels with the screen density, rounded. */
fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** dp to pixels with the screen density, rounded. */
@JvmName("intDp2px")
fun Int.dp2px(): Int = dp2px(this)

/** pixels to dp with the screen density, rounded. */
fun Int.px2dp(): Int = toFloat().px2dp()

fun Float.px2dp(): Int = (this / Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** true only for a non-null true. */
fun Boolean?.isTrue(): Boolean = this == true

/** screen width in pixels. */
fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
