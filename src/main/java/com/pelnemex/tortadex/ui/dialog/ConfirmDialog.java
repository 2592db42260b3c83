/*
 * Collects texts, icon and button settings through setters, then builds and shows a platform
 * AlertDialog in show(). Button taps and the dismissal are forwarded to the ConfirmDialogListener
 * passed to the constructor. The setters only store values, so they must be called before show().
 * Each show() builds a new dialog from the current values and keeps it for dismiss().
 */
package com.pelnemex.tortadex.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Button;

/**
 * The confirm / prompt / message dialog of the native screens: an optional icon and title, a
 * message, a confirm button and — when a cancel text is set, or with button mode 1 — a cancel
 * button. Texts set to null are left out.
 */
public class ConfirmDialog {

    private final Context context;
    private final ConfirmDialogListener listener;
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    /**
     * 0 means no icon; any other value is passed to the builder as a drawable resource.
     */
    private int iconRes;
    /**
     * 0 leaves the confirm button with its default background.
     */
    private int confirmBackgroundRes;
    /**
     * -1: a cancel button when a cancel text is set; 0: confirm button only; 1: both buttons.
     */
    private int buttonMode = -1;
    /**
     * The dialog from the latest show(); null until the first show.
     */
    private AlertDialog dialog;

    public ConfirmDialog(Context context, ConfirmDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    /**
     * Confirm text together with the button's background drawable.
     */
    public void setConfirmButton(String confirmText, int backgroundRes) {
        this.confirmText = confirmText;
        this.confirmBackgroundRes = backgroundRes;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        // An empty or null confirm text falls back to the platform OK string, so the confirm
        // button is always present.
        builder.setPositiveButton(TextUtils.isEmpty(confirmText) ? context.getString(android.R.string.ok) : confirmText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                });
        // For example, mode -1 with cancel text "No" gives two buttons. Mode 1 with no cancel text
        // gives a cancel button labelled with the platform Cancel string. Mode 0 never shows a
        // cancel button, even with a cancel text set.
        boolean withCancel = buttonMode == 1 || (buttonMode == -1 && !TextUtils.isEmpty(cancelText));
        if (withCancel) {
            builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? context.getString(android.R.string.cancel) : cancelText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    });
        }
        // Runs on every close, including a back press or an outside touch, which call neither
        // onConfirm nor onCancel.
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        dialog = builder.show();
        // The background is set after builder.show() because the dialog's buttons can only be
        // fetched once the dialog has been shown.
        if (confirmBackgroundRes != 0) {
            Button confirm = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (confirm != null) {
                confirm.setBackgroundResource(confirmBackgroundRes);
            }
        }
    }

    public void dismiss() {
        // Does nothing before the first show, or when the dialog has already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
