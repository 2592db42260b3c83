package com.pelnemex.tortadex.component.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

/**
 * A dialog with one text field, filled with a start text (a hint when the field is empty). Confirm
 * hands the text to the callback, which answers whether the dialog may close; cancel closes it.
 */
public class InputDialog {

    public interface InputCallback {
        /** @return true to close the dialog */
        boolean onInput(String inputStr);

        void onCancel();
    }

    private final AlertDialog dialog;
    private final EditText editText;

    public InputDialog(Context context, String confirm, String cancel, String text, InputCallback callback, String hint) {
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(text);
        editText.setHint(hint);
        if (text != null) {
            editText.setSelection(text.length());
        }
        dialog = new AlertDialog.Builder(context)
                .setView(editText)
                .setPositiveButton(confirm, null)
                .setNegativeButton(cancel, (d, which) -> callback.onCancel())
                .create();
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (callback.onInput(editText.getText().toString())) {
                dialog.dismiss();
            }
        }));
    }

    public void show() {
        dialog.show();
    }
}
