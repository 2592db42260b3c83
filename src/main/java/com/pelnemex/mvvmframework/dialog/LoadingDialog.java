/*
 * Shows a modal loading dialog with an optional message, spinner, cancel button and percentage
 * line. The constructor inflates the binding once and wires the cancel button to dismiss and then
 * notify the stored `CancelListener`. `showLoading` sets each view's visibility and shows the
 * dialog if needed, while `setParams` applies the same settings without showing it. Progress calls
 * only act while the dialog is visible, and every `showLoading` or `setParams` call hides the
 * percentage line again. The remaining interface methods forward to the matching `Dialog` methods.
 */
package com.pelnemex.mvvmframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnemex.mvvmframework.R;
import com.pelnemex.mvvmframework.databinding.MvvmLoadingDialogBinding;

public class LoadingDialog extends Dialog implements BaseProgressDialogInterface {
    private BaseCancelDialogInterface.CancelListener listener;
    private MvvmLoadingDialogBinding viewBinding;

    public LoadingDialog(Context context) {
        this(context, R.style.MVVMFramework_LoadingDialog);
    }

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        viewBinding = MvvmLoadingDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(viewBinding.getRoot());
        // Back presses and outside touches do not close the dialog by default. Only the cancel
        // button, code, or a later `setDialogCancelable` call changes that.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        viewBinding.tvCancel.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener always sees it
            // already closed.
            dismiss();
            if (null != listener) {
                listener.onCancel();
            }
        });
    }

    public void showLoading(String message) {
        showLoading(message, true, true);
    }

    public void showLoadingWithOutCancel(String message) {
        showLoading(message, true, false);
    }

    public void showLoading(String message, boolean withProgress, boolean showCancel) {
        // `TextUtils.isEmpty` treats null as empty, so a null or "" message hides the text row
        // entirely.
        viewBinding.tv.setVisibility(!TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
        viewBinding.tv.setText(message);
        viewBinding.progressBar.setVisibility(withProgress ? View.VISIBLE : View.GONE);
        viewBinding.tvCancel.setVisibility(!showCancel ? View.GONE : View.VISIBLE);
        // Clears any percentage left over from an earlier use of this dialog instance.
        viewBinding.tvContent.setVisibility(View.GONE);

        // Guards against calling `show` again when the dialog is only being reconfigured while
        // visible.
        if (!isShowing()) {
            show();
        }
    }

    public void setParams(String message, boolean withProgress, boolean showCancel) {
        viewBinding.tv.setVisibility(!TextUtils.isEmpty(message) ? View.VISIBLE : View.GONE);
        viewBinding.tv.setText(message);
        viewBinding.progressBar.setVisibility(withProgress ? View.VISIBLE : View.GONE);
        viewBinding.tvCancel.setVisibility(!showCancel ? View.GONE : View.VISIBLE);
        viewBinding.tvContent.setVisibility(View.GONE);
    }

    public void changeProgress(int progress) {
        // Progress sent before the dialog is showing is dropped, not stored for later.
        if (!isShowing()) {
            return;
        }
        viewBinding.tvContent.setVisibility(View.VISIBLE);
        // Integer formatting gives `changeProgress(50)` the text "50%". The float version,
        // `setProgress(50f)`, gives "50.0%".
        viewBinding.tvContent.setText(progress + "%");
    }

    @Override
    public void setProgress(float progress) {
        if (!isShowing()) {
            return;
        }
        viewBinding.tvContent.setVisibility(View.VISIBLE);
        viewBinding.tvContent.setText(progress + "%");
    }

    @Override
    public BaseCancelDialogInterface.CancelListener getListener() {
        return listener;
    }

    @Override
    public void setListener(BaseCancelDialogInterface.CancelListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
    }

    @Override
    public void setDialogCanceledOnTouchOutside(boolean canceled) {
        setCanceledOnTouchOutside(canceled);
    }

    @Override
    public void showDialog() {
        show();
    }

    @Override
    public void dismissDialog() {
        dismiss();
    }

    @Override
    public boolean isShowingDialog() {
        return isShowing();
    }
}
