/*
 * A modal loading dialog for the account screens, built on a bound layout with a label, a progress
 * bar, a divider and a cancel text. The constructor fixes the theme and blocks back-press and
 * outside-touch cancelling; setParams picks which parts show, and the BaseProgressDialogInterface
 * methods map straight onto the platform Dialog calls so shared framework code can drive it.
 */
package com.pelnemex.account.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnemex.account.R;
import com.pelnemex.account.databinding.AccountLoadingDialogBinding;
import com.pelnemex.mvvmframework.dialog.BaseCancelDialogInterface;
import com.pelnemex.mvvmframework.dialog.BaseProgressDialogInterface;

public class LoadingDialog extends Dialog implements BaseProgressDialogInterface {
    private AccountLoadingDialogBinding viewBinding;
    private BaseCancelDialogInterface.CancelListener listener;

    /**
     * Public entry point; it always applies the Account_LoadingDialog theme.
     */
    public LoadingDialog(Context context) {
        this(context, R.style.Account_LoadingDialog);
    }

    private LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflated without a parent, so the binding root becomes the whole dialog content.
        viewBinding = AccountLoadingDialogBinding.inflate(LayoutInflater.from(context));
        setContentView(viewBinding.getRoot());
        // Starts blocking; setDialogCancelable and setDialogCanceledOnTouchOutside can relax this
        // later.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        viewBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setParams(String loadingText, boolean isShowProgressBar, boolean isShowButton) {
        // A null or empty text hides the label instead of leaving a blank line.
        viewBinding.tv.setVisibility(TextUtils.isEmpty(loadingText) ? View.GONE : View.VISIBLE);
        viewBinding.tv.setText(loadingText);
        viewBinding.progressBar.setVisibility(isShowProgressBar ? View.VISIBLE : View.GONE);
        // The divider uses INVISIBLE rather than GONE, so it keeps its space when the cancel text
        // is hidden.
        viewBinding.vDivider.setVisibility(isShowButton ? View.VISIBLE : View.INVISIBLE);
        viewBinding.tvCancel.setVisibility(isShowButton ? View.VISIBLE : View.GONE);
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
    public void setDialogCancelable(boolean isCancelable) {
        setCancelable(isCancelable);
    }

    @Override
    public void setDialogCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        setCanceledOnTouchOutside(isCanceledOnTouchOutside);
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

    @Override
    public void setProgress(float progress) {

    }
}
