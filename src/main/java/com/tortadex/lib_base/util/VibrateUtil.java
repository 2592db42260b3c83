/*
 * Starts and stops device vibration, with a static flag set by both vibrate methods.
 */
package com.tortadex.lib_base.util;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

public class VibrateUtil {
    private static boolean isVibrating = false;

    //手机震动，开始
    public static void vibrate(Context context, long milliseconds){
        Vibrator vib = (Vibrator)context.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
        isVibrating = true;
    }

    /**
     * Sets isVibrating, so vibrateCancel stops a pattern started here.
     */
    public static void vibrate(Context context, long[] pattern,int isRepeat){
        Vibrator vib = (Vibrator)context.getSystemService(Service.VIBRATOR_SERVICE);
        // isRepeat is the pattern index to repeat from; -1 plays the pattern once.
        vib.vibrate(pattern, isRepeat);
        isVibrating = true;
    }

    //停止震动
    public static void vibrateCancel(Context context) {
        Vibrator vib = (Vibrator)context.getSystemService(Service.VIBRATOR_SERVICE);
        // cancel runs only after a vibrate call here has set the flag; the flag stays set after a
        // one-off vibration ends.
        if (isVibrating){
            vib.cancel();
            isVibrating = false;
        }

    }
}
