/*
 * Applies WebView settings. It enables remote content debugging only for debuggable builds and
 * turns on file-URL access through reflective setter calls.
 */
package com.tortadex.lib_base.helper;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.pelnemex.common.logger.Logger;
import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper;

import java.lang.reflect.Method;

public class WebViewHelper {
    private static final String TAG = "WebViewHelper";
    /**
     * HOME_ACCOUNT_URL is the same string as ASSET_HOME_ACCOUNT_URI, a page inside the app's
     * packaged assets.
     */
    public static final String ASSET_ROOT = "file:///android_asset";
    public static final String ASSET_HOME_ACCOUNT_URI = ASSET_ROOT + "/account/index.html";
    public static final String HOME_ACCOUNT_URL = ASSET_HOME_ACCOUNT_URI;

    public static void initSetting(WebView WV_Content) {
        // The debuggable flag in the app's ApplicationInfo decides whether content debugging is
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(
                    (WV_Content.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        WebSettings settings = WV_Content.getSettings();

        // The setter is looked up by name on the runtime settings class and called through
        // AsmPrivacyHookHelper.invoke with the argument true.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Class<?> clazz = settings.getClass();
                Method method = clazz.getMethod(
                        "setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    AsmPrivacyHookHelper.invoke(method, settings, new Object[]{true});
                }
            }
        } catch (Exception ex) {
            // setAllowFileAccessFromFileURLs is tried the same way only when the first lookup or
            // call throws; a second failure is only logged.
            Logger.e(ex, "WebViewHelper setAllowUniversalAccessFromFileURLs exception:");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Class<?> clazz = settings.getClass();
                    Method method = clazz.getMethod(
                            "setAllowFileAccessFromFileURLs", boolean.class);
                    if (method != null) {
                        AsmPrivacyHookHelper.invoke(method, settings, new Object[]{true});
                    }
                }
            } catch (Exception e) {
                Logger.e(e, "WebViewHelper setAllowFileAccessFromFileURLs exception:");
            }
        }
    }
}
