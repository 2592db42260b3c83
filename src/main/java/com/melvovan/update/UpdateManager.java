/*
 * Checks for a newer app version, asks the user with UpdateDialog, downloads the APK into the
 * application's cache directory and installs it, reporting progress in one status-bar
 * notification. The constructor builds the notification and an UpdateHelper and attaches an
 * IUpdateListener to it; isUpdate starts the check, and the listener callbacks drive the dialog,
 * the notification and the install. The notification's tap and delete actions are broadcasts back
 * to mNotifyBReceiver, which is registered when the user accepts the download and unregistered
 * after install or removal. autoCheckUpdate throttles automatic checks with a saved timestamp.
 */
package com.melvovan.update;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.pelnemex.common.GooglePlayUtil;
import com.pelnemex.common.LanguageMap;
import com.pelnemex.common.LocalEnvUtil;
import com.pelnemex.common.network.NetWorkUtil;
import com.pelnemex.common.storage.PreferenceUtil;
import com.melvovan.ServerFacadeApplication;
import com.melvovan.client.R;
import com.melvovan.client.update.IUpdateListener;
import com.melvovan.client.update.UpdateHelper;
import com.melvovan.client.update.VersionModel;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateManager {
    /**
     * Key in the "base_info" preference group for the last automatic check time, in epoch
     * milliseconds.
     */
    public static final String LAST_CHECK_TIME_KEY = "LAST_CHECK_TIME_KEY";
    public static final String LATEST_CHECK_VERSION_KEY = "LATEST_CHECK_VERSION_KEY";
    // 设置间隔6小时
    public static final long INTERVAL_THRESHOLD = 24 * 3600 * 1000 / 4;    //两次请求之间的时间间隔，单位ms

    /**
     * One action for every notification broadcast; the int extra under INTENT_ID_TAG selects one
     * of the three ids below.
     */
    private static final String ACTION_UPDATE = "com.pelnemex.notifications.update.intent.action";//状态栏动作标识
    private static final String INTENT_ID_TAG = "intent_id_tag";
    private static final int INTENT_DELETE_ID = 1;//状态栏删除
    private static final int INTENT_REDOWN_ID = 2;//状态栏重新下载
    private static final int INTENT_INSTALL_ID = 3;//状态栏安装

    private UpdateHelper mHelper;
    /**
     * Stays null until a check finds an update; download and retry both read it.
     */
    private VersionModel.DataBean mConfig;

    private Context mContext;
    private Activity mActivity;
    // 检查更新对话框圈圈
    private ProgressDialog mProgressDialog;
    // 状态栏通知栏
    private NotificationManager mNotificationManager;
    /**
     * Shared builder that the download callbacks keep changing and reposting under mNotifyId.
     */
    private NotificationCompat.Builder mBuilder;
    private final String notify_channel_id = "313";//状态栏，必须是字符串
    // 存储路径
    private String mSavePath;
    // 另存文件名称
    private String mSaveName = "upgrade.apk";
    private boolean bAutoCheck = false;
    /**
     * Single id for every notify and cancel, so each post replaces the same status-bar entry.
     */
    private int mNotifyId = 106;
    // 最近一次自动检测的实例
    private static WeakReference<UpdateManager> sAutoUpdateManager;

    /**
     * mContext must be set before createNotification uses it, and mHelper must exist before the
     * constructor calls registerListener.
     */
    private void init(Activity activity) {

        this.mActivity = activity;
        mContext = activity.getApplicationContext();
        // 获取存储路径
        mSavePath = ServerFacadeApplication.getInstance().getCacheDir();
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        createNotification();
        mHelper = new UpdateHelper(mContext);

    }


    public UpdateManager(final Activity activity, final int... customLayouts) {
        init(activity);
        // 注册监听器
        registerListener(customLayouts);
    }

    public static void autoCheckUpdate(Activity activity) {
        // Passes -1 as the layout, which UpdateDialog treats as its default layout.
        autoCheckUpdate(activity, -1);
    }

    public static void autoCheckUpdate(Activity activity, int... customLayouts) {

        long lastTime = PreferenceUtil.getInstance().getLong("base_info", LAST_CHECK_TIME_KEY, 0);
        // INTERVAL_THRESHOLD is 24*3600*1000/4 = 21,600,000 ms (6 hours): a last check at 09:00
        // and now 14:00 is 5 hours, so the method returns. A saved time in the future is reset to
        // 0 so the check proceeds.
        long nowTime = System.currentTimeMillis();
        //避免时间出现问题
        if (lastTime > nowTime) {
            lastTime = 0;
        }

        //如果距上一次检测版本的时间小于时间间隔，则不检测
        if ((nowTime - lastTime) <= INTERVAL_THRESHOLD) {
            return;
        }

        // Without Wi-Fi it returns before saving the time, so the next call tries again.
        if (!NetWorkUtil.isWifiConnect(activity)) {
            return;
        }
        // Saved before checking, so a failed check also waits the full interval.
        PreferenceUtil.getInstance().putLong("base_info", LAST_CHECK_TIME_KEY, nowTime);
        // The previous automatic instance gets its receiver unregistered and its activity cleared,
        // so a late result from it shows no dialog.
        UpdateManager previous = sAutoUpdateManager != null ? sAutoUpdateManager.get() : null;
        if (previous != null) {
            previous.releaseReceiver();
        }
        UpdateManager updateManager = new UpdateManager(activity, customLayouts);
        sAutoUpdateManager = new WeakReference<>(updateManager);
        updateManager.isUpdate(true);
    }


    /**
     * 注册监听器
     */
    private void registerListener(final int... customLayouts) {
        mHelper.setUpdateListener(new IUpdateListener() {
            @Override
            public void onStartCheckConfig() {
            }

            @Override
            public void onEndCheckConfig(int result, Object obj) {
                // Only result 1 is handled, with obj holding the version data; any other result
                // does nothing.
                if (result == 1) {
                    mConfig = (VersionModel.DataBean) obj;
                    final String title = mContext.getString(R.string.server_update_dialog_title) + " (v" + mConfig.version + ")";
                    String changeLog;
                    if (TextUtils.isEmpty(mConfig.changelog)) {
                        changeLog = null;
                    } else {
                        // The device locale is mapped to the server's language code, falling back
                        // to English when no text exists for it.
                        String localedLanguage = LocalEnvUtil.getLocalLanguageCountry();
                        String serverLC = LanguageMap.androidLCToServerLC(localedLanguage);
                        changeLog = mConfig.getChangeLog(serverLC);
                        if (TextUtils.isEmpty(changeLog)) {
                            // 无相应语言时，取英语
                            changeLog = mConfig.getChangeLog("en");
                        }
                    }


                    // No dialog once the activity is finishing or was cleared by releaseReceiver.
                    if (mActivity == null || mActivity.isFinishing()) {
                        return;
                    }
                    final UpdateDialog updateDialog = new UpdateDialog(mActivity);
                    // An empty array, from a constructor call without layouts, keeps the default
                    // layout.
                    if (customLayouts.length > 0)
                        updateDialog.setCustomLayout(customLayouts[0]);
                    updateDialog.setData(title, changeLog);
                    // 取消监听
                    updateDialog.setCancelListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                        }
                    });
                    // 更新监听
                    updateDialog.setOkListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            updateDialog.dismiss();
                            // The receiver is registered before downloading so the notification's
                            // broadcasts reach it; the notification is posted only if downloadApk
                            // returns true.
                            initNotifyReceiver();
                            boolean bDown = mHelper.downloadApk(mConfig, mSavePath, mSaveName);
                            if (bDown) {
                                mNotificationManager.notify(mNotifyId, mBuilder.build());
                            }

                        }
                    });
                    updateDialog.show();
                }
            }

            @Override
            public void onNoUpdate() {
                // Manual checks report "already newest" with a toast; automatic ones stay silent.
                if (!bAutoCheck) {
                    Toast.makeText(mContext, mContext.getString(R.string.server_update_version_newest), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStartDownload() {

            }

            @Override
            public void onDownloadProgress(int current, int total) {
                // Multiplying as long keeps large sizes from overflowing int: 512 of 2048 gives
                // 51200/2048 = 25, shown as "25%", clamped to 0..100.
                int value = (int) (current * 100L / total);
                int progressRate = Math.max(Math.min(value, 100), 0);
                String progressStr = (progressRate) + "%";
                final String str = mContext.getString(R.string.server_update_notify_title_downloading);

                mBuilder.setContentTitle(str).setContentText(mContext.getString(R.string.server_update_notify_download_progress) + progressStr);
                // During the download a tap uses the placeholder intent, replacing any earlier
                // retry or install broadcast.
                mBuilder.setContentIntent(getDefaultIntent(0));
                mBuilder.setProgress(100, progressRate, false);
                mNotificationManager.notify(mNotifyId, mBuilder.build()); // 显示通知
            }

            @Override
            public void onDownloadFinish() {
                String str = mContext.getString(R.string.server_update_notify_title_download_finish);
                mBuilder.setContentTitle(str).setContentText(mContext.getString(R.string.server_update_notify_click_install));
                mBuilder.setProgress(100, 100, false);
                // A tap now sends the install broadcast and removes the notification; installation
                // also starts right away.
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(getInstallIntent());
                mNotificationManager.notify(mNotifyId, mBuilder.build()); // 显示通知
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();

                // 安装
                installAPK();
            }

            @Override
            public void onDownloadFail() {
                // The title changes and a tap becomes the retry broadcast, while the progress bar
                // keeps its last value.
                mHelper.cancelDownload();

                final String str = mContext.getString(R.string.server_update_notify_title_download_fail);
                mBuilder.setContentTitle(str);
                mBuilder.setContentIntent(getRedownIntent());
                mNotificationManager.notify(mNotifyId, mBuilder.build());
                Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelDownload() {
            }
        });
    }

    private void releaseReceiver() {
        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // as when the download was never accepted; that is printed and ignored.
        try {
            mContext.unregisterReceiver(mNotifyBReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        mActivity = null;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mContext.unregisterReceiver(mNotifyBReceiver);
    }

    /**
     * 状态栏button行为监听
     */
    public BroadcastReceiver mNotifyBReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing id extra reads as -1 and falls to default.
            if (intent.getAction().equals(ACTION_UPDATE)) {
                int type = intent.getIntExtra(INTENT_ID_TAG, -1);
                switch (type) {
                    case INTENT_INSTALL_ID:
                        installAPK();
                        releaseReceiver();
                        break;
                    // Sent when the user swipes the notification away; after unregistering,
                    // control falls through into default, which breaks.
                    case INTENT_DELETE_ID:
                        if (mHelper != null) {
                            mHelper.cancelDownload();
                        }
                        releaseReceiver();
                    default:
                        break;
                    // Retry keeps the receiver registered for the new download, and does nothing
                    // without version data.
                    case INTENT_REDOWN_ID:
                        if (mConfig != null)
                            mHelper.downloadApk(mConfig, mSavePath, mSaveName);
                        break;
                }
            }
        }

    };

    /**
     * 状态栏配置初始化注册行为
     */
    public void initNotifyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE);
        // Not exported, and every broadcast names this package, so only this app's notification
        // actions arrive.
        ContextCompat.registerReceiver(mContext, mNotifyBReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * autoCheck true则表示是自动检测 ，此时如果检测到没有新版本，则不进行提示
     * autoCheck false则表示非自动检测，此时会弹出检测更新框提示用户
     */
    public void isUpdate(boolean autoCheck) {
        // Set before checkUpdate because onNoUpdate reads it.
        bAutoCheck = autoCheck;
        mHelper.checkUpdate();
    }

    public void showDialog() {
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(mContext.getString(R.string.server_update_checking));
        mProgressDialog.show();
    }

    public void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 创建通知
     */
    private void createNotification() {
        // Channels exist above N_MR1; errors are printed so the builder is still created.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                String name = ServerFacadeApplication.getInstance().getAppName();
                NotificationChannel mChannel = new NotificationChannel(notify_channel_id, name, NotificationManager.IMPORTANCE_DEFAULT);
                mChannel.enableLights(false); //不使用指示灯
                mChannel.setLightColor(Color.RED); //指示灯颜色
                mChannel.setShowBadge(false); //不显示桌面角标

                NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                //创建或更新此通知渠道
                manager.createNotificationChannel(mChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mBuilder = new NotificationCompat.Builder(mContext, notify_channel_id);
        mBuilder.setWhen(System.currentTimeMillis()).setContentIntent(getDefaultIntent(0)).setOngoing(false);
        int resId = ServerFacadeApplication.getInstance().getLogoResource();
        // The small icon is set only for a positive resource id.
        if (resId > 0) {
            mBuilder.setSmallIcon(resId);
        }
        mBuilder.setContentTitle(mContext.getString(R.string.server_update_notify_title_wait_download))
                .setContentText(mContext.getString(R.string.server_update_notify_download_progress) + "0%")
                .setTicker(mContext.getString(R.string.server_update_notify_title_start_download));

        mBuilder.setProgress(100, 0, false);
        mBuilder.setDeleteIntent(getDeleteIntent());//在通知栏滑动删除时触发
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(mNotifyId);
    }

    public PendingIntent getDefaultIntent(int flags) {
        // FLAG_IMMUTABLE is always added to the caller's flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, new Intent(), flags | PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent;
    }

    public PendingIntent getRedownIntent() {
        Intent btnIntent = new Intent(ACTION_UPDATE);
        btnIntent.setPackage(mContext.getPackageName());
        btnIntent.putExtra(INTENT_ID_TAG, INTENT_REDOWN_ID);
        // The three broadcasts differ only in the extra, so distinct request codes (1, 2, 3) keep
        // FLAG_UPDATE_CURRENT from merging them and overwriting the extra.
        PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, INTENT_DELETE_ID, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendIntent;
    }

    public PendingIntent getDeleteIntent() {
        Intent btnIntent = new Intent(ACTION_UPDATE);
        btnIntent.setPackage(mContext.getPackageName());
        btnIntent.putExtra(INTENT_ID_TAG, INTENT_DELETE_ID);
        PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, INTENT_REDOWN_ID, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendIntent;
    }

    public PendingIntent getInstallIntent() {
        Intent btnIntent = new Intent(ACTION_UPDATE);
        btnIntent.setPackage(mContext.getPackageName());
        btnIntent.putExtra(INTENT_ID_TAG, INTENT_INSTALL_ID);
        PendingIntent pendIntent = PendingIntent.getBroadcast(mContext, INTENT_INSTALL_ID, btnIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return pendIntent;
    }

    /**
     * 安装APK文件
     */
    private void installAPK() {
        if (mSavePath == null) {
            mSavePath = ServerFacadeApplication.getInstance().getCacheDir();
        }
        // Same directory and file name that downloadApk received.
        File apkFile = new File(mSavePath, mSaveName);
        GooglePlayUtil.installApk(mContext, apkFile);
    }

    private void saveLatestVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            PreferenceUtil.getInstance().putString("base_info", LATEST_CHECK_VERSION_KEY, version);
        }
    }

    public static String getLatestVersion(String defVersion) {
        // With nothing stored the default is saved and returned; afterwards the stored value wins,
        // so "1.0" then "2.0" both return "1.0".
        String currentVersion = PreferenceUtil.getInstance().getString("base_info", LATEST_CHECK_VERSION_KEY, "");
        if (TextUtils.isEmpty(currentVersion)) {
            PreferenceUtil.getInstance().putString("base_info", LATEST_CHECK_VERSION_KEY, defVersion);
        } else {
            defVersion = currentVersion;
        }
        return defVersion;

    }
}
