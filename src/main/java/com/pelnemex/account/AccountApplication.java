/*
 * Holds the account module's process-wide setup: one shared instance stores the application
 * context, the product id and flags that choose which login entries and behaviours the account
 * screens show, while static Constant fields carry third-party app ids. The host calls
 * applicationOnCreate first, because init and the privacy path read the stored context, then the
 * fluent setters, then init. init loads the policy URLs from string resources and listens on the
 * event bus for test-mode changes. If the user already agreed to the privacy terms, it runs
 * initAfterAgreePrivacy, which starts the one-key SDK, saves the agreement flag, sets the default
 * phone code and, if enabled, starts Twitter.
 */
package com.pelnemex.account;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.pelnemex.AccountConstant;
import com.pelnemex.account.bean.AccountIdBean;
import com.pelnemex.account.ui.fragment.AccountPolicyUtil;
import com.pelnemex.account.ui.helper.CountryCodeHelper;
import com.pelnemex.account.utils.TestConfig;
import com.pelnemex.auth.util.AccountStartUtil;
import com.pelnemex.auth.util.Constant;
import com.pelnemex.common.SpUtils;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.logger.Logger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

public class AccountApplication {
    /**
     * Brand string used as the starting value of both the app name and the unique app name below.
     */
    public static final String DEFAULT_BRAND = "Pelnemex";
    /**
     * 全局上下文
     */
    private static Context mContext;

    /**
     * Static like mContext, so every AccountApplication object sees the same Application; both
     * stay null until applicationOnCreate runs.
     */
    private static Application mApplication;

    /**
     * Product id set by setProId; while it is null or empty, getProId falls back to the value from
     * AppConfig metadata.
     */
    private String mProId;
    private String mAppName = DEFAULT_BRAND;
    private String mAppUniqueName = DEFAULT_BRAND;
    /**
     * Stays null until setAppAccountName is called; getAccountIdBean returns it as is.
     */
    private AccountIdBean mAccountIdBean;

    /**
     * Defaults: no auto login, close the screen on success, back button shown, and the quick-login
     * entry shown both overseas and in China.
     */
    private boolean bAutoLogin = false;
    private boolean bAutoClose = true;
    private boolean bBackBtnVisible = true;
    private boolean bAuthVisibleOverseas = true;
    private boolean bAuthVisibleCn = true;

    /**
     * 测试模式
     */
    private boolean bTestEnvironment = false;
    /**
     * 钉钉登录按钮
     */
    private boolean dingTalkVisible = true;
    /**
     * 微信登录按钮
     */
    private boolean bWechatVisible = true;

    /**
     * Unlike WeChat and DingTalk, the Twitter and QQ entries are off by default; twitterVisible
     * also decides whether initAfterAgreePrivacy starts the Twitter SDK, so set it before that
     * call.
     */
    private boolean twitterVisible = false;

    private boolean qqVisible = false;

    /**
     * 在中文界面显示外国邮箱登录注册入口
     */
    private boolean showPhoneCNEmailOther = false;

    /**
     * 是否只使用email注册登陆
     */
    private boolean registerOnlyEmail = true;

    /**
     * 第三方登录操作时，是否显示绑定手机
     */
    private boolean thirdLoginShowPhoneBind = false;
    /**
     * 第三方登录操作时，是否显示绑定邮箱
     */
    private boolean thirdLoginShowEmailBind = false;

    /**
     * 是否需要集成阿里SLS日志收集
     */
    private boolean needAliLogger = true;


    public AccountApplication() {
    }

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first touches this class, which
     * gives lazy, thread-safe creation without locking.
     */
    private static class Instance {
        private final static AccountApplication INSTANCE = new AccountApplication();
    }

    public static AccountApplication getInstance() {
        return Instance.INSTANCE;
    }


    /**
     * 获取全局上下文
     */
    public static Context getContext() {
        return mContext;
    }


    public static Application getApplication() {
        return mApplication;
    }

    /**
     * Must run before init, initAfterAgreePrivacy or any getContext caller, since they read
     * mContext and mApplication; it keeps the application context, not an activity one.
     */
    public AccountApplication applicationOnCreate(Application application) {
        mContext = application.getApplicationContext();
        mApplication = application;
        return this;
    }


    public boolean isbTestEnvironment() {
        return bTestEnvironment;
    }

    public AccountApplication setbTestEnvironment(boolean bTestEnvironment) {
        this.bTestEnvironment = bTestEnvironment;
        return this;
    }

    public AccountApplication setProId(String proId) {
        mProId = proId;
        return this;
    }

    /**
     * Example: if setProId was never called or was given an empty string, the id comes from
     * AppConfig.meta(); any non-empty value set here wins.
     */
    public String getProId() {
        if (TextUtils.isEmpty(mProId)) {
            return AppConfig.meta().getProId();
        }
        return mProId;
    }

    public AccountApplication init() {
        //字符串资源中配置的服务条款和隐私政策地址
        String terms = getApplication().getString(R.string.account__url_terms);
        String privacy = getApplication().getString(R.string.account__url_privacy);
        if (!TextUtils.isEmpty(terms)) {
            AccountPolicyUtil.setTerms_url(terms);
        }
        if (!TextUtils.isEmpty(privacy)) {
            AccountPolicyUtil.setPrivacy_url(privacy);
        }

        // 接收彩蛋界面的变化
        LiveEventBus.get().with("AccountShellEgg", Bundle.class).myObserveForever(bundle -> {
            boolean isDebug = bundle.getBoolean("isTest", AppConfig.meta().isDebug());
            boolean isControl = bundle.getBoolean("isEggControl", false);
            boolean isCn = bundle.getBoolean("isCN", true);

            // The egg-control flag drives TestConfig's debug model, while isTest drives this
            // object's test environment flag; the two are set separately.
            TestConfig.INSTANCE.setDebugModel(isControl);
            TestConfig.INSTANCE.setCnModel(isCn);
            setbTestEnvironment(isDebug);
        });

        // Agreement is stored per package: the key is the package name followed directly by
        // agree_privacy_key, e.g. a.b gives a.bagree_privacy_key. With no stored flag, SDK start
        // waits until the host calls initAfterAgreePrivacy.
        if (SpUtils.getBoolean(mContext, getContext().getPackageName() + SP_AGREE_PRIVACY_KEY, false)) {
            initAfterAgreePrivacy();
        }
        return this;
    }

    /**
     * Called by the host once the user accepts the privacy terms, or by init on later launches; it
     * stores the flag so the next init runs this automatically.
     */
    public void initAfterAgreePrivacy() {
        AccountStartUtil.INSTANCE.initOneKeySDK(getApplication());
        SpUtils.putBoolean(getContext(), getContext().getPackageName() + SP_AGREE_PRIVACY_KEY, true);

        CountryCodeHelper.initDefaultPhoneCode(getContext());

        if (twitterVisible) {
            initTwitter();
        }
    }

    /**
     * Reads twitterKey and twitterSecret from this package's manifest meta-data. Any failure,
     * including a missing meta-data bundle, is logged and leaves Twitter uninitialized instead of
     * stopping startup.
     */
    private void initTwitter() {
        String twitterKey;
        String twitterSecret;

        try {
            ApplicationInfo appInfo = getContext().getPackageManager()
                .getApplicationInfo(mApplication.getPackageName(), PackageManager.GET_META_DATA);
            twitterKey = appInfo.metaData.getString("twitterKey");
            twitterSecret = appInfo.metaData.getString("twitterSecret");

            TwitterConfig config = new TwitterConfig.Builder(getContext())
                .twitterAuthConfig(new TwitterAuthConfig(twitterKey, twitterSecret))
                .build();
            Twitter.initialize(config);
        } catch (Exception e) {
            Logger.e(e, "init twitter sdk error");
        }
    }

    /**
     * Suffix added after the package name to form the shared-preference key for the privacy
     * agreement.
     */
    private final String SP_AGREE_PRIVACY_KEY = "agree_privacy_key";

    /**
     * 设置子应用账号名称
     */
    public AccountApplication setAppAccountName(String appAccount) {
        // Looks the name up in AccountConstant.AppNameMap and stores the result, replacing any
        // earlier bean.
        mAccountIdBean = AccountConstant.AppNameMap.getAccountIdBean(appAccount);
        return this;
    }

    public AccountIdBean getAccountIdBean() {
        return mAccountIdBean;
    }

    public boolean isAutoLogin() {
        return bAutoLogin;
    }

    /**
     * 设置是否自动登录
     *
     * @param bAutoLogin boolean
     */
    public AccountApplication setAutoLogin(boolean bAutoLogin) {
        this.bAutoLogin = bAutoLogin;
        return this;
    }

    public boolean isAutoClose() {
        return bAutoClose;
    }

    /**
     * 设置登录成功时是否退出界面
     *
     * @param autoClose boolean
     */
    public AccountApplication setAutoClose(boolean autoClose) {
        bAutoClose = autoClose;
        return this;
    }


    /**
     * 是否在国外显示快捷登录入口
     */
    public AccountApplication setAuthVisibleOverseas(boolean authVisibleOverseas) {
        bAuthVisibleOverseas = authVisibleOverseas;
        return this;
    }

    public boolean isAuthVisibleOverseas() {
        return bAuthVisibleOverseas;
    }

    /**
     * 设置是否显示快捷登录入口（国内）
     *
     * @param authVisibleCn boolean true 显示 false 不显示
     */
    public AccountApplication setAuthVisibleCn(boolean authVisibleCn) {
        bAuthVisibleCn = authVisibleCn;
        return this;
    }

    public boolean isAuthVisibleCn() {
        return bAuthVisibleCn;
    }

    /**
     * These setters write static fields on Constant, so the values are process-wide and shared by
     * every caller rather than held by this instance.
     */
    public AccountApplication setWechatId(String weChatId) {
        Constant.WECHAT_APP_ID = weChatId;
        return this;
    }

    public AccountApplication setDingId(String dingId) {
        Constant.DINGTALK_APP_ID = dingId;
        return this;
    }

    public AccountApplication setWechatAccount(String weChatAccount) {
        Constant.WECHAT_ACCOUNT = weChatAccount;
        return this;
    }

    public AccountApplication setDingAccount(String dingAccount) {
        Constant.DING_ACCOUNT = dingAccount;
        return this;
    }

    public AccountApplication setOneKeyAccount(String oneKeyAccount) {
        Constant.ONE_KEY_ACCOUNT = oneKeyAccount;
        return this;
    }

    public AccountApplication setFacebookAccount(String facebookAccount) {
        Constant.FACEBOOK_ACCOUNT = facebookAccount;
        return this;
    }

    public AccountApplication setTwitterAccount(String twitterAccount) {
        Constant.TWITTER_ACCOUNT = twitterAccount;
        return this;
    }

    public boolean isbWechatVisible() {
        return bWechatVisible;
    }

    public AccountApplication setbWechatVisible(boolean bWechatVisible) {
        this.bWechatVisible = bWechatVisible;
        return this;
    }

    public boolean isDingTalkVisible() {
        return dingTalkVisible;
    }

    public AccountApplication setDingTalkVisible(boolean dingTalkVisible) {
        this.dingTalkVisible = dingTalkVisible;
        return this;
    }

    public boolean isShowPhoneCNEmailOther() {
        return showPhoneCNEmailOther;
    }

    public AccountApplication setShowPhoneCNEmailOther(boolean showPhoneCNEmailOther) {
        this.showPhoneCNEmailOther = showPhoneCNEmailOther;
        return this;
    }

    public boolean isTwitterVisible() {
        return twitterVisible;
    }

    public AccountApplication setTwitterVisible(boolean twitterVisible) {
        this.twitterVisible = twitterVisible;
        return this;
    }

    public boolean isQqVisible() {
        return qqVisible;
    }

    public AccountApplication setQqVisible(boolean qqVisible) {
        this.qqVisible = qqVisible;
        return this;
    }

    public boolean isRegisterOnlyEmail() {
        return registerOnlyEmail;
    }

    public AccountApplication setRegisterOnlyEmail(boolean registerOnlyEmail) {
        this.registerOnlyEmail = registerOnlyEmail;
        return this;
    }

    public boolean isThirdLoginShowPhoneBind() {
        return thirdLoginShowPhoneBind;
    }

    public AccountApplication setThirdLoginShowPhoneBind(boolean thirdLoginShowPhoneBind) {
        this.thirdLoginShowPhoneBind = thirdLoginShowPhoneBind;
        return this;
    }

    public boolean isThirdLoginShowEmailBind() {
        return thirdLoginShowEmailBind;
    }

    public AccountApplication setThirdLoginShowEmailBind(boolean thirdLoginShowEmailBind) {
        this.thirdLoginShowEmailBind = thirdLoginShowEmailBind;
        return this;
    }

    public boolean isNeedAliLogger() {
        return needAliLogger;
    }

    public AccountApplication setNeedAliLogger(boolean needAliLogger) {
        this.needAliLogger = needAliLogger;
        return this;
    }
}
