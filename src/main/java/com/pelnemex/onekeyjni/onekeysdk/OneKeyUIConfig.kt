/*
 * Builds the ShanYanUIConfig for the one-key login screen and sets its size, position and
 * privacy-line layout in dp. Offsets are shifted up by the status bar height. The privacy text is
 * measured at 12dp to estimate how many lines it wraps to. That height sets the one-key button
 * offset, which in turn places the "other login" TextView below it. One Toast is captured by both
 * custom-view click handlers, which cancel it, and it is also handed to the SDK as its custom
 * privacy toast.
 */
package com.pelnemex.onekeyjni.onekeysdk

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.pelnemex.account.AccountApplication
import com.pelnemex.account.R
import com.pelnemex.account.manager.AccountCancelListener
import com.pelnemex.account.ui.activity.AccountLoginActivity
import com.pelnemex.account.ui.fragment.AccountPolicyUtil
import com.pelnemex.account.ui.widget.PrivacyToastView
import com.pelnemex.account.utils.StatusBarUtil
import com.pelnemex.common.dp2px
import com.pelnemex.common.getScreenWidth
import com.pelnemex.common.px2dp
import com.pelnemex.common.safeStartActivity
import com.pelnemex.common.util.DisplayUtil
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig

fun getDefaultUIConfig(logoResId: Int = 0): ShanYanUIConfig {
    val context = AccountApplication.getContext()
    // Status bar height in dp; it is subtracted from each fixed top offset below (logo 128, number
    // 252, toast 310, privacy 337).
    val statusBarDp = StatusBarUtil.getStatusBarHeight(context).px2dp()

    //登录按钮背景
    val logImgDrawable = getDrawable2(context, R.drawable.account_btn_normal_shape)

    // A logoResId of 0 (the default) falls back to the application's own launcher icon.
    val iconDrawable = if (logoResId == 0) {
        getDrawable2(context, context.applicationInfo.icon)
    } else {
        getDrawable2(context, logoResId)
    }

    // Button spans the screen width minus 44dp of margins, and is 48dp tall; both are kept in px
    // here and converted back to dp for the builder.
    val width: Int = getScreenWidth() - dp2px(44)
    val height = dp2px(48)

    //Toast
    val toast = Toast(context)
    val layout = PrivacyToastView(context)

    toast.view = layout
    // Positions the privacy toast 15dp from the left and (310 − statusBarDp) dp from the top, so
    // it sits just above the privacy line at 337 − statusBarDp.
    toast.setGravity(Gravity.TOP or Gravity.LEFT, dp2px(15), dp2px(310 - statusBarDp))
    toast.duration = Toast.LENGTH_LONG

    val customView = ImageView(context)
    val lp1 = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    // The close icon is pinned to the right edge with a 6dp right margin; its 16dp padding
    // enlarges the touch area around the image.
    lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
    lp1.setMargins(0, 0, dp2px(6), 0)
    customView.setImageResource(R.drawable.account__img_close)
    customView.setPadding(dp2px(16), dp2px(16), dp2px(16), dp2px(16))
    customView.scaleType = ImageView.ScaleType.FIT_XY
    customView.layoutParams = lp1

    // 隐私条款的TextView实际长度
    val paint = TextPaint()
    paint.textSize = dp2px(12f).toFloat()
    // Measures the full privacy sentence for the current operator, at the same 12dp size passed to
    // setPrivacyTextSize.
    val length = paint.measureText(getOperatorText(context))
    // 获取单行文字高度
    val fontMetrics = paint.fontMetrics
    val singleTvHeight = fontMetrics.bottom - fontMetrics.top + fontMetrics.leading
    // 整个隐私条款TextView的高度
    val privacyTvHeight = (length / (DisplayUtil.getMobileWidth(context) - dp2px(72))).toInt() + 1
    val totalHeight = singleTvHeight * privacyTvHeight

    // The button offset is the privacy offset plus the wrapped privacy height in dp plus 36dp. A
    // longer operator text or a narrower screen therefore pushes the button down.
    val privacyOffsetY = 337 - statusBarDp

    //登录按钮
    val logBtnOffsetY = privacyOffsetY + totalHeight.px2dp() + 26 + 10
    val tvNew = TextView(context)
    tvNew.text = context.getString(R.string.account_other_login)
    tvNew.gravity = Gravity.CENTER
    tvNew.setTextColor(getColor2(context, R.color.account_text_color_66))
    tvNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
    val lp2 = RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT
    )
    lp2.addRule(RelativeLayout.CENTER_HORIZONTAL)
    // Puts the top of the "other login" text at the button offset plus the 48dp button height plus
    // 25dp, so it tracks the button whenever the privacy text wraps.
    lp2.setMargins(0, dp2px(logBtnOffsetY) + dp2px(25) + height, 0, 0)
    tvNew.layoutParams = lp2

    // 修改这里的参数以适配你们应用
    return ShanYanUIConfig.Builder()
            .setAuthNavHidden(true)
            .addCustomView(customView, true, false) { context, view ->
                AccountCancelListener.getInstance().onDataChange(true, false)
                // The close view reports the cancel through AccountCancelListener and hides any
                // privacy toast still showing.
                toast.cancel()
            }
            .setLogoImgPath(iconDrawable)
            .setLogoWidth(100)
            .setLogoHeight(100)
            .setLogoOffsetY(128 - statusBarDp)
            .setNumFieldOffsetY(252 - statusBarDp)
            .setNumberSize(24)
            .setNumberBold(true)
            .setNumberColor(getColor2(context, R.color.account_text_color_33))
            .setSloganHidden(true)
            .setPrivacyState(false)
            .setLogBtnOffsetY(logBtnOffsetY)
            .setLogBtnTextSize(17)
            .setLogBtnText(context.getString(R.string.account_one_key_login_text))
            .setLogBtnWidth(width.px2dp())
            .setLogBtnTextColor(getColor2(context, R.color.account_white))
            .setLogBtnHeight(height.px2dp())
            .setLogBtnImgPath(logImgDrawable)
            .addCustomView(tvNew, false, false) { context1, view ->
                toast.cancel()
                // Cancels the toast first, then opens the regular AccountLoginActivity from the
                // auth page's context.
                context1.safeStartActivity(Intent(context1, AccountLoginActivity::class.java))
            }
            .setCheckBoxHidden(false)
            .setCheckBoxMargin(6, 6, 1, 6)
            .setCheckBoxWH(16, 16)
            .setcheckBoxOffsetXY(0, 6)
            .setPrivacyOffsetX(22)
            .setPrivacyOffsetY(privacyOffsetY)
            .setPrivacyOffsetGravityLeft(true)
            .setOperatorPrivacyAtLast(true)
            .setPrivacyTextSize(12)
            .setUncheckedImgPath(getDrawable2(context, R.drawable.account__checkbox_unselect))
            .setCheckedImgPath(getDrawable2(context, R.drawable.account__checkbox_selected))
            .setPrivacyCustomToast(toast)
            .setAppPrivacyColor(
                getColor2(context, R.color.account_text_color_99),
                getColor2(context, R.color.account_text_color_privacy)
            )
            .setAppPrivacyOne(
                "服务协议",
                AccountPolicyUtil.getLocalTerms()
            )
            .setAppPrivacyTwo(
                "隐私政策",
                AccountPolicyUtil.getLocalPrivacy()
            )
            .setPrivacySmhHidden(true)
            .setPrivacyGravityHorizontalCenter(false)
            .setPrivacyText(
                context.getString(R.string.account_agree_and_read),
                "、",
                "和",
                "",
                ""
            )
            .build()
}

/**
 * Builds the same sentence the SDK shows, for width measurement only. The agree prefix and the two
 * app agreements are followed by the agreement title for the detected operator type. Any other
 * operator type adds nothing after the trailing "和".
 */
private fun getOperatorText(context: Context): String {
    val opProvider = OneKeyLoginManager.getInstance().getOperatorType(context)
    var text = context.getString(R.string.account_agree_and_read) + "服务协议、隐私政策和"
    when (opProvider) {
        "CTCC" -> text += "天翼服务及隐私协议"
        "CMCC" -> text += "中国移动认证服务协议"
        "CUCC" -> text += "中国联通认证服务协议"
    }
    return text
}

/**
 * 获取Drawable
 */
@Suppress("deprecation")
private fun getDrawable2(context: Context, id: Int): Drawable {
    // From API 21 the theme-aware overload is called with a null theme; older releases use the
    // deprecated single-argument form.
    return if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT)
        context.resources.getDrawable(id, null)
    else context.resources.getDrawable(id)
}

/**
 * 获取颜色
 */
@Suppress("deprecation")
private fun getColor2(context: Context, id: Int): Int {
    // Same split as getDrawable2, at API 23, where getColor gained its theme parameter.
    return if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT)
        context.resources.getColor(id, null)
    else context.resources.getColor(id)
}
