/*
 * Shows a terms dialog that the user cannot cancel. Its agree button records consent and starts
 * the set-ups that were waiting for it. show is the only entry point: it checks
 * InitConfig.TermsDialogHelper and the fragment tag, and only then adds a new TermsDialog to the
 * given FragmentManager.
 */
package com.tortadex.module_main.page.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.melvovan.module_main.R;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.config.Constant;
import com.tortadex.lib_base.config.InitConfig;

/**
 * The terms-of-service dialog of the native home. It shows until the user agrees
 * (InitConfig.TermsDialogHelper keeps that); agreeing also runs the set-ups that wait for the
 * privacy agreement.
 */
public class TermsManager {

    /**
     * Fragment tag under which the dialog is added; show looks it up, so a second call while the
     * dialog is attached adds no duplicate.
     */
    private static final String TAG = "TermsDialog";
    /**
     * Created eagerly and holds no state, so every caller shares this one instance.
     */
    private static final TermsManager INSTANCE = new TermsManager();

    public static TermsManager getInstance() {
        return INSTANCE;
    }

    public void show(Context context, FragmentManager fragmentManager) {
        // Either condition is enough to skip: the helper reports consent already given, or a
        // dialog with this tag is already in the fragment manager.
        if (!InitConfig.TermsDialogHelper.shouldShowTermsDialog(context)
                || fragmentManager.findFragmentByTag(TAG) != null) {
            return;
        }
        new TermsDialog().show(fragmentManager, TAG);
    }

    public static class TermsDialog extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // Back presses and outside taps cannot close the dialog, so it closes only through its
            // buttons. Cancel just dismisses it, without calling updateShowStatus.
            setCancelable(false);
            return new AlertDialog.Builder(requireContext())
                    .setTitle(R.string.home_terms_title)
                    .setMessage(getString(R.string.home_terms_message, Constant.Polcicy.terms_url_tortadex,
                            Constant.Polcicy.privacy_url_tortadex))
                    .setPositiveButton(R.string.home_terms_agree, (dialog, which) -> {
                        // The agreement is recorded first, then the deferred application set-up
                        // runs on the same click.
                        InitConfig.TermsDialogHelper.updateShowStatus();
                        GlobalApplication.getInstance().initAfterAgreePrivacy();
                    })
                    .setNegativeButton(R.string.main_cancel, null)
                    .create();
        }
    }
}
