/*
 * Runs as a foreground service so the app keeps a visible notification for as long as the service
 * lives. On creation it builds that notification and promotes itself to the foreground with it. On
 * Android O and later it first registers a high-importance channel. On destruction it leaves the
 * foreground and removes the notification.
 */
package com.tortadex.module_main.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.tortadex.module_main.page.main.MainActivity;
import com.melvovan.module_main.R;

/**
 * 通知栏服务
 */
public class NotificationService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only when started.
        return null;
    }

    private Notification createForegroundNotification() {

        String CHANNEL_ONE_ID = "notification_channel_id_01";
        String CHANNEL_ONE_NAME = "Foreground Service Notification";

        NotificationManager notificationManager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        // Notification channels exist only from Android O on, and the channel id given to the
        // builder has no effect on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("Channel description");
            //LED灯
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ONE_ID);
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentTitle("ContentTitle");
        builder.setContentText("ContentText");
        /**设置通知时间*/
        builder.setWhen(System.currentTimeMillis());

        // Maximum 100, current 0 and determinate give an empty progress bar, and nothing in this
        // service advances it.
        builder.setProgress(100, 0, false);
        // Tapping the notification opens MainActivity, and FLAG_UPDATE_CURRENT reuses a pending
        // intent with request code 1 while replacing its extras.
        builder.setContentIntent(PendingIntent.getActivity(this, 1, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The id must be non-zero for startForeground, and it ties this notification to the
        // service.
        startForeground(100, createForegroundNotification());
    }

    @Override
    public void onDestroy() {
        // Passing true also removes the notification before the service is torn down.
        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
