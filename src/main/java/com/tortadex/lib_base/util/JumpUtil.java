package com.tortadex.lib_base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Jumps into other apps.
 */
public class JumpUtil {

    /**
     * Opens QQ on the "join group" page of the group with this key. False when QQ is not
     * installed (nothing handles the link).
     */
    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
