package com.pelnemex.tortadex.ui.dialog;

/**
 * Button callbacks of ConfirmDialog. onDismiss follows every close, after onConfirm or onCancel
 * when a button closed the dialog.
 */
public interface ConfirmDialogListener {
    void onCancel();

    void onDismiss();

    void onConfirm();
}
