/*
 * Builds a confirm dialog with a title, a cancel button and a confirm button on a material dialog
 * base. Builder collects the texts, a click listener and a context, then build() or show() creates
 * the dialog. initViews finds the three text views and wires their clicks to the listener. Each
 * show() copies any non-null builder texts into those views before displaying.
 */
package com.tortadex.lib_base.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melvovan.lib_base.R
import io.github.treech.ui.widget.dialog.materialdialog.CustomMaterialDialog
import io.github.treech.ui.widget.dialog.materialdialog.MaterialDialog

/**
 * 确认弹窗
 */
class ConfirmDialog private constructor(builder: Builder) :
    CustomMaterialDialog(builder.context) {

    private val mBuilder: Builder
    private var titleTv: TextView? = null
    private var cancelTv: TextView? = null
    private var confirmTv: TextView? = null

    init {
        this.mBuilder = builder
    }

    override fun getDialogBuilder(context: Context): MaterialDialog.Builder {
        return MaterialDialog.Builder(context)
            .customView(R.layout.main_dialog_confirm, false)
    }

    override fun initViews(context: Context) {
        titleTv = findViewById(R.id.tv_title)
        cancelTv = findViewById(R.id.tv_cancel)
        confirmTv = findViewById(R.id.tv_confirm)

        // Clicks only forward to the listener along with this dialog; nothing here dismisses it,
        // so the listener must, and with no listener a click does nothing.
        cancelTv?.setOnClickListener {
            mBuilder.clickListener?.onCancel(it, this)
        }

        confirmTv?.setOnClickListener {
            mBuilder.clickListener?.onConfirm(it, this)
        }
    }

    override fun <T : CustomMaterialDialog> show(): T {
        // Texts are read from the builder on every show, so a builder field changed after build()
        // appears next time; a null text, or a view not yet found, keeps the layout's text.
        mBuilder.titleText?.let {
            titleTv?.text = it
        }

        mBuilder.cancelText?.let {
            cancelTv?.text = it
        }

        mBuilder.confirmText?.let {
            confirmTv?.text = it
        }
        return super.show()
    }


    interface ClickListener {
        fun onCancel(tv: View, confirmDialog: ConfirmDialog)

        fun onConfirm(tv: View, confirmDialog: ConfirmDialog)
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

        fun build(): ConfirmDialog {
            return ConfirmDialog(this)
        }

        fun show(): ConfirmDialog {
            val dialog = build()
            // The type argument only fixes the generic return type; the result is ignored and the
            // dialog itself is returned.
            dialog.show<CustomMaterialDialog>()
            return dialog
        }
    }
}
