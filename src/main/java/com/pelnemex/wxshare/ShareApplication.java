/*
 * Holds the Umeng analytics and social-share settings as one lazily created singleton and pushes
 * them into the Umeng SDK. Callers chain the setters to store the app key, channel, file-provider
 * path and per-platform keys. They then call applicationOnCreate to capture the Application, then
 * preInit, then initAfterPermission. Both init steps read the static context that
 * applicationOnCreate sets, so calling them earlier passes a null context. Each platform is
 * registered only when its keys and the provider path are all non-null.
 */
package com.pelnemex.wxshare;

import android.app.Application;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 人人分享sdk，须在继承自{@link android.app.Application}的类中初始化
 * 1. {@link ShareApplication#preInit()}内执行友盟分享预初始化
 * 2. {@link ShareApplication#initAfterPermission()}内执行友盟真实初始化
 * 3. {@link ShareApplication#applicationOnCreate(Application)}根据需要使用
 */
public class ShareApplication {
    private String mYouMengAppKey;
    private String mAppChannel;
    private String mFileProviderPath;
    private String mWechatKey;
    private String mWechatSecret;
    private String mQQKey;
    private String mQQSecret;
    private String mDDKey;
    private String mDDSecret;
    private String mTwitterKey;
    private String mTwitterSecret;
    /**
     * These are static, so getContext and getApplication work without the instance. Both stay null
     * until applicationOnCreate runs; ShareCallback's static block depends on that having
     * happened.
     */
    private static Context mContext;
    private static Application mApplication;

    /**
     * Holder-class idiom: the JVM creates INSTANCE thread-safely on the first getInstance call,
     * with no explicit locking.
     */
    private static class Instance {
        private static final ShareApplication INSTANCE = new ShareApplication();
    }

    public static ShareApplication getInstance() {
        return Instance.INSTANCE;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Application getApplication() {
        return mApplication;
    }

    /**
     * 使用前需要在{@link Application#onCreate()}方法中调用
     *
     * @param application 继承自{@link Application}的类
     * @return 该单例对象
     */
    public ShareApplication applicationOnCreate(Application application) {
        // The application context outlives any single activity, which suits the process-wide SDK
        // calls made later.
        mContext = application.getApplicationContext();
        mApplication = application;
        return this;
    }

    /**
     * 友盟sdk预初始化
     *
     * @return 该单例对象
     */
    public ShareApplication preInit() {
        // Uses the key and channel as they are at this moment, so setmYouMengAppKey and
        // setmAppChannel must run first or null is passed.
        UMConfigure.preInit(mContext, mYouMengAppKey, mAppChannel);
        return this;
    }

    /**
     * 真实初始化友盟sdk，须配置provider
     *
     * @return 该单例对象
     */
    public ShareApplication initAfterPermission() {
        // Uses the same key and channel as preInit, with the phone device type; the last argument
        // is passed as null.
        UMConfigure.init(mContext, mYouMengAppKey, mAppChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(
                MobclickAgent.PageMode.AUTO);
        // 微信
        if (mWechatKey != null && mWechatSecret != null && mFileProviderPath != null) {
            PlatformConfig.setWeixin(mWechatKey, mWechatSecret);
            PlatformConfig.setWXFileProvider(mFileProviderPath);
        }
        // QQ
        if (mQQKey != null && mQQSecret != null && mFileProviderPath != null) {
            PlatformConfig.setQQZone(mQQKey, mQQSecret);
            PlatformConfig.setQQFileProvider(mFileProviderPath);
        }
        // 钉钉
        if (mDDKey != null && mFileProviderPath != null) {
            PlatformConfig.setDing(mDDKey);
        }
        // Twitter
        if (mTwitterKey != null && mTwitterSecret != null && mFileProviderPath != null) {
            PlatformConfig.setTwitter(mTwitterKey, mTwitterSecret);
        }
        return this;
    }

    /**
     * Every setter only stores its values and returns this for chaining; nothing reaches the SDK
     * until initAfterPermission runs.
     */
    public ShareApplication setFileProvider(String fileProviderPath) {
        mFileProviderPath = fileProviderPath;
        return this;
    }

    public ShareApplication setWechatConfig(String key, String secret) {
        mWechatKey = key;
        mWechatSecret = secret;
        return this;
    }

    public ShareApplication setQQConfig(String key, String secret) {
        mQQKey = key;
        mQQSecret = secret;
        return this;
    }

    public ShareApplication setDDConfig(String key, String secret) {
        mDDKey = key;
        mDDSecret = secret;
        return this;
    }

    public ShareApplication setTwitterConfig(String key, String secret) {
        mTwitterKey = key;
        mTwitterSecret = secret;
        return this;
    }

    public ShareApplication setmAppChannel(String mAppChannel) {
        this.mAppChannel = mAppChannel;
        return this;
    }

    public ShareApplication setmYouMengAppKey(String mYouMengAppKey) {
        this.mYouMengAppKey = mYouMengAppKey;
        return this;
    }

}
