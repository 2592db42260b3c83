/*
 * Application object that sets up process-wide state and the shared libraries at start. onCreate
 * runs init first, which stores the static instance and context and then reads the manifest
 * meta-data into AppConfig. Only after that are the router, the module applications, InitManager
 * and, outside debug builds, statistics started; later steps read AppConfig.debug and
 * AppConfig.channel, so this order must hold. Set-ups gated on privacy consent run from
 * initAfterAgreePrivacy, and storage from initStorage or reInit. exitApp marks the app as exiting
 * and ends the process half a second later through the main-thread handler.
 */
package com.tortadex.lib_base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.FacebookSdk;
import com.pelnemex.account.AccountApplication;
import com.pelnemex.common.Configuration;
import com.pelnemex.common.DeviceUtil;
import com.melvovan.client.facade.AppNameMap;
import com.pelnemex.common.business.CommonBusinessApplication;
import com.pelnemex.common.business.builder.ServerFacedBuilder;
import com.pelnemex.common.business.cache.CommonCache;
import com.pelnemex.common.function.DeviceInfoUtil;
import com.pelnemex.common.logger.AppLogger;
import com.tortadex.lib_base.util.StorageUtil;
import com.pelnemex.payment.PaymentApplication;
import com.pelnemex.share.WxShareApplication;
import com.pelnemex.wxshare.ShareApplication;
import com.tortadex.library_base.config.AppConfig;
import com.tortadex.library_base.init.InitManager;
import com.tortadex.lib_base.util.StorageUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import lib.core.base.AppInitializer;
import lib.core.session.SessionManager;
import lib.core.stats.manager.StatisticsManager;
import lib.track.TrackManager;
import lib.track.support.client.ClientHelper;

public class GlobalApplication extends Application {
    /**
     * Static references set in init; until onCreate has run it, getInstance, getAppContext and
     * getContext return null.
     */
    private static GlobalApplication instance;
    private static Context appContext;
    private boolean exiting;
    // 消息处理
    public Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Same as getAppContext (the name the lib_base-era callers use).
     */
    public static Context getContext() {
        return appContext;
    }

    public static GlobalApplication getInstance() {
        return instance;
    }

    /**
     * 获取bugly app id
     */
    private String getBuglyAppId() {
        // Reads the crash-report app id from the bundled properties file; an empty or missing
        // value is logged and replaced by a fixed string.
        Configuration secretProperties = new Configuration("/assets/secret.properties");
        String buglyAppId = secretProperties.getValue("buglyAppId");
        if (TextUtils.isEmpty(buglyAppId)) {
            AppLogger.log("GlobalApplication", "load buglyAppId is null");
            buglyAppId = "YOUR_BUGLY_APP_ID";
        }
        return buglyAppId;
    }

    public static int getVersionCode() {
        try {
            // Any exception, such as a NullPointerException when called before init has set the
            // context, is caught and yields 0.
            return getAppContext().getPackageManager()
                    .getPackageInfo(getAppContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            // Same lookup as getVersionCode, but on any exception it returns null rather than 0.
            return getAppContext().getPackageManager()
                    .getPackageInfo(getAppContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void initStatistics() {
        StatisticsManager statisticsManager = StatisticsManager.getInstance();
        // Reporting is set up with debug off and the channel that loadMetaData chose, so it must
        // start after init.
        statisticsManager.setDebug(false);
        statisticsManager.setChannel(AppConfig.channel);
        statisticsManager.setOnIdListener(new StatisticsManager.OnIdListener() {
            @Override
            public void onIdReceived(String deviceId) {
                // An empty device id is not stored, but ClientHelper is set up either way.
                if (!TextUtils.isEmpty(deviceId)) {
                    SessionManager.getInstance().setDeviceId(deviceId);
                    TrackManager.getInstance().setDeviceId(deviceId);
                }
                // Uses the static instance, which init set before initStatistics runs.
                ClientHelper.init(instance.getApplicationContext());
            }
        });
        StatisticsManager.getInstance().init(instance);

    }

    private void initCrashReport() {
        //bugly 统计
        if (!AppConfig.debug) {
            Context context = appContext;
            String packageName = context.getPackageName();
            String processName = getProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Only the main process uploads reports: a process named as the package plus a suffix
            // such as ":remote" differs from the package name and gets false, while a name that
            // could not be read (null) counts as the main process.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            // 设置渠道
            strategy.setAppChannel(AppConfig.channel);
            // 初始化Bugly
            CrashReport.initCrashReport(context, getBuglyAppId(), AppConfig.debug, strategy);
            CrashReport.setUserId(DeviceUtil.getNewDeviceId(context));
        }
    }

    private void initHttpClient() {
        AppInitializer appInitializer = AppInitializer.getInstance();
        appInitializer.init(this);
        appInitializer.start();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs the secondary dex files before onCreate, so classes in them can load during
        // start-up.
        MultiDex.install(this);
    }

    private void loadMetaData() {
        // init AppConfig
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; the resulting NullPointerException
            // is caught below, and every AppConfig field here keeps its earlier value. A missing
            // key yields only null from getString or false from getBoolean.
            AppConfig.buildDate = applicationInfo.metaData.getString("build_date");
            // 获取渠道号
            AppConfig.channel = DeviceInfoUtil.getAppChannel(getApplicationContext());
            // Channel priority: the APK channel (DeviceInfoUtil) first, then the "category" meta-data entry, then any
            // channel already stored, which overrides both.
            if(TextUtils.isEmpty(AppConfig.channel)){
                // 从配置文件中去获取渠道号
                AppConfig.channel = applicationInfo.metaData.getString("category");
            }
            AppConfig.debug = applicationInfo.metaData.getBoolean("debug_switch");
            // 读取已保存的渠道号
            String channel = CommonCache.getAppType(getAppContext());
            Log.e("initMetaData", AppConfig.buildDate + AppConfig.channel + AppConfig.debug + channel);
            // 未保存过则保存当前渠道号，否则沿用已保存的渠道号
            if (TextUtils.isEmpty(channel)) {
                CommonCache.saveAppType(getAppContext(), AppConfig.channel);
            } else {
                AppConfig.channel = channel;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    private void initScreenMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager mWM = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics, added in API 17, gives the full display size, whereas getMetrics may
        // leave out the system bars; older versions fall back to getMetrics.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWM.getDefaultDisplay().getMetrics(dm);
        } else {
            mWM.getDefaultDisplay().getRealMetrics(dm);
        }

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
    }

    public void init() {
        // The statics come first because loadMetaData, initStatistics and the static getters read
        // them.
        instance = this;
        appContext = getApplicationContext();
        // Meta-data is loaded before the crash reporter, which checks AppConfig.debug and
        // AppConfig.channel.
        loadMetaData();
        initScreenMetrics();
        initHttpClient();
        initCrashReport();
    }

    public boolean isExiting() {
        // True from a call to exitApp until its delayed exit runs.
        return exiting;
    }

    public void initStorage() {
        StorageUtil.initSandbox();
        StorageUtil.init();
    }

    /**
     * Run again once the storage permission is granted: the storage paths are set up anew, now
     * that external storage can be used.
     */
    public void reInit() {
        initStorage();
    }

    /**
     * The page router that RouterInstance navigates with; it must be set up before any page is
     * opened by path.
     */
    private void initRouter() {
        if (AppConfig.debug) {
            // ARouter's log and debug modes must be switched on before ARouter.init to take
            // effect.
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    /**
     * Starts the shared libraries' application objects. Set-ups that need the user's agreement to
     * the privacy policy wait for it: they run here only if it was given before, otherwise from
     * initAfterAgreePrivacy.
     */
    private void initModuleApplications() {
        CommonBusinessApplication.getInstance()
                .applicationOnCreate(this)
                .setServerFacedBuilder(new ServerFacedBuilder().setProId(AppNameMap.APP_ID_TortaDex)
                        .setAppName(getString(R.string.app_name)).setLogoResource(R.mipmap.logo))
                .setInitAfterAgreePrivacy(true)
                .init();
        AccountApplication.getInstance().applicationOnCreate(this).init();
        PaymentApplication.getInstance().applicationOnCreate(this).setAppId(AppNameMap.APP_ID_TortaDex).init();
        try {
            // A missing package entry while reading the share ids is only logged, so the remaining
            // set-ups still run.
            WxShareApplication.INSTANCE.init(this);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("GlobalApplication", "share ids not read", e);
        }
        // Facebook share and sign-in need the SDK set up with the manifest's ids (com.facebook.sdk.*)
        FacebookSdk.sdkInitialize(this);
        // Only the pre-initialisation runs here; initAfterAgreePrivacy calls initAfterPermission
        // on the same object later.
        ShareApplication.getInstance().applicationOnCreate(this).preInit();
    }

    /**
     * Called when the user agrees to the privacy policy (Flutter "agreePrivacy"): runs the
     * privacy-gated set-ups of the shared libraries, which also store the agreement so that they
     * run at start from then on.
     */
    public void initAfterAgreePrivacy() {
        CommonBusinessApplication.getInstance().initAfterAgreePrivacy();
        AccountApplication.getInstance().initAfterAgreePrivacy();
        ShareApplication.getInstance().initAfterPermission();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init must run first: the router and the statistics both read AppConfig.debug, which init
        // loads.
        init();
        initRouter();
        initModuleApplications();
        InitManager.getInstance().init(this);
        InitManager.getInstance().initLater(this);
        if (!AppConfig.debug) {
            initStatistics();
        }
    }

    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL bytes; readLine returns it with any
            // trailing NULs, and trim removes them because it strips every character up to U+0020.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            // A null result (empty file) or an empty one is returned as is.
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    public void exitApp() {
        exiting = true;
        // The process is ended 500 ms later on the main thread; the flag is cleared just before
        // System.exit.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                exiting = false;
                System.exit(0);
            }
        }, 500);
    }
}
