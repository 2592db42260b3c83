package com.pelnemex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.pelnemex.common.function.DeviceInfoUtil;
import com.pelnemex.common.safe.MD5;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Device id, app version, signing-key check and ROM checks.
 */
public class DeviceUtil {

    private static final String SP_NAME = "common_device";
    private static final String KEY_DEVICE_ID = "new_device_id";
    /**
     * Manifest meta-data holding the SHA-1 fingerprint (hex, colons optional) of the developer's
     * signing certificate.
     */
    private static final String META_DEV_KEY_SIGNATURE = "dev_key_signature";

    private static String sDeviceId;

    /**
     * A stable id for this install on this device: the MD5 of ANDROID_ID (or of a random UUID when
     * there is none), kept in preferences so it stays the same.
     */
    @SuppressLint("HardwareIds")
    public static synchronized String getNewDeviceId(Context context) {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, "");
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(androidId)) {
                androidId = UUID.randomUUID().toString();
            }
            id = MD5.getMD5(androidId + Build.SERIAL + Build.MODEL);
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        sDeviceId = id;
        return id;
    }

    public static String getVersionName(Context context) {
        return DeviceInfoUtil.getVersionName(context);
    }

    /**
     * @return true when the app is signed with the developer's key, i.e. the SHA-1 of one of its
     * signing certificates equals the manifest's dev_key_signature; false when it differs or no
     * fingerprint is configured
     */
    @SuppressWarnings("deprecation")
    public static boolean isDevKeySignature(Context context) {
        if (context == null) {
            return false;
        }
        String expected = DeviceInfoUtil.getAppMetaData(context, META_DEV_KEY_SIGNATURE).replace(":", "").trim();
        if (TextUtils.isEmpty(expected)) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null) {
                return false;
            }
            for (Signature signature : info.signatures) {
                if (expected.equalsIgnoreCase(sha1(signature.toByteArray()))) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * @return true on Huawei's EMUI (the system property ro.build.version.emui is set)
     */
    public static boolean isEMUI() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            String emui = (String) get.invoke(null, "ro.build.version.emui", "");
            return !TextUtils.isEmpty(emui);
        } catch (Exception e) {
            return false;
        }
    }

    private static String sha1(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
