/*
 * Wraps an AlertDialog, built once in the constructor, around a single password field. show and
 * dismiss only forward their calls, so the field keeps its text between showings.
 */
package com.tortadex.module_main.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.melvovan.module_main.R;

import java.util.function.Consumer;

/**
 * Asks for the account password (account deletion answered -228) and hands it to the callback.
 */
public class PasswordDialog {

    private final AlertDialog dialog;

    public PasswordDialog(Context context, Consumer<String> onPassword) {
        EditText passwordEdit = new EditText(context);
        // The password variation masks the typed characters.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setHint(R.string.main_password_hint);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.main_password_title)
                .setView(passwordEdit)
                .setNegativeButton(R.string.main_cancel, null)
                .setPositiveButton(R.string.sure, (d, which) -> {
                    String password = passwordEdit.getText().toString();
                    // Empty input is ignored without any message, and the dialog still closes.
                    if (!TextUtils.isEmpty(password)) {
                        onPassword.accept(password);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
