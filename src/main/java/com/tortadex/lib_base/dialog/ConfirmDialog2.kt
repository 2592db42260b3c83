/*
 * Builds a confirm dialog that slides up from the bottom edge, using the same layout as the
 * material version but on a plain AppCompatDialog. Builder collects the texts, a listener and a
 * context. onCreate, which runs on the first show, inflates and sizes the layout, finds the views,
 * wires the clicks and copies the texts. show() sets the window's gravity and animation before
 * that.
 */
package com.tortadex.lib_base.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.melvovan.lib_base.R
import io.github.treech.ui.utils.DensityUtils
import io.github.treech.ui.utils.ResUtils

/**
 * 确认弹窗
 */
class ConfirmDialog2 private constructor(builder: Builder) :
    AppCompatDialog(builder.context!!, R.style.XUIDialog_Custom) {

    private val mBuilder: Builder
    private var titleTv: TextView? = null
    private var cancelTv: TextView? = null
    private var confirmTv: TextView? = null

    init {
        this.mBuilder = builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.main_dialog_confirm, null)

        setContentView(view)

        // Touching outside dismisses the dialog without calling either listener method.
        setCanceledOnTouchOutside(true)

        // Read after setContentView, because a view inflated with a null root has no layout params
        // until it is added.
        val viewLayParams = view.layoutParams as ViewGroup.MarginLayoutParams
        // Width is the screen width minus 24dp: if 24dp is 72px on a 1080px screen, the dialog is
        // 1008px wide.
        viewLayParams.width = ResUtils.getResources().displayMetrics.widthPixels - DensityUtils.dp2px(
            view.context,
            24f
        )
        viewLayParams.bottomMargin = DensityUtils.dp2px(view.context, 30f)

        view.layoutParams = viewLayParams

        titleTv = findViewById(R.id.tv_title)
        cancelTv = findViewById(R.id.tv_cancel)
        confirmTv = findViewById(R.id.tv_confirm)

        cancelTv?.setOnClickListener {
            mBuilder.clickListener?.onCancel(it, this)
        }

        confirmTv?.setOnClickListener {
            mBuilder.clickListener?.onConfirm(it, this)
        }

        // Texts are applied once here, so builder changes after the first show are not picked up;
        // a null text keeps the layout's text.
        mBuilder.titleText?.let {
            titleTv?.text = it
        }

        mBuilder.cancelText?.let {
            cancelTv?.text = it
        }

        mBuilder.confirmText?.let {
            confirmTv?.text = it
        }
    }

    override fun show() {
        val window = window
        if (null != window) {
            val params = window.attributes
            window.attributes.gravity = Gravity.BOTTOM
            window.attributes.windowAnimations = R.style.BottomInAndOutStyle
            // Assigning the attributes back makes the window apply the new gravity and animation;
            // with no window, the dialog shows with its defaults.
            window.attributes = params
        }
        super.show()
    }

    interface ClickListener {
        fun onCancel(tv: View, confirmDialog: ConfirmDialog2)

        fun onConfirm(tv: View, confirmDialog: ConfirmDialog2)
    }

    class Builder {
        var titleText: String? = null
        var cancelText: String? = null
        var confirmText: String? = null
        var clickListener: ClickListener? = null
        var context: Context? = null

        // 绑定context
        fun context(context: Context?): Builder {
            this.context = context
            return this
        }

        // title内容
        fun titleText(titleText: String?): Builder {
            this.titleText = titleText
            return this
        }

        // 取消内容
        fun cancelText(cancelText: String?): Builder {
            this.cancelText = cancelText
            return this
        }

        // 确认内容
        fun confirmText(confirmText: String?): Builder {
            this.confirmText = confirmText
            return this
        }

        // 点击事件监听
        fun clickListener(clickListener: ClickListener?): Builder {
            this.clickListener = clickListener
            return this
        }

        /**
         * context(...) must be given a non-null value first, since the constructor passes
         * context!! and throws otherwise.
         */
        fun build(): ConfirmDialog2 {
            return ConfirmDialog2(this)
        }

        fun show(): ConfirmDialog2 {
            val dialog = build()
            dialog.show()
            return dialog
        }
    }
}
