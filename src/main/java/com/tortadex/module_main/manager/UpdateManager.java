/*
 * Runs the app-update flow. The constructor prepares a notification builder and an UpdateHelper
 * listener. isUpdate starts the server check, and the listener's onEndCheckConfig picks a dialog
 * from the install type. Accepting the dialog registers a broadcast receiver and starts the
 * download. Progress, completion and failure all update one notification, whose actions come back
 * as ACTION_UPDATE broadcasts with an id extra. A static weak reference lets each new instance
 * unregister the previous instance's receiver.
 */
package com.tortadex.module_main.manager;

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
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.pelnemex.common.GooglePlayUtil;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.storage.PreferenceUtil;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.lib_base.util.LocaleUtil;
import com.tortadex.module_main.dialog.NewUpdateDialog;
import com.tortadex.module_main.dialog.interfaces.DialogCallback;
import com.melvovan.ServerFacadeApplication;
import com.melvovan.client.R;
import com.melvovan.client.data.PostData;
import com.melvovan.client.update.IUpdateListener;
import com.melvovan.client.update.UpdateHelper;
import com.melvovan.client.update.VersionModel;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpdateManager {

    /**
     * 1000*60*60*24 = 86,400,000 ms, or 24 hours. manualUpdate compares this with the time since
     * the last stored check.
     */
    public static final long INTERVAL_THRESHOLD = 1000 * 60 * 60 * 24;
    public static final String LAST_CHECK_TIME_KEY = "LAST_CHECK_TIME_KEY";
    public static final String LATEST_CHECK_VERSION_KEY = "LATEST_CHECK_VERSION_KEY";

    /**
     * When true, manualUpdate shows its dialog no matter how recently the last check was stored.
     */
    private boolean mTimeLimit = false;

    private Context mContext;
    private Activity mActivity;
    private String mSavePath;
    /**
     * The same folder and file name are used for the download and for installAPK, so the two must
     * stay in step.
     */
    private String mSaveName = "upgrade.apk";
    /**
     * These three values are compared against the server's installtype in onEndCheckConfig.
     */
    private String INSTALL_TYPE_NORMAL = "normal";
    private String INSTALL_TYPE_VERYSILENT = "verysilent";
    private String INSTALL_TYPE_ENFORCEMENT = "enforcement";

    private VersionModel.DataBean mConfig;
    private UpdateHelper mHelper;
    /**
     * Set by isUpdate. When true, the "already newest" toast and "verysilent" prompts are
     * suppressed.
     */
    private boolean bAutoCheck = false;   //是否后台检查，默认为否
    /**
     * Background check with no result callback. The timeLimit flag is passed through to the
     * throttle in manualUpdate.
     */
    public static void autoCheckUpdate(Activity activity, boolean timeLimit) {  //是否时间限制
        UpdateManager updateManager = new UpdateManager(activity, timeLimit);
        updateManager.isUpdate(true, null);
    }

    //通知
    private static final String ACTION_UPDATE = "com.pelnemex.notifications.update.intent.action";
    /**
     * Extra key on ACTION_UPDATE broadcasts. Its value, 1, 2 or 3, selects the receiver's branch.
     */
    private static final String INTENT_ID_TAG = "intent_id_tag";
    private static final int INTENT_DELETE_ID = 1;
    private static final int INTENT_REDOWN_ID = 2;
    private static final int INTENT_INSTALL_ID = 3;
    /**
     * Used both to create the channel and to build notifications, so the two must match.
     */
    private final String notify_channel_id = "313";
    /**
     * One fixed id, so each notify call replaces the same notification instead of adding another.
     */
    private int mNotifyId = 106;
    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    private ProgressDialog mProgressDialog;
    private NewUpdateDialog dialog;
    // 最近一次检测的实例，新检测注销它的通知栏监听
    private static WeakReference<UpdateManager> sLastManager;


    /**
     * Order matters here. The previous instance's receiver is dropped before this instance becomes
     * sLastManager, and createNotification must run before registerListener because the listener
     * callbacks use mBuilder.
     */
    public UpdateManager(Activity activity, boolean timeLimit) {
        mActivity = activity;
        mTimeLimit = timeLimit;
        mContext = activity.getApplicationContext();
        mSavePath = ServerFacadeApplication.getInstance().getCacheDir();
        mNotificationManager =  (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        UpdateManager previous = sLastManager != null ? sLastManager.get() : null;
        if (previous != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException if the receiver was never
                // registered, for example when the previous prompt was never accepted. That case
                // is caught here.
                previous.mContext.unregisterReceiver(previous.mNotifyBReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        sLastManager = new WeakReference<>(this);
        createNotification();
        mHelper = new UpdateHelper(mContext);
        registerListener();
    }

    private void registerListener() {
        mHelper.setUpdateListener(new IUpdateListener() {
            @Override
            public void onStartCheckConfig() {
                Log.e("update","start");
            }

            @Override
            public void onEndCheckConfig(int result, Object data) {
                Log.e("update",result + "");
                // A result of 1 is treated as "update available", and data is cast to
                // VersionModel.DataBean. Other results do nothing.
                if (result == 1) {
                    mConfig = (VersionModel.DataBean) data;
                    String version = "v" + mConfig.version;

                    String content = null;
                    // Uses the changelog for the current locale and falls back to "en" when that
                    // entry is empty. With no changelog at all, content stays null.
                    if(mConfig.changelog != null && mConfig.changelog.length() > 0) {
                        content = mConfig.getChangeLog(LocaleUtil.getLocalType());
                        if(TextUtils.isEmpty(content)){
                            content = mConfig.getChangeLog("en");
                        }
                    }
                    Log.e("update",version + "   " + content);
                    // A null or "normal" type shows the throttled prompt and "enforcement" shows
                    // the forced prompt. "verysilent" is shown only on a manual check, and any
                    // other type shows nothing.
                    if (mConfig.installtype == null){
                        manualUpdate(version, content);
                    }else if (INSTALL_TYPE_NORMAL.equals(mConfig.installtype)) {
                        manualUpdate(version, content);
                    } else if (INSTALL_TYPE_ENFORCEMENT.equals(mConfig.installtype)) {
                        forcedUpdate(version, content);
                    } else if (INSTALL_TYPE_VERYSILENT.equals(mConfig.installtype)) {
                        if(!bAutoCheck) {   //手动检查时显示
                            manualUpdate(version, content);
                        }
                    }
                }
            }

            @Override
            public void onNoUpdate() {
                //手动检查进行提示
                if(!bAutoCheck) {
                    Toast.makeText(mContext, mContext.getString(R.string.server_update_version_newest), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onStartDownload() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.onDownloadShow();
                }
            }

            @Override
            public void onDownloadProgress(int current, int total) {
                // Integer percentage. For example, current 512 and total 2048 give 51200/2048 =
                // 25. The clamps below keep the value within 0..100 for the progress bar.
                int percent = current * 100 / total;
                if (percent > 100) {
                    percent = 100;
                }

                if (percent <0){
                    percent = 0;
                }
                mBuilder.setContentTitle(mContext.getString(R.string.server_update_notify_title_downloading))
                        .setContentText(mContext.getString(R.string.server_update_notify_download_progress)+ percent + "%");

                mBuilder.setContentIntent(getDefaultIntent(PendingIntent.FLAG_IMMUTABLE));
                mBuilder.setProgress(100, percent, false);
                mNotificationManager.notify(mNotifyId, mBuilder.build());
            }

            @Override
            public void onDownloadFinish() {
                String title = mContext.getString(R.string.server_update_notify_title_download_finish);
                mBuilder.setContentTitle(title)
                        .setContentText(mContext.getString(R.string.server_update_notify_click_install));

                // setProgress(0, 0, false) removes the bar. With autoCancel on, tapping the
                // notification, which sends the install broadcast, also clears it.
                mBuilder.setProgress(0, 0, false);
                mBuilder.setAutoCancel(true);
                mBuilder.setContentIntent(getInstallIntent());
                mNotificationManager.notify(mNotifyId, mBuilder.build());

                Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();
                //安装
                installAPK();
                //关闭dialog

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onDownloadFail() {
                // Stops the helper's download before the failure notice. Tapping the notice sends
                // the redownload broadcast, which the receiver handles while it is still
                // registered.
                mHelper.cancelDownload();

                String title = mContext.getString(R.string.server_update_notify_title_download_fail);
                mBuilder.setContentTitle(title);
                mBuilder.setContentIntent(getRedownIntent());
                mNotificationManager.notify(mNotifyId, mBuilder.build());

                Toast.makeText(mContext, title, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelDownload() {

            }
        });

    }

    /**
     * Forced prompt: no close icon, and leftClick does nothing. Accepting either opens the store,
     * for the Google Play build type, or downloads the APK while the dialog stays open. Unlike
     * manualUpdate, it ignores the 24-hour throttle.
     */
    private void forcedUpdate(String version, String content) {
        if (mActivity != null && !mActivity.isFinishing()) {
            long now = System.currentTimeMillis();
            dialog = new NewUpdateDialog(mActivity);
            dialog.setDialogCallback(new DialogCallback(){

                @Override
                public void rightClick() {
                    if("chn-googleplay".equals(AppConfig.meta().getBuildInAppType())){
                        //引导跳转到google play
                        GooglePlayUtil.jumpToAppStore(mContext, mContext.getPackageName());
                    }else {
                        initNotifyReceiver();
                        mHelper.downloadApk(mConfig, mSavePath, mSaveName);
                        // Posts the notification in its initial "waiting, 0%" state before any
                        // progress arrives.
                        mNotificationManager.notify(mNotifyId, mBuilder.build());
                    }
                }

                @Override
                public void leftClick() {

                }

                @Override
                public void closeClick() {

                }
            });
            dialog.setCanCancel(false).setData(version, content)
                    .show();
            saveLatestVersion(mConfig.version);
            // Stores the prompt time, so a later normal prompt is also held back for 24 hours.
            saveLastCheckTime(now);
        }
    }


    /**
     * Throttled prompt: it shows only if more than 24 hours have passed since the stored check
     * time, or if mTimeLimit is true. Accepting starts the download and closes the dialog, and the
     * close icon just dismisses it.
     */
    private void manualUpdate(String version, String content) {
        long lastTime = PreferenceUtil.getInstance().getLong(
                "base_info", LAST_CHECK_TIME_KEY, 0L);
        long now = System.currentTimeMillis();
        // A stored time later than now, for example after the clock was set back, is reset to 0.
        // Then now - 0 exceeds the threshold and the prompt shows.
        lastTime = lastTime <= now ? lastTime : 0;

        if ((now - lastTime) > INTERVAL_THRESHOLD || mTimeLimit) {
            if (mActivity != null && !mActivity.isFinishing()) {
                dialog = new NewUpdateDialog(mActivity);
                dialog.setDialogCallback(new DialogCallback(){

                    @Override
                    public void rightClick() {
                        initNotifyReceiver();
                        mHelper.downloadApk(mConfig, mSavePath, mSaveName);
                        mNotificationManager.notify(mNotifyId, mBuilder.build());
                        dialog.dismiss();
                    }

                    @Override
                    public void leftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void closeClick() {

                    }
                });
                dialog.setCanCancel(true).setData(version, content)
                        .show();
                saveLatestVersion(mConfig.version);
                saveLastCheckTime(now);
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Drops the receiver when this instance is collected. unregisterReceiver can throw here if
        // it was already removed.
        mContext.unregisterReceiver(mNotifyBReceiver);
    }


    /**
     * Registered as not exported, and every ACTION_UPDATE intent is given this package, so only
     * this app's notification actions reach the receiver. Called each time a download is accepted.
     */
    public void initNotifyReceiver() {
        // Dynamic register broadcast to listen to whether
        // the install button in the notification bar has been clicked
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE);
        ContextCompat.registerReceiver(mContext, mNotifyBReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 请求更新检查
     *
     * @param bAutoCheck 是否后台检查
     */
    public void isUpdate(boolean bAutoCheck, UpdateHelper.CheckUpdateCallback callback) {
        this.bAutoCheck = bAutoCheck;
        PostData.getUpdateData();
        mHelper.setCheckUpdateCallback(callback);
        mHelper.checkUpdate();
    }

    /**
     * Spinner with a "checking" message, shown on the activity. dismissDialog closes it and does
     * nothing if it was never shown.
     */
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

    private void createNotification() {
        // Notification channels exist only from API 26, which is above N_MR1. IMPORTANCE_LOW posts
        // without sound.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            NotificationChannel channel = new NotificationChannel(notify_channel_id, ServerFacadeApplication.getInstance().getAppName(), NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(false);
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
        }
        mBuilder = new NotificationCompat.Builder(mContext,notify_channel_id);
        // The initial content intent is the empty activity intent from getDefaultIntent. Download
        // callbacks later replace it.
        mBuilder.setWhen(System.currentTimeMillis())
                .setContentIntent(getDefaultIntent(PendingIntent.FLAG_IMMUTABLE))
                .setOngoing(false);
        int logoId = ServerFacadeApplication.getInstance().getLogoResource();
        // The small icon is set only when the application gives a positive resource id.
        if(logoId > 0) {
            mBuilder.setSmallIcon(logoId);
        }
        mBuilder.setContentTitle(mContext.getString(R.string.server_update_notify_title_wait_download))
                .setContentText(mContext.getString(R.string.server_update_notify_download_progress)+ "0%")
                .setTicker(mContext.getString(R.string.server_update_notify_title_start_download));
        mBuilder.setProgress(100, 0, false);
        // Swiping the notification away sends the delete broadcast, which cancels the download and
        // unregisters the receiver.
        mBuilder.setDeleteIntent(getDeleteIntent());
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(mNotifyId);
    }

    /**
     * An empty Intent wrapped as an activity PendingIntent with the flags given, used as a tap
     * target that opens nothing specific.
     */
    public PendingIntent getDefaultIntent(int flags) {
        Intent intent = new Intent();
        return PendingIntent.getActivity(mContext, 0, intent, flags);
    }

    /**
     * The three broadcast PendingIntents use request codes 1, 2 and 3. Because the codes differ,
     * FLAG_UPDATE_CURRENT never merges one into another.
     */
    public PendingIntent getRedownIntent() {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(INTENT_ID_TAG, INTENT_REDOWN_ID);
        return PendingIntent.getBroadcast(mContext, INTENT_DELETE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent getDeleteIntent() {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(INTENT_ID_TAG, INTENT_DELETE_ID);
        return PendingIntent.getBroadcast(mContext, INTENT_REDOWN_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
    }

    public PendingIntent getInstallIntent() {
        Intent intent = new Intent(ACTION_UPDATE);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(INTENT_ID_TAG, INTENT_INSTALL_ID);
        return PendingIntent.getBroadcast(mContext, INTENT_INSTALL_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT
                | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Delete cancels the download and unregisters, redownload restarts the download and keeps
     * listening, and install runs installAPK and unregisters. Unknown or missing ids (-1) are
     * ignored.
     */
    public BroadcastReceiver mNotifyBReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE)) {
                int id = intent.getIntExtra(INTENT_ID_TAG, -1);
                switch (id) {
                    case INTENT_DELETE_ID:
                        if (mHelper != null) {
                            mHelper.cancelDownload();
                        }
                        mContext.unregisterReceiver(this);
                        break;
                    case INTENT_REDOWN_ID:
                        if (mConfig != null) {
                            // The download restarts only if a config from the last check is held.
                            mHelper.downloadApk(mConfig, mSavePath, mSaveName);
                        }
                        break;
                    case INTENT_INSTALL_ID:
                        installAPK();
                        mContext.unregisterReceiver(this);
                        break;
                }
            }

        }
    };

    /**
     * Falls back to the application cache folder if mSavePath was cleared, then installs the file
     * named by mSaveName.
     */
    private void installAPK() {
        if(mSavePath == null){
            mSavePath = ServerFacadeApplication.getInstance().getCacheDir();
        }
        File apkFile = new File(mSavePath, mSaveName);
        GooglePlayUtil.installApk(mContext, apkFile);
    }

    private void saveLatestVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            String ver = PreferenceUtil.getInstance().getString("base_info", LATEST_CHECK_VERSION_KEY, "");
            if (ver.isEmpty()) {
                GlobalApplication.getVersionName();
            }
        }
    }

    /**
     * Stored under "base_info", the same store and key that manualUpdate reads for its throttle.
     */
    private void saveLastCheckTime(long time) {
        PreferenceUtil.getInstance().putLong(
                "base_info", LAST_CHECK_TIME_KEY, time);
    }

    /**
     * Returns the stored latest version. If none is stored yet, it saves vc and returns it, so a
     * first call with "1.2.0" stores and returns "1.2.0", and later calls return that stored
     * value.
     */
    public static String getLatestVersion(String vc) {
        PreferenceUtil pu = PreferenceUtil.getInstance();
        String ver = pu.getString("base_info", LATEST_CHECK_VERSION_KEY, "");
        if (TextUtils.isEmpty(ver)) {
            ver = vc;
            pu.putString("base_info", LATEST_CHECK_VERSION_KEY, ver);
        }
        return ver;
    }

}
