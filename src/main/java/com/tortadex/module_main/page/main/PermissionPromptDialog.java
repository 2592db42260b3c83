package com.tortadex.module_main.page.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.melvovan.module_main.R;
import com.tortadex.lib_base.config.InitConfig;

/**
 * Asks the user to allow the app's permissions in the system settings (the app details page).
 * Each showing is recorded, so that InitConfig.PermissionHelper.shouldAutoApplyPermissions keeps
 * it from coming back within 30 minutes.
 */
public class PermissionPromptDialog extends AlertDialog {

    public PermissionPromptDialog(Context context) {
        super(context);
        setMessage(context.getString(R.string.home_permission_prompt));
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.home_permission_settings), (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.main_cancel), (dialog, which) -> dismiss());
    }

    @Override
    public void show() {
        InitConfig.PermissionHelper.setLastAutoApplyPermissions(System.currentTimeMillis());
        super.show();
    }
}
