/*
 * Shows one custom-layout notification that follows a video download from start to finish.
 * onDownloadProgress is the only entry point. Its first call, or any call with percent 0, clears
 * the old state and rebuilds it: initRemoteViews builds the layout and starts loading the cover,
 * then initNotification creates the channel and a builder that uses that layout. Later calls
 * either update the progress bar or switch the layout to a completed state, and each of these
 * re-posts the notification under the same id. The reset call itself posts nothing, so the
 * notification first appears on the next progress update.
 */
package com.tortadex.module_main.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tortadex.module_main.reciever.NotificationBroadcastReceiver;
import com.melvovan.module_main.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VideoDownloadManager {
    private final String TAG = "VideoDownloadManager";
    /**
     * 渠道id[Android8.0(使用8.0特性)需要设置]
     */
    private static final String CHANNEL_ID = "VIDEO_DOWNLOAD";
    /**
     * The same id is used for every notify call, so each update replaces the one notification
     * already shown instead of adding a new one.
     */
    private static final int NOTIFY_ID = 401;

    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * builder, layout and notification state.
     */
    private static VideoDownloadManager mSingleInstance;

    private NotificationCompat.Builder mBuilder;
    private RemoteViews mRemoteViews;
    private Notification mNotification;
    private Context mContext;
    NotificationManager mNotificationManager;

    private VideoDownloadManager(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold on to
        // an activity passed in by a caller.
        this.mContext = context.getApplicationContext();

    }

    public static VideoDownloadManager getInstance(Context context) {
        if (mSingleInstance == null) {
            mSingleInstance = new VideoDownloadManager(context);
        }
        return mSingleInstance;
    }

    private void initNotification() {
        // Channels exist only from Android 8.0 (API 26), which is what the check against N_MR1
        // (API 25) selects. The channel turns off sound, vibration, lights and badges so frequent
        // progress updates stay silent.
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    mContext.getApplicationContext().getPackageName(),
                    NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(false);
            channel.setSound(null, null);
            channel.enableVibration(false);
            mNotificationManager.createNotificationChannel(channel);
        }
        mBuilder = new NotificationCompat.Builder(mContext, CHANNEL_ID);
        // setOngoing stops the user swiping the notification away while it is shown, and
        // VISIBILITY_SECRET hides it on the lock screen.
        mBuilder.setWhen(System.currentTimeMillis())
                .setAutoCancel(true).setVisibility(NotificationCompat.VISIBILITY_SECRET)
                .setOngoing(true);

        // setContent takes whatever mRemoteViews holds at this moment, so initRemoteViews must
        // already have run, as onDownloadProgress ensures.
        mBuilder.setSmallIcon(R.mipmap.logo).setContent(mRemoteViews);
    }


    private void initRemoteViews(String url, String title) {
        mRemoteViews = new RemoteViews(mContext.getPackageName(), R.layout.main_notification_video_download);
        mRemoteViews.setTextViewText(R.id.tv_title, title);

        //加载圆角Bitmap
        Glide.with(mContext)
                .asBitmap()
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(30))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A release during the load sets mRemoteViews to null, and this check
                        // keeps the late callback from writing into it.
                        if (mRemoteViews != null) {
                            mRemoteViews.setImageViewBitmap(R.id.iv_cover, resource);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Glide calls this when it clears the target, and the cover falls back to
                        // the placeholder image.
                        if (mRemoteViews != null) {
                            mRemoteViews.setImageViewResource(R.id.iv_cover, R.mipmap.icon_perfer_placeholder);
                        }

                    }
                });

        Intent cancel = new Intent(mContext, NotificationBroadcastReceiver.class);
        cancel.setAction(NotificationBroadcastReceiver.ACTION_DOWNLOAD_CANCELLED);

        // The cancel intent and the completed intent share request code 0 but carry different
        // actions, so they stay two separate PendingIntents. FLAG_UPDATE_CURRENT refreshes this
        // one on each rebuild.
        PendingIntent pendingCancel = PendingIntent.getBroadcast(mContext, 0,
                cancel, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mRemoteViews.setOnClickPendingIntent(R.id.tv_cancel, pendingCancel);
    }

    /**
     * Truncates the percent for display and for the bar, whose maximum is 100. For example, 42.7
     * shows "42%" and fills 42 of 100, and then the notification is re-posted.
     */
    private void updateRemoteViews(double percent, String title) {
        Log.d(TAG, percent + "");
        mRemoteViews.setTextViewText(R.id.tv_progress, (int) percent + "%");
        mRemoteViews.setProgressBar(R.id.pb_download, 100, (int) percent, false);
        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());

    }

    /**
     * A call with isLoading true updates progress. A call with isLoading false turns the layout
     * into the finished state, so callers must have made the reset call (percent 0) first, because
     * mRemoteViews and mBuilder are used without a check here.
     */
    public void onDownloadProgress(boolean isLoading, String title, String cover, int percent, String videoUrl) {

        if (mNotificationManager == null || percent == 0) {
            release();
            initRemoteViews(cover, title);
            initNotification();
        } else {
            if (isLoading) {
                updateRemoteViews(percent, title);
            } else {
                // On completion the progress row is hidden, the cancel button is relabelled to
                // open the gallery, a minute-precision timestamp is shown, and the button's click
                // is rewired to the completed action.
                mRemoteViews.setViewVisibility(R.id.rl_progress, View.INVISIBLE);
                mRemoteViews.setViewVisibility(R.id.tv_progress, View.INVISIBLE);
                mRemoteViews.setTextViewText(R.id.tv_cancel, mContext.getText(R.string.key_open_gallery));
                mRemoteViews.setTextColor(R.id.tv_cancel, Color.parseColor("#579CFF"));
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                String date = dateFormat.format(new Date());
                mRemoteViews.setTextViewText(R.id.tv_date, date);
                mRemoteViews.setViewVisibility(R.id.tv_date, View.VISIBLE);

                Intent completed = new Intent(mContext, NotificationBroadcastReceiver.class);
                completed.setAction(NotificationBroadcastReceiver.ACTION_DOWNLOAD_COMPLETED);

                PendingIntent pendingCompleted = PendingIntent.getBroadcast(mContext, 0,
                        completed, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                mRemoteViews.setOnClickPendingIntent(R.id.tv_cancel, pendingCompleted);

                mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
                Log.d(TAG, "COMPLETE");
            }


        }
    }

    /**
     * cancelAll removes every notification this app has posted, not only NOTIFY_ID. Setting the
     * manager to null makes the next onDownloadProgress call rebuild everything.
     */
    public void release() {
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
            mNotificationManager = null;
        }
        if (mBuilder != null) {
            mBuilder = null;
        }
        if (mRemoteViews != null) {
            mRemoteViews = null;
        }
    }
}
