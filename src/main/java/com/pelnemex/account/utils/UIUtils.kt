/*
 * Extension helpers for account forms that work by attaching listeners to the view they are called
 * on. Text watchers keep the clear icon and an enable callback in step with field contents. Focus
 * and editor-action helpers replace any listener already set. A posted task hides a view two
 * seconds after it is shown.
 */
package com.pelnemex.account.utils

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.View
import android.view.View.OnFocusChangeListener
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.pelnemex.common.HandlerUtil
import com.pelnemex.common.LocalEnvUtil

internal fun ImageView.setTextViewClearingListener(et: EditText) {
    val iv = this
    et.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (TextUtils.isEmpty(et.text)) {
                iv.visibility = View.GONE
            } else {
                iv.visibility = View.VISIBLE
            }
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(s: Editable) {}
    })
    // This replaces any existing focus listener on et. On gaining focus the icon shows only if
    // there is text, and it always hides on losing focus.
    et.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
        if (hasFocus) {
            if (et.text.isNullOrEmpty()) {
                return@OnFocusChangeListener
            }
            iv.visibility = View.VISIBLE
        } else {
            iv.visibility = View.GONE
        }
    }
    // Clearing the text fires the watcher above, which then hides the icon.
    iv.setOnClickListener { et.setText("") }
}

fun EditText.isPwdVisible(): Boolean {
    // A field with no transformation method, or a masking one, reports false.
    return transformationMethod is HideReturnsTransformationMethod
}

fun EditText.visiblePwd(){
    transformationMethod = HideReturnsTransformationMethod.getInstance()
    // Keeps the cursor at the end of the text after the display mode changes.
    setSelection(text.length)
}

fun EditText.invisiblePwd(){
    transformationMethod = PasswordTransformationMethod.getInstance()
    setSelection(text.length)
}

/**
 * Hides the given view when run; viewForToast posts it with a delay.
 */
internal class ViewForToastTask(private val v: View) : Runnable {
    override fun run() {
        v.visibility = View.GONE
    }

}

fun EditText.setActionListener(invoker: () -> Unit) {
    this.setOnEditorActionListener { _, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT  ||
            (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER)
        ) {
            invoker()
        }
        // Returning false lets the default IME handling, such as moving focus on NEXT, still run
        // after invoker.
        false
    }
}

/**
 *前2秒显示，之后自动消退
 */
fun View.viewForToast() {
    this.visibility = View.VISIBLE
    // Each call posts its own hide task and none is cancelled. A second call within two seconds is
    // therefore hidden by the first call's task.
    HandlerUtil.getMainHandler().postDelayed(ViewForToastTask(this), 2000)
}

fun TextView.autoTitleSize() {
    // textSize is set in sp: 19 when LocalEnvUtil reports CN or TW, otherwise 22.
    textSize = if (LocalEnvUtil.isCN() || LocalEnvUtil.isTW()) 19f else 22f
}

fun EditText.checkButtonEnable(
    passwordEditText: EditText? = null,
    invoker: (Boolean) -> Unit
) {
    val accountEditText = this
    accountEditText.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
            val accountLength = accountEditText.text.toString().length
            val pwdLength =
                passwordEditText?.let { "${passwordEditText.text}".length } ?: Int.MAX_VALUE
            invoker(accountLength > 0 && pwdLength > 0)
        }
    })
    passwordEditText?.addTextChangedListener(object : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun afterTextChanged(s: Editable?) {
            // Both fields are checked again, so editing either one updates the enabled state.
            invoker(accountEditText.text.toString().isNotEmpty() && passwordEditText.text.toString().isNotEmpty())
        }
    })
}
