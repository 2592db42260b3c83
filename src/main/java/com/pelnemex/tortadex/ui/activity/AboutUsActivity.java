/*
 * Shows the about screen: the layout, a version line filled from the package manager's record of
 * this app, and a close icon and back key that both call finishWithSlide.
 */
package com.pelnemex.tortadex.ui.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelnemex.tortadex.R;

/**
 * 关于我们: the app name and the installed version, opened from the user centre.
 */
public class AboutUsActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView versionText = findViewById(R.id.tv_version);
        try {
            // Flags 0 asks for no extra package data; only versionName is read, and it is
            // formatted into the about_us_version string.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(getString(R.string.about_us_version, info.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version line is hidden rather than
            // left empty.
            versionText.setVisibility(View.GONE);
        }
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSlide();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithSlide();
    }
}
