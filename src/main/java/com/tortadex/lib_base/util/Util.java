/*
 * Collects unrelated helpers: a shared toast, duration formatting and parsing, a click-rate guard,
 * list deep copy and joining, keyboard-hide hit testing, a foreground-process check, and splitting
 * an int into bytes or 16-bit halves. Two static fields hold state shared by all callers: the
 * reused Toast and the last accepted click time. The other methods work only on their arguments.
 */
package com.tortadex.lib_base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class Util {

    private static final String TAG = "Util";

    //获取TextView中光标的具体位置。
    private float getTextViewSelectionX(TextView textView, int sel) {
        Layout layout = textView.getLayout();
        Rect bounds = new Rect();
        int line = layout.getLineForOffset(sel);
        layout.getLineBounds(line, bounds);
        return layout.getPrimaryHorizontal(sel);
    }

    /**
     * One Toast reused by both showToast overloads; after the first call it keeps the context it
     * was created with and only its text changes.
     */
    private static Toast toast;

    public static void showToast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    public static void showToast(Context context, int message) {
        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    //时间格式化，毫秒转字符串
    public static String formatDuring(long mss) {
        // e.g. 3723456 ms: 3723 s gives 1 h, 2 min, 3 s, and the 456 ms left gives tenths 4, so
        // the result is 01:02:03.4; under an hour, 65300 ms gives 01:05.3.
        long seconds = mss / 1000;
        int hours = ((Long) (seconds / 3600)).intValue();
        int minutes = ((Long) (seconds % 3600 / 60)).intValue();
        int sec = ((Long) (seconds % 3600 % 60)).intValue();

        // Only the tenths digit of the leftover milliseconds is kept; the rest is truncated.
        int m = ((Long)((mss % 1000) / 100)).intValue();

        if (hours > 0) {
            return String.format("%02d:%02d:%02d.%d", hours, minutes, sec, m);
        } else {
            return String.format("%02d:%02d.%d", minutes, sec, m);
        }
    }

    /**
     * Same split as formatDuring without tenths, e.g. 65300 ms gives 01:05.
     */
    public static String formatDuring2(long mss) {
        long seconds = mss / 1000;
        int hours = ((Long) (seconds / 3600)).intValue();
        int minutes = ((Long) (seconds % 3600 / 60)).intValue();
        int sec = ((Long) (seconds % 3600 % 60)).intValue();

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, sec);
        } else {
            return String.format("%02d:%02d", minutes, sec);
        }
    }

    public static long str2duration(String strTime) {
        // Each colon part is read as a base-60 digit: 01:02:03 gives ((1*60)+2)*60+3 = 3723 s,
        // returned as 3723000 ms; a non-numeric part throws NumberFormatException.
        String[] parts = strTime.split(":");
        long total = 0;

        for (int i = 0; i < parts.length; ++i) {
            total = total * 60 + Integer.parseInt(parts[i]);
        }
        return total * 1000;
    }

    private static long lastClickTime;

    /**
     * Returns true for a call within 500 ms of the last accepted one; such calls don't move
     * lastClickTime, so the window runs from the last false result.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    //useful for deep copy, Java objects serialization need to implements the Serializable interface.
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Serializes the whole list to bytes and reads it back, so the list and every element must
        // be Serializable or writeObject throws.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
        objectOutputStream.writeObject(src);

        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
        ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
        List<T> dest = (List<T>) objectInputStream.readObject();
        return dest;
    }

    //判断是否要隐藏键盘
    public static boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // The field's window position is compared with the event coordinates; a touch strictly
            // inside returns false, on or beyond an edge true, and any view that is not an
            // EditText returns false.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //把 List 中的元素转换为 String 类型，意思是只能转易于拼接或接进行转换的对象 e.g. String Int等
    public static String listToString(List arrays, char split) {
        // e.g. [1, 2, 3] with ',' gives 1,2,3; an empty list gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < arrays.size(); ++i) {
            stringBuilder.append(arrays.get(i));
            if (i < arrays.size() - 1) {
                stringBuilder.append(split);
            }
        }
        return stringBuilder.toString();
    }

    //判断当前应用是否在前台
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device
        String packageName = context.getPackageName();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // The process list comes through AsmPrivacyHookHelper; null gives false.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = AsmPrivacyHookHelper.getRunningAppProcesses(activityManager);
        if (appProcesses == null)
            return false;

        // Only a process named exactly as the package and at IMPORTANCE_FOREGROUND counts.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    //int 转 byte[] 8 bit
    public static byte[] intToByte(int number){
        // Least significant byte first: 0x12345678 gives 0x78, 0x56, 0x34, 0x12.
        byte[] data = new byte[4];
        data[0] = (byte) (number & 0xff);// 最低位低8bit
        data[1] = (byte) ((number >> 8) & 0xff);// 次低位
        data[2] = (byte) ((number >> 16) & 0xff);// 次高位
        data[3] = (byte) ((number >> 24) & 0xff);// 最高位
        return data;
    }

    // int 转 10进制 int[2] (16bit)
    public static int[] intTointArray(int number){
        int[] data = new int[2];
        // High and low 16 bits, each masked to 0..65535: 0x12345678 gives 0x1234 and 0x5678, and
        // -1 gives 0xFFFF twice.
        data[0] = (number >> 16) & 0xffff;
        data[1] = number & 0xffff;
        return data;
    }
}
