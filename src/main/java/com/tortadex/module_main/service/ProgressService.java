/*
 * Foreground service that registers a receiver for a "close" broadcast when created and posts an
 * ongoing notification with an empty progress bar. onCreate builds the notification, creating its
 * channel first on Android O and later, then promotes the service with startForeground. onDestroy
 * takes the notification down and unregisters the receiver. Tapping the notification opens
 * MainActivity. The receiver only shows a toast on "close"; it does not stop the service. onBind
 * returns null, so the service cannot be bound.
 */
package com.tortadex.module_main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.util.ToastUtil;
import com.tortadex.module_main.page.main.MainActivity;
import com.melvovan.module_main.R;

@Route(path = "/main/progressService")
public class ProgressService extends Service {

    private CloseReceiver closeReceiver;


    /**
     * The null check covers onDestroy running when no receiver was ever stored.
     */
    private void unregisterReceiverSafely(BroadcastReceiver receiver) {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * The receiver is kept in a field so onDestroy can unregister this same instance.
     */
    private void registerCloseReceiver() {
        closeReceiver = new CloseReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close");
        registerReceiver(closeReceiver, intentFilter);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerCloseReceiver();

        // The receiver is registered before the service goes foreground; id 100 names the
        // notification that stopForeground(true) removes later.
        startForeground(100, createForegroundNotification());
    }

    @Override
    public void onDestroy() {
        // Passing true removes the notification as well as leaving the foreground state.
        stopForeground(true);
        unregisterReceiverSafely(closeReceiver);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private Notification createForegroundNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; on older versions the channel id
        // given to the builder is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mNotificationChannel = new NotificationChannel(
                    "notification_channel_id_01"
                    , "Foreground Service Notification"
                    , NotificationManager.IMPORTANCE_HIGH);
            mNotificationChannel.setDescription("Channel description");
            mNotificationChannel.enableLights(true);
            mNotificationChannel.setLightColor(Color.BLUE);

            // If getSystemService returns null, the channel is skipped.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mNotificationChannel);
            }
        }

        // This id must match the channel created above, or on O and later the notification is tied
        // to a channel that does not exist.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id_01");

        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentTitle("ContentTitle");
        builder.setContentText("ContentText");

        // 设置通知时间
        builder.setWhen(System.currentTimeMillis());

        // Max 100, current 0, not indeterminate, so the bar starts empty.
        builder.setProgress(100, 0, false);
        // 设置点击事件
        Intent appIntent = new Intent(this, MainActivity.class);
        // 设置PendingIntent
        builder.setContentIntent(PendingIntent.getActivity(this, 1, appIntent, PendingIntent.FLAG_UPDATE_CURRENT));

        return builder.build();
    }

    /**
     * The filter already limits delivery to "close"; TextUtils.equals also handles a null action
     * without throwing.
     */
    private class CloseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, "close")) {
                ToastUtil.show(GlobalApplication.getAppContext(),"通知栏关闭事件");
            }
        }
    }

}
