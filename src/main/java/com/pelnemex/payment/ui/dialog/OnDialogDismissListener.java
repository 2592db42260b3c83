package com.pelnemex.payment.ui.dialog;

/**
 * <p>描述：支付弹框关闭回调 (fires when the chooser closes without starting a payment) </p>
 */
public interface OnDialogDismissListener {
    void dismiss();
}
