/*
 * Holds the app-wide startup sequence as a lazily created singleton that stores the application
 * context and the builders passed in through chained setters. The host calls applicationOnCreate
 * first, then the setters, then init. init sets the proId, starts logging and then the crash
 * handler, and then runs initAfterAgreePrivacy, either at once or only once the stored privacy
 * flag is true. initAfterAgreePrivacy starts Firebase, the server facade and Appsflyer, and stores
 * the flag so later launches no longer wait.
 */
package com.pelnemex.common.business;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.pelnemex.common.SpUtils;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.business.builder.FlyerBuilder;
import com.pelnemex.common.business.builder.LogBuilder;
import com.pelnemex.common.business.builder.ServerFacedBuilder;
import com.pelnemex.common.business.crasherror.CrashHandler;
import com.pelnemex.common.business.flyer.AppsflyerLogic;
import com.pelnemex.common.business.flyer.FlyerCallback;
import com.tortadex.lib_base.util.StorageUtil;
import com.pelnemex.common.date.DateShowUtil;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.logger.SaveLogTool;
import com.pelnemex.common.storage.StoragePath;
import com.google.firebase.FirebaseApp;
import com.melvovan.ServerFacadeApplication;

import java.io.File;
import java.io.IOException;

/**
 * The builder and flag fields are read only inside init and initAfterAgreePrivacy, so the setters
 * must run before those calls to take effect.
 */
public class CommonBusinessApplication {
    private String TAG = "CommonBusinessApplication";

    /**
     * Static, so any code can reach the context through getContext once applicationOnCreate has
     * run; before that it is null.
     */
    private static Context mContext;
    private static Application mApplication;
    private FlyerBuilder flyerBuilder;
    private FlyerCallback flyerCallback;
    private LogBuilder logBuilder;
    private ServerFacedBuilder serverFacedBuilder;
    /**
     * The stored key is the package name followed directly by this suffix, with no separator;
     * package a.b gives "a.bagree_privacy_key".
     */
    private final String SP_AGREE_PRIVACY_KEY = "agree_privacy_key";
    private boolean releaseUploadCrash = true;
    private boolean isInitAfterAgreePrivacy = false;


    /**
     * The holder class is only loaded on the first getInstance call, and the JVM's class
     * initialisation makes that one creation thread-safe.
     */
    private static class Instance {
        private static final CommonBusinessApplication INSTANCE = new CommonBusinessApplication();
    }

    public static CommonBusinessApplication getInstance() {
        return CommonBusinessApplication.Instance.INSTANCE;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * 设置日志的链接构造器
     *
     * @param logBuilder 日志的链接构造器
     * @return CommonBusinessApplication
     */
    public CommonBusinessApplication setLogBuilder(LogBuilder logBuilder) {
        this.logBuilder = logBuilder;
        return this;
    }

    /**
     * 设置服务器链接构造器
     *
     * @param serverFacedBuilder 服务器链接构造器
     * @return CommonBusinessApplication
     */
    public CommonBusinessApplication setServerFacedBuilder(ServerFacedBuilder serverFacedBuilder) {
        this.serverFacedBuilder = serverFacedBuilder;
        return this;
    }

    /**
     * 设置flyer的链接构造器
     *
     * @param flyerBuilder flyer的链接构造器
     * @return CommonBusinessApplication
     */
    public CommonBusinessApplication setFlyerBuilder(FlyerBuilder flyerBuilder, FlyerCallback flyerCallback) {
        this.flyerBuilder = flyerBuilder;
        this.flyerCallback = flyerCallback;
        return this;
    }

    /**
     * 设置 release 包是否上传崩溃日志
     * 默认 true 上传
     *
     * @param releaseUploadCrash 是否上传
     * @return CommonBusinessApplication
     */
    public CommonBusinessApplication setReleaseUploadCrash(boolean releaseUploadCrash) {
        this.releaseUploadCrash = releaseUploadCrash;
        return this;
    }

    /**
     * 是否在同意隐私协议后再初始化
     *
     * @param initAfterAgreePrivacy true 同意隐私协议后再初始化
     * @return CommonBusinessApplication
     */
    public CommonBusinessApplication setInitAfterAgreePrivacy(boolean initAfterAgreePrivacy) {
        this.isInitAfterAgreePrivacy = initAfterAgreePrivacy;
        return this;
    }

    /**
     * 此函数需要放在application 里面的 onCreate 中 首要位置
     * 函数目的：初始化 Application
     *
     * @param application 当前application
     * @return CommonBusinessApplication
     */
    public CommonBusinessApplication applicationOnCreate(Application application) {
        // Must come before init, because initModel and the logger read mContext; otherwise a step
        // throws and init only logs the exception.
        mContext = application.getApplicationContext();
        mApplication = application;
        return this;
    }

    /**
     * 初始化App
     *
     * @return CommonBusinessApplication
     */
    public CommonBusinessApplication init() {
        // The steps share one try, so an exception in any of them skips the rest (for example, no
        // crash handler if the logger fails) and init still returns this.
        try {
            //检测是否每个参数都完成
            checkParameter();
            //初始化参数
            initParameter();
            //基础基础组件初始化
            initModel();
        } catch (Exception e) {
            Logger.e(e, "CommonBusinessApplication initModel ex");
        }
        return this;
    }

    /**
     * 检测初始化参数
     */
    private void checkParameter() {
    }

    //初始化参数
    private void initParameter() {
        //初始化 AppConfig 里面的proId
        if (serverFacedBuilder != null && !TextUtils.isEmpty(serverFacedBuilder.getProId())) {
            // Only a non-empty proId replaces the one in AppConfig, so a builder with an empty id
            // keeps whatever AppConfig already had.
            AppConfig.meta().updateProId(serverFacedBuilder.getProId());
        }
    }

    /**
     * The logger is started first so that the later steps can log.
     */
    private void initModel() {
        //实例化 日志类
        initLoggerModel();
        //重置Crash处理类
        initCrashHandler();

        if (isInitAfterAgreePrivacy) {
            //已同意隐私协议时才初始化
            if (SpUtils.getBoolean(mContext, mContext.getPackageName() + SP_AGREE_PRIVACY_KEY, false)) {
                initAfterAgreePrivacy();
            }
        } else {
            //无需等待隐私协议，直接初始化
            initAfterAgreePrivacy();
        }
    }

    /**
     * Public so the host can call it when the user accepts the policy; saving true here makes
     * initModel call it automatically on later launches.
     */
    public void initAfterAgreePrivacy() {
        Log.d(TAG, "initAfterAgreePrivacy");
        SpUtils.putBoolean(mContext, mContext.getPackageName() + SP_AGREE_PRIVACY_KEY, true);
        //实例化 Firebase
        FirebaseApp.initializeApp(mContext);
        //实例化 ServerFacaded
        initServerFacade();
        //实例化 Appsflyer
        AppsflyerLogic.getInstance().attachApplication(mApplication).setBuiltInAppType(AppConfig.meta().getBuildInAppType()).setFlyerBuilder(flyerBuilder, flyerCallback).init();
    }

    /**
     * 初始化 ServerFacade
     */
    private void initServerFacade() {
        // With no builder, the facade gets an empty proId and appName and a logo resource of 0.
        String proId = serverFacedBuilder == null ? "" : serverFacedBuilder.getProId();
        String appName = serverFacedBuilder != null ? serverFacedBuilder.getAppName() : "";
        int logoResource = serverFacedBuilder == null ? 0 : serverFacedBuilder.getLogoResource();
        ServerFacadeApplication.getInstance()
                .applicationOnCreate(mApplication)
                .init(proId)
                .setAppName(appName)
                .setCacheDir(StorageUtil.CACHE_DIR)
                .setLogoResource(logoResource);
    }

    /**
     * 初始化log
     */
    private void initLoggerModel() {
        //获取日志存放路径
        String logPath = getLogPath();
        //检测是否需要更换tag 和 保存路径
        String logTag = "pelnemex";
        // Non-empty builder values override the defaults; getLogPath has still already created
        // today's file under the default directory.
        if (logBuilder != null) {
            if (!TextUtils.isEmpty(logBuilder.getTag())) {
                logTag = logBuilder.getTag();
            }
            if (!TextUtils.isEmpty(logBuilder.getSaveDir())) {
                logPath = logBuilder.getSaveDir();
            }
        }
        //实例化 日志
        Logger.init(logTag).logTool(new SaveLogTool(logPath, AppConfig.meta().isDebug(), true));
        //记录文件路径以便上传问题
        Logger.d("logPath:" + logPath);
        //初始化版本信息
        Logger.d("versionName=" + AppConfig.version().getVersionName() + ", versionCode=" + AppConfig.version().getVersionCode() + ", buildDate=" + AppConfig.meta().getBuildDate());
        //初始化存储信息
        Logger.d(StoragePath.getInitStorageLog(getContext()));
    }

    /**
     * 获取日志保存路径
     *
     * @return String
     */
    private String getLogPath() {
        // The path is LOG_DIR/<today>/running_log.txt, so each day writes to a new folder.
        String day = DateShowUtil.getToday();
        String logDir = StorageUtil.LOG_DIR + File.separator + day;
        StorageUtil.createDir(logDir);
        String logPath = logDir + File.separator + "running_log.txt";
        File file = new File(logPath);
        if (!file.exists()) {
            try {
                // If creation fails, the trace is printed and the path is returned anyway.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return logPath;
    }

    /**
     * 实例化 Crash 事件
     */
    private void initCrashHandler() {
        //检测是否需要重置
        if (!AppConfig.meta().isDebug() && releaseUploadCrash) {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.setAppType(AppConfig.meta().getBuildInAppType());
            //非debug模式上传日志
            crashHandler.setBuildDate(AppConfig.meta().getBuildDate());
            //设置缓存地址
            String crashLogPath = StorageUtil.LOG_DIR + "/crash_log.txt";
            //删除4天前旧缓存
            StorageUtil.deleteAgedFileOrDir(crashLogPath, 345600000L);
            //初始化
            crashHandler.init(getContext(), crashLogPath);
        }
    }
}
