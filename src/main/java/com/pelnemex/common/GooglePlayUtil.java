/*
 * Checks installed packages, opens Google Play pages and starts the APK installer. Each launch
 * goes through the private startActivity, which adds FLAG_ACTIVITY_NEW_TASK for contexts that are
 * not an Activity and logs, rather than throws, when no activity answers. On Android N and later,
 * files are shared through the app's FileProvider, whose authority getAuthority derives from the
 * package name.
 */
package com.pelnemex.common;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Installed-app checks, Google Play jumps, APK install and the app's FileProvider.
 */
public class GooglePlayUtil {

    private static final String GOOGLE_PLAY_PKG = "com.android.vending";
    private static final String MARKET_DETAILS = "market://details?id=";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    /**
     * Null or empty input gives false without a lookup. An absent package makes getPackageInfo
     * throw NameNotFoundException, which becomes false.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || packageName == null || packageName.isEmpty()) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in the Google Play app, or in the browser when Play is absent.
     */
    public static void jumpToAppStore(Context context, String packageName) {
        // The intent starts with the market link. With Play installed it is pinned to the Play
        // app; otherwise its data is replaced by the https details page so a browser can open it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + packageName));
        if (isAppInstalled(context, GOOGLE_PLAY_PKG)) {
            intent.setPackage(GOOGLE_PLAY_PKG);
        } else {
            intent.setData(Uri.parse(WEB_DETAILS + packageName));
        }
        startActivity(context, intent);
    }

    /**
     * Opens a play.google.com details URL in the Google Play app when installed, else in the
     * browser.
     */
    public static void jumpToWebGooglePlayByUrl(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (isAppInstalled(activity, GOOGLE_PLAY_PKG)) {
            intent.setPackage(GOOGLE_PLAY_PKG);
        }
        try {
            // Called directly so a failure of the pinned Play app can be caught. The package is
            // then cleared and the retry goes to any handler, through the helper that swallows a
            // second failure.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            startActivity(activity, intent);
        }
    }

    /**
     * Starts the system installer for the APK file.
     */
    public static void installApk(Context context, File apkFile) {
        // A null or missing file returns silently without starting anything.
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Set unconditionally, since the caller's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // From API 24, passing a file URI to another app throws FileUriExposedException, so a
        // content URI with a read grant is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = getAuthorityUri(context, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(context, intent);
    }

    /**
     * @return the authority of the app's FileProvider: the package name plus ".fileProvider"
     */
    public static String getAuthority(Context context) {
        // Must equal the authority declared for the FileProvider in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        return context.getPackageName() + ".fileProvider";
    }

    public static Uri getAuthorityUri(Context context, File file) {
        return FileProvider.getUriForFile(context, getAuthority(context), file);
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
