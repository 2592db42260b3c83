/*
 * Builds an AlertDialog whose message depends on the exchange type that newInstance stores in the
 * fragment arguments. Its two buttons are relayed to the GiveawayCallback set with setCallback.
 */
package com.pelnemex.tortadex.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelnemex.tortadex.R;

/**
 * Tells the user that a gift (coins or VIP days, by exchange type "1" / "2") came with the
 * template they opened.
 */
public class GiveawayDialog extends DialogFragment {

    public interface GiveawayCallback {
        void onPositive();

        void onNegative();
    }

    /**
     * Held only in this field, not in the arguments, so a fragment rebuilt by the system has no
     * callback until setCallback is called again; both buttons check for null.
     */
    private GiveawayCallback callback;

    public static GiveawayDialog newInstance(String exchangeType) {
        Bundle args = new Bundle();
        args.putString("exchange_type", exchangeType);
        GiveawayDialog dialog = new GiveawayDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(GiveawayCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String type = getArguments() == null ? null : getArguments().getString("exchange_type");
        // Only "2" picks the VIP message; "1", any other value, or missing arguments all show the
        // coin message.
        int message = "2".equals(type) ? R.string.giveaway_vip : R.string.giveaway_coin;
        // Both buttons close the dialog after running their callback; a back press closes it
        // without calling either one.
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.giveaway_title)
                .setMessage(message)
                .setPositiveButton(R.string.sure, (d, w) -> {
                    if (callback != null) {
                        callback.onPositive();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, (d, w) -> {
                    if (callback != null) {
                        callback.onNegative();
                    }
                })
                .create();
    }
}
