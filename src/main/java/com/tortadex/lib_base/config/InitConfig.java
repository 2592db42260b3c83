/*
 * Keeps two decisions in preferences through SPUtils: whether to show a terms dialog and whether
 * to request permissions automatically. The terms flag starts true and stays true until
 * updateShowStatus writes false, so call that once the dialog has been shown. The permission check
 * compares the current time with the timestamp that callers record through
 * setLastAutoApplyPermissions.
 */
package com.tortadex.lib_base.config;

import android.content.Context;

import me.goldze.mvvmhabit.utils.SPUtils;

public class InitConfig {
    public static class TermsDialogHelper {
        private static final String FLAG_SHOW_TERMS_DIALOG = "FLAG_SHOW_TERMS_DIALOG";

        /**
         * 是否需要弹出弹框
         * 默认全部弹框，但是只弹一次
         * 如果当前渠道不需要弹出，则取消弹框
         * */

        public static boolean shouldShowTermsDialog(Context context) {
            try {
                // A missing key reads as true, so the dialog shows on first run; any exception
                // from the store makes the method return false.
                boolean isFirstShow = SPUtils.getInstance().getBoolean(FLAG_SHOW_TERMS_DIALOG, true);
                if (shouldShowTermsChannel(context) && isFirstShow) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        public static void updateShowStatus() {
            SPUtils.getInstance().put(FLAG_SHOW_TERMS_DIALOG, false);
        }

        public static boolean shouldShowTermsChannel(Context context) {
            return true;
        }
    }

    public static class PermissionHelper{
        private static final String LAST_AUTO_APPLY_PERMISSIONS_TIME = "LAST_AUTO_APPLY_PERMISSIONS_TIME";

        public static void setLastAutoApplyPermissions(long time){
            SPUtils.getInstance().put(LAST_AUTO_APPLY_PERMISSIONS_TIME,time);
        }

        public static boolean shouldAutoApplyPermissions(Context context){
            if (TermsDialogHelper.shouldShowTermsChannel(context)){
                long lastApplyTime = SPUtils.getInstance().getLong(LAST_AUTO_APPLY_PERMISSIONS_TIME);
                long currentTime = System.currentTimeMillis();

                // Needs more than 30 minutes (30 * 60 * 1000 = 1,800,000 ms) since the recorded
                // time; a current time at or before the stored one gives false.
                if (currentTime > lastApplyTime && (currentTime - lastApplyTime) > 30 * 60 * 1000){
                    return true;
                }
                return false;
            }
            // When the channel check is false, permissions are applied with no time limit.
            return true;
        }
    }
}
