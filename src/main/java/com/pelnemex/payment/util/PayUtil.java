/*
 * Checks whether WeChat, Google Play services and the Google Play store are usable on the device,
 * and builds the JSON of user and device details that goes with a Google Play purchase. The two
 * package checks share isAppInstalled, which asks the PackageManager for the package and reads
 * NameNotFoundException as not installed. A null context makes all three checks return false
 * rather than throw.
 */
package com.pelnemex.payment.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.pelnemex.common.DeviceUtil;
import com.tortadex.lib_base.util.LanguageUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>描述：支付环境检查与上报参数 </p>
 */
public class PayUtil {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String GOOGLE_PLAY_PACKAGE = "com.android.vending";

    public static boolean isWeChatInstalled(Context context) {
        return isAppInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isGoogleServicesInstalled(Context context) {
        if (context == null) {
            return false;
        }
        // Only ConnectionResult.SUCCESS counts, so any other state the library reports, such as an
        // update being required, gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean isGooglePlayInstalled(Context context) {
        return isAppInstalled(context, GOOGLE_PLAY_PACKAGE);
    }

    /**
     * Client information sent with a Google Play purchase ("custom"), so the server can tie the
     * order to the user (identity token) and the device.
     */
    public static JSONObject buildCustomJson(Context context, String identityToken) throws JSONException {
        // Android's JSONObject.put removes the key when the value is null, so a null identityToken
        // or device id leaves that key out of the JSON rather than failing.
        JSONObject custom = new JSONObject();
        custom.put("identity_token", identityToken);
        custom.put("device_id", DeviceUtil.getNewDeviceId(context));
        custom.put("app_version", DeviceUtil.getVersionName(context));
        custom.put("device_model", Build.MODEL);
        custom.put("os_version", Build.VERSION.RELEASE);
        custom.put("language", LanguageUtil.getQueryLanguage());
        return custom;
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        if (context == null) {
            return false;
        }
        try {
            // Flags 0 asks for the bare package info; only whether the lookup succeeds matters
            // here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
