/*
 * Checks whether certain third-party apps are installed; each method passes one fixed package name
 * to GooglePlayUtil.isAppInstalled and returns its answer unchanged.
 */
package com.pelnemex.auth.util;

import android.content.Context;

import com.pelnemex.common.GooglePlayUtil;

public class AuthUtil {


    public static boolean isWeChatInstalled(Context context) {
        return GooglePlayUtil.isAppInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQInstalled(Context context) {
        return GooglePlayUtil.isAppInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isDingTalkInstalled(Context context) {
        return GooglePlayUtil.isAppInstalled(context, "com.alibaba.android.rimet");
    }
}
