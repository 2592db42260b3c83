/*
 * Shows toasts, either as plain system toasts or with custom views placed at the bottom, top or
 * center of the screen. Calls from other threads are routed to the main thread through one static
 * Handler bound to the main looper, which also runs delayed toasts. The top and center variants
 * each keep their last toast in a static field and cancel it before showing a new one, so these
 * methods keep at most one of each on screen.
 */
package com.tortadex.lib_base.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnemex.common.util.DisplayUtil;
import com.melvovan.lib_base.R;
import com.pelnemex.wxshare.util.ViewUtils;

/**
 * @Description: Toast 统一管理类
 */
public class ToastUtil {

    /**
     * Only used to post runnables to the main thread; handleMessage does nothing because no
     * messages are sent to it.
     */
    private static final Handler mainHandler =
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                }
            };

    /**
     * single true means LENGTH_LONG. The context is held until the delay ends.
     */
    public static void showDelay(final Context context, final int toastMessage, final boolean single, long delayTime) {
        // Runs show on the main thread after delayTime milliseconds; a null context then shows
        // nothing.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(context, toastMessage, single);
            }
        }, delayTime);
    }

    public static void showDelay(final Context context, final String toastMessage, final boolean single, long delayTime) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                show(context, toastMessage, single);
            }
        }, delayTime);
    }

    /**
     * 通过线程ID判断并选择Toast加载方式
     *
     * @param context  Context
     * @param resIdMsg 字符资源ID
     */
    public static void showSafe(Context context, int resIdMsg) {
        // A null context is skipped before getString, which needs it.
        if (context != null) {
            showSafe(context, context.getString(resIdMsg), false);
        }
    }

    /**
     * 通过线程ID判断并选择Toast加载方式
     *
     * @param context Context
     * @param msg     字符串
     */
    public static void showSafe(Context context, String msg) {
        showSafe(context, msg, false);
    }

    /**
     * 通过线程ID判断并选择Toast加载方式
     *
     * @param context  Context
     * @param resIdMsg 字符资源ID
     * @param single   单长（true）与单短（false）
     */
    public static void showSafe(Context context, int resIdMsg, boolean single) {
        if (context != null) {
            showSafe(context, context.getString(resIdMsg), single);
        }
    }

    /**
     * 通过线程ID判断并选择Toast加载方式
     *
     * @param context Context
     * @param msg     字符
     * @param single  单长（true）与单短（false）
     */
    public static void showSafe(final Context context, final String msg, final boolean single) {
        if (context != null) {
            // Compares the calling thread with the thread of the context's main looper: on the
            // main thread the toast is shown at once, elsewhere it is posted and shown once the
            // main thread runs it.
            long currentThreadId = Thread.currentThread().getId();
            long mainThreadId = context.getMainLooper().getThread().getId();
            if (currentThreadId == mainThreadId) {
                show(context, msg, single);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        show(context, msg, single);
                    }
                });
            }
        }
    }

    /**
     * Toast显示
     *
     * @param context  Context
     * @param resIdMsg 字符资源ID
     */
    public static void show(Context context, int resIdMsg) {
        if (context != null) {
            show(context, context.getString(resIdMsg), false);
        }
    }

    /**
     * Toast显示
     *
     * @param context Context
     * @param msg     字符
     */
    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    /**
     * Toast显示
     *
     * @param context  Context
     * @param resIdMsg 字符资源ID
     * @param single   单长（true）与单短（false）
     */
    public static void show(Context context, int resIdMsg, boolean single) {
        if (context != null) {
            show(context, context.getString(resIdMsg), single);
        }
    }

    /**
     * Toast显示
     *
     * @param context Context
     * @param msg     字符
     * @param single  单长（true）与单短（false）
     */
    public static void show(Context context, String msg, boolean single) {
        if (context != null) {
            // single true gives LENGTH_LONG, false gives LENGTH_SHORT.
            Toast.makeText(context, msg, single ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static void showAtBottom(Activity context, int resId) {
        String message = context.getString(resId);
        // context must be non-null. The toast is centered, then moved down by a fifth of the
        // display height; e.g. a 2000 px display puts it 400 px below center.
        int screenHeight = context.getWindowManager().getDefaultDisplay().getHeight();
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, screenHeight / 5);
        // Replaces the default look with the rounded dark view built from the same resource id.
        toast.setView(getBlackBackgroundToast(context, resId));
        toast.show();
    }

    private static View getBlackBackgroundToast(Context context, int resId) {
        // Inflated with a null parent because the toast owns the view; the background is a
        // GradientDrawable filled with R.color.black_transparent_80, with 10 dp corners converted
        // to px by ViewUtils.dip2px.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView messageView = (TextView) view.findViewById(R.id.toast_message);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(context.getResources().getColor(R.color.black_transparent_80));
        shape.setCornerRadius(ViewUtils.dip2px(context, 10));
        view.setBackground(shape);
        messageView.setText(resId);
        return view;
    }

    private static View getBlackBackgroundToast(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
        TextView messageView = (TextView) view.findViewById(R.id.toast_message);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(context.getResources().getColor(R.color.black_transparent_80));
        shape.setCornerRadius(ViewUtils.dip2px(context, 10));
        view.setBackground(shape);
        messageView.setText(message);
        return view;
    }

    /**
     * Last toast from showAtTop, kept so the next call can cancel it; it holds the context it was
     * made with.
     */
    private static Toast topToast = null;

    public static void showAtTop(Context context, int messageId) {
        if (context == null) {
            return;
        }
        showAtTop(context, context.getString(messageId));
    }

    public static void showAtTop(Context context, String message) {
        // The negative offset moves the toast up from center by a fifth of the height from
        // DisplayUtil.getMobileHeight, e.g. 2000 px gives 400 px above center.
        int screenHeight = DisplayUtil.getMobileHeight(context);
        // Cancelling the previous toast first stops toasts from queuing, so rapid calls show only
        // the newest message.
        if (topToast != null) {
            topToast.cancel();
            topToast = null;
        }
        topToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        topToast.setGravity(Gravity.CENTER, 0, -screenHeight / 5);
        topToast.setView(getBlackBackgroundToast(context, message));
        topToast.show();
    }

    //显示在中间
    private static Toast centerToast = null;

    public static void showAtCenter(Context context, int messageId) {
        // This overload has no null check, unlike showAtTop, so context must be non-null.
        showAtCenter(context, context.getString(messageId));
    }

    public static void showAtCenter(Context context, String message) {
        if (centerToast != null) {
            centerToast.cancel();
            centerToast = null;
        }
        centerToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        centerToast.setGravity(Gravity.CENTER, 0, 0);
        // Uses the layout_nodata_toast view, which gets no background drawable in code, unlike the
        // top and bottom variants.
        centerToast.setView(getBlackBgToast(context, message));
        centerToast.show();
    }

    private static View getBlackBgToast(Context context, int resId) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_nodata_toast, null);
        TextView messageView = (TextView) view.findViewById(R.id.toast_message);
        messageView.setText(resId);
        return view;
    }

    private static View getBlackBgToast(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_nodata_toast, null);
        TextView messageView = (TextView) view.findViewById(R.id.toast_message);
        messageView.setText(message);
        return view;
    }
}
