/*
 * Gathers shared static settings for the auth code: the SDK app IDs read by the WeChat and
 * DingTalk handlers, account strings for each platform, error labels, the login method names
 * passed to listeners, and string keys grouped under LogRecord.
 */
package com.pelnemex.auth.util;

public class Constant {
    /**
     * This field is not final, so it can be reassigned at runtime; WechatAuthLogic and
     * WXEntryBaseActivity read it when they create and register the API.
     */
    public static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";


    public static String FACEBOOK_ACCOUNT;
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    public static String GOOGLE_APP_ID = "YOUR_GOOGLE_APP_ID";


  public static String TWITTER_ACCOUNT = "";
    /*    Dingtalk 开放平台注册    */
  public static String DINGTALK_APP_ID = "YOUR_DINGTALK_APP_ID";


    public static String WECHAT_ACCOUNT = "lightmvapp";

    //native登陆
  public static String DING_ACCOUNT ="native";

    /**
     * These three labels are final, so unlike the account fields and most app IDs above they
     * cannot change at runtime.
     */
    public static final String NET_ERROR = "net error";
    public static final String API_ERROR = "api error";
    public static final String SDK_ERROR = "sdk error";

    public static final String TWITTER_APP_ID = "YOUR_TWITTER_APP_ID";
    public static final String TWITTER_APP_SECRET = "YOUR_TWITTER_APP_SECRET";

    public static String ONE_KEY_ACCOUNT = "";


    /**
     * These values are the method argument passed to IAuthListener callbacks; for example, WECHAT
     * gives "weixin" in the cancel and fail reports from the WeChat handlers.
     */
    public static class LoginMethod {
        public static final String WECHAT = "weixin";
        public static final String FACEBOOK = "facebook";
        public static final String TWITTER = "twitter";
        public static final String GOOGLE = "google";

        public static final String DINGTALK = "dingtalk";
        public static final String QQ = "qq";
        public static final String ONE_KEY_LOGIN = "oneKeyLogin";
        public static final String PASSWORD = "pwd";
        public static final String EMAIL = "email";
        public static final String PHONE = "phone";

    }

    /**
     * These are plain string keys with no behaviour of their own, and none of the handlers shown
     * here reads them.
     */
    public static class LogRecord {
        public static final String INPUTERROR_PHONE = "inputError_phone";
        public static final String INPUTERROR_EMAIL = "inputError_email";
        public static final String INPUTERROR_PWD = "inputError_pwd";
        public static final String CLICK_PWDLESSLOGINPAGE_GETVERIFICATIONCODE_OUTOFLIMIT = "click_pwdlessLoginPage_getVerificationCode_outOfLimit";
        public static final String INPUTERROR_VERIFICATIONCODE = "inputError_verificationCode";

        public static final String CLICK_LOGIN = "click_login";
        public static final String CLICK_THIRDPARTYLOGIN = "click_thirdPartyLogin";
        public static final String CLICK_PWDLESSLOGINPAGE_GETVERIFICATIONCODE = "click_pwdlessLoginPage_getVerificationCode";
        public static final String CLICK_PWDLESSLOGINPAGE_GETVERIFICATIONCODEFAILED = "click_pwdlessLoginPage_getVerificationCodeFailed";
        public static final String EXPOSE_PWDLESSLOGINPAGE = "expose_pwdlessLoginPage";
        public static final String DURATION_LOGIN = "duration_login";
        public static final String LOGINFAILED = "loginFailed";
        public static final String LOGINSUCCESSFULLY = "loginSuccessfully";


    }
}
