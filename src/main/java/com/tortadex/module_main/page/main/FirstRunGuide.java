package com.tortadex.module_main.page.main;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.common.app.config.GuideConfig;
import com.melvovan.module_main.R;

import me.goldze.mvvmhabit.utils.SPUtils;

/**
 * The guide shown once, on the first start of the native home (when guides are enabled): how to
 * make a video from a template.
 */
public class FirstRunGuide {

    private static final String KEY_SHOWN = "key_first_run_guide_shown";

    public static void show(Activity activity) {
        if (!GuideConfig.getInstance().isGuideEnabled() || SPUtils.getInstance().getBoolean(KEY_SHOWN, false)) {
            return;
        }
        SPUtils.getInstance().put(KEY_SHOWN, true);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.home_first_run_guide)
                .setPositiveButton(R.string.home_first_run_guide_ok, null)
                .show();
    }
}
