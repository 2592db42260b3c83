/*
 * Runs a runtime permission request inside its own activity and reports the outcome with setResult
 * to the activity that started it through start, under that caller's request code. onCreate sets
 * the denied result up front. onResume finishes at once when nothing is missing, or sends the
 * system request a single time. onRequestPermissionsResult turns the answers into granted, denied
 * or the settings dialog, and coming back from the settings page runs onResume's check again.
 */
package com.pelnemex.permission.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelnemex.common.PermissionsChecker;
import com.melvovan.module_main.R;

/**
 * Asks for a set of runtime permissions and answers the caller's request code with
 * {@link #PERMISSIONS_GRANTED} (0) when all of them are granted, or {@link #PERMISSIONS_DENIED} (1)
 * otherwise. With showSettingsTip, a refusal first offers the app's settings page.
 */
public class PermissionsActivity extends AppCompatActivity {

    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    private static final String EXTRA_PERMISSIONS = "extra_permissions";
    private static final String EXTRA_SETTINGS_TIP = "extra_settings_tip";
    /**
     * Used only between this activity and the system request; the caller's own code travels
     * separately through startActivityForResult.
     */
    private static final int REQUEST_CODE = 0;

    private String[] permissions;
    /**
     * Set before the first request so later resumes, after the system dialog or the settings page,
     * don't ask again; it is a plain field, so a recreated activity starts at false.
     */
    private boolean requested;

    public static void start(Activity activity, boolean showSettingsTip, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        // The varargs arrive as a String[] extra that onCreate reads back with
        // getStringArrayExtra.
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_SETTINGS_TIP, showSettingsTip);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra becomes an empty array so the later checks and the request never get
        // null.
        if (permissions == null) {
            permissions = new String[0];
        }
        // Leaving by Back counts as a refusal.
        setResult(PERMISSIONS_DENIED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the settings page (or the first resume): done once nothing is missing.
        if (!PermissionsChecker.lacksPermissions(this, permissions)) {
            finishWith(PERMISSIONS_GRANTED);
        } else if (!requested) {
            requested = true;
            // The answer comes back through onRequestPermissionsResult; the requestCode passed
            // there is not checked against REQUEST_CODE.
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system delivers empty arrays when the request is interrupted, so that case counts as
        // a refusal.
        if (grantResults.length == 0) {
            finishWith(PERMISSIONS_DENIED);
            return;
        }
        // One refused entry is enough: results {GRANTED, DENIED} stop at the second entry and
        // never reach the granted finish below.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (getIntent().getBooleanExtra(EXTRA_SETTINGS_TIP, false)) {
                    showSettingsTip();
                } else {
                    finishWith(PERMISSIONS_DENIED);
                }
                return;
            }
        }
        finishWith(PERMISSIONS_GRANTED);
    }

    private void showSettingsTip() {
        // Not cancelable, so Back or an outside tap can't close it; it ends only through one of
        // its two buttons.
        new AlertDialog.Builder(this)
                .setMessage(R.string.home_permission_prompt)
                .setCancelable(false)
                .setPositiveButton(R.string.home_permission_settings, (dialog, which) -> {
                    // Opening the app's details page leaves this activity unfinished; when the
                    // user returns, onResume checks again and finishes granted if everything was
                    // switched on.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                })
                .setNegativeButton(R.string.main_cancel, (dialog, which) -> finishWith(PERMISSIONS_DENIED))
                .show();
    }

    /**
     * setResult comes before finish so the caller receives this code instead of the DENIED default
     * set in onCreate.
     */
    private void finishWith(int result) {
        setResult(result);
        finish();
    }
}
