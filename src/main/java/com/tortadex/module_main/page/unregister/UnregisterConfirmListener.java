package com.tortadex.module_main.page.unregister;

import com.pelnemex.tortadex.ui.dialog.ConfirmDialogListener;

/**
 * Final confirmation of the account deletion: confirming sends the request without a password
 * (the server answers -228 when it wants one).
 */
class UnregisterConfirmListener implements ConfirmDialogListener {

    private final UnregisterViewModel viewModel;

    UnregisterConfirmListener(UnregisterViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onConfirm() {
        viewModel.doUnregister(null);
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onDismiss() {
    }
}
