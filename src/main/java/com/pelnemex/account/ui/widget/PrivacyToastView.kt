/*
 * A frame layout that inflates the privacy toast layout and adds its root as one wrap-content
 * child, so it works from XML or code.
 */
package com.pelnemex.account.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.pelnemex.account.databinding.AccountLayoutToastPrivacyBinding

class PrivacyToastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {
    init {
        // Inflated without a parent, so the root's XML layout params are dropped and the params
        // below apply instead.
        val binding = AccountLayoutToastPrivacyBinding.inflate(LayoutInflater.from(context))
        val p = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(binding.root,p)

    }
}
