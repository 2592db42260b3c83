/*
 * Builds a password prompt whose OK button trims the typed text and checks it, then either opens
 * EggShellActivity or shows a short toast. All wiring happens in init, so a caller only constructs
 * the dialog and shows it.
 */
package com.pelnemex.common.business.utils.shell

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.InputType
import android.widget.EditText
import android.widget.Toast

import com.pelnemex.common.business.R
import com.pelnemex.common.safeStartActivity

/**
 * Asks for the egg-shell password and opens EggShellActivity when EggShellUtils.checkPassword
 * accepts it.
 */
class EggShellDialog(context: Context) : AlertDialog(context) {

    init {
        val input = EditText(context)
        // The password variation masks the typed characters, and it takes effect only together
        // with TYPE_CLASS_TEXT.
        input.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        input.setHint(R.string.common_business__egg_shell_password_hint)
        setTitle(R.string.common_business__egg_shell_title)
        setView(input)
        // Trimming lets a password typed with stray surrounding spaces still pass. AlertDialog
        // closes itself after a button click, in both branches.
        setButton(BUTTON_POSITIVE, context.getString(R.string.common_business__egg_shell_ok)) { _, _ ->
            if (EggShellUtils.checkPassword(input.text.toString().trim())) {
                context.safeStartActivity(Intent(context, EggShellActivity::class.java))
            } else {
                Toast.makeText(context, R.string.common_business__egg_shell_wrong_password, Toast.LENGTH_SHORT).show()
            }
        }
        setButton(BUTTON_NEGATIVE, context.getString(R.string.common_business__egg_shell_cancel)) { _, _ ->
            dismiss()
        }
    }
}
