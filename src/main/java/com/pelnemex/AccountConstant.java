/*
 * Holds the account module's constants: string status codes, integer login-type identifiers, and a
 * table mapping each app name string to its app id and brand id. Only AppNameMap has state. It is
 * a static HashMap filled once by its static initializer and afterwards only read, through
 * getAccountIdBean, getAppId and getBrandId.
 */
package com.pelnemex;

import com.pelnemex.account.bean.AccountIdBean;

import java.util.HashMap;
import java.util.Map;

public class AccountConstant {

    /**
     * 状态码
     */
    public static class CODE {
        /**
         * The codes are strings, so they must be compared with equals rather than ==. The positive
         * ones reuse HTTP status numbers, and the business failures are negative.
         */
        public static final String SUCCESS = "200";
        public static final String FAIL_PARAM_ERROR = "400";
        public static final String FAIL_AUTH_ERROR = "401";
        public static final String FAIL_GRANT_ERROR = "403";
        /**
         * The -2xx codes are not consecutive: -210, -211, -216 to -226 and -229 are not defined
         * here, and -213 is listed before -212. Order has no effect, because each constant is read
         * by name.
         */
        public static final String FAIL_USER_NOT_EXIST = "-200";
        public static final String FAIL_NO_PERMISSION = "-201";
        public static final String FAIL_USER_FORBIDDEN = "-202";
        public static final String FAIL_ALREADY_REGISTER = "-203";
        public static final String FAIL_DUP_BIND = "-204";
        public static final String FAIL_PWD_ERROR = "-205";
        public static final String FAIL_ALREADY_BIND = "-206";
        public static final String FAIL_TOKEN_VERIFY = "-207";
        public static final String FAIL_TWO_PWD_DIFF = "-208";
        public static final String FAIL_NOT_SET_MAIL = "-209";
        public static final String FAIL_THIRD_PARTY_BIND = "-213";
        public static final String FAIL_AUTH_TOKEN_VERIFY = "-212";
        public static final String FAIL_ID_TOKEN_VERIFY = "-214";
        public static final String FAIL_DELETE_ACCOUNT = "-215";
        /**
         * Listed before -227; as with the others, only the value matters.
         */
        public static final String FAIL_NEED_CHECK_PWD = "-228";
        public static final String FAIL_RESET_PWD = "-227";
        public static final String FAIL_USER_DELETED = "-230";
        /**
         * The -3xx block runs without gaps from -301 to -306.
         */
        public static final String FAIL_METHOD_NOT_EXIST = "-301";
        public static final String FAIL_BACKEND_DATA_ERROR = "-302";
        public static final String FAIL_VERIFY_CODE_ERROR = "-303";
        public static final String FAIL_SEND_SMS = "-304";
        public static final String FAIL_VERIFY_CODE_LIMIT = "-305";
        public static final String FAIL_REDIS_ERROR = "-306";
    }


    /**
     * 账号类型
     */
    public static class TYPE {
        //手机验证码
        public static final int PHONE_VERIFY = 1;
        //手机密码
        public static final int PHONE_PWD = 2;
        //邮箱验证码
        public static final int EMAIL_VERIFY = 3;
        //邮箱密码
        public static final int EMAIL_PWD = 4;
        //QQ
        public static final int AUTH_QQ = 5;
        //微博
        public static final int AUTH_WEIBO = 6;
        //微信手机版
        public static final int AUTH_WECHAT = 7;
        public static final int AUTH_WECHAT_SERVER = 8;
        //钉钉
        public static final int AUTH_DING_TALK = 9;

        /**
         * From here on the types have no descriptive comment. Values run from 10 to 17 without
         * gaps.
         */
        public static final int AUTH_GOOGLE = 10;

        public static final int AUTH_FACEBOOK = 11;

        public static final int AUTH_TWITTER = 12;


        public static final int AUTH_APPLE = 13;

        public static final int AUTH_AUTO = 14;

        public static final int ID_TOKEN = 15;

        /**
         * 通过旧版token登录
         */
        public static final int OLD_TOKEN = 16;

        /**
         * Values 18 to 23 are not defined, so the next constant jumps to 24.
         */
        public static final int STATE = 17;

        //一键登录
        public static final int AUTH_ONE_KEY = 24;

    }


    /**
     * 应用唯一标识
     */
    public static class AppNameMap {

        /**
         * ApowerMirror
         */
        public static final String APP_NAME_ApowerMirror = "apowermirror android all";
        /**
         * Ids are kept as strings even though they are numeric. Each entry's brand id is "29"
         * except one, whose brand id is "313".
         */
        public static final String APP_ID_ApowerMirror = "57";
        public static final String BRAND_ID_ApowerMirror = "29";

        /**
         * TortaDex
         */
        public static final String APP_NAME_TortaDex = "";
        public static final String APP_ID_TortaDex = "61";
        public static final String BRAND_ID_TortaDex = "29";

        /**
         * PdfConverter
         */
        public static final String APP_NAME_PdfConverter = "pdf-converter android all";
        public static final String APP_ID_PdfConverter = "63";
        public static final String BRAND_ID_PdfConverter = "29";

        /**
         * BackgroundEraser
         */
        public static final String APP_NAME_BackgroundEraser = "background-eraser android all";
        public static final String APP_ID_BackgroundEraser = "58";
        public static final String BRAND_ID_BackgroundEraser = "29";


        /**
         * IdPhoto
         */
        public static final String APP_NAME_IdPhoto = "photo-maker android all";
        public static final String APP_ID_IdPhoto = "324";
        public static final String BRAND_ID_IdPhoto = "29";


        /**
         * PhotoEditor
         */
        public static final String APP_NAME_PhotoEditor = "photo-editor android all";
        public static final String APP_ID_PhotoEditor = "327";
        public static final String BRAND_ID_PhotoEditor = "29";


        /**
         * ApowerWidgets
         */
        public static final String APP_NAME_ApowerWidgets = "apowerwidgets android all";
        public static final String APP_ID_ApowerWidgets = "330";
        public static final String BRAND_ID_ApowerWidgets = "29";


        /**
         * MindMap
         */
        public static final String APP_NAME_MindMap = "mindmap android china";
        public static final String APP_ID_MindMap = "62";
        public static final String BRAND_ID_MindMap = "29";

        /**
         * android_PdfEditor
         */

        public static final String APP_NAME_android_PdfEditor = "pdf-editor android all";
        public static final String APP_ID_android_PdfEditor = "328";
        public static final String BRAND_ID_android_PdfEditor = "29";

        /**
         * android_DocumentScan
         */
        public static final String APP_NAME_android_DocumentScan = "document-scan android all";
        public static final String APP_ID_android_DocumentScan = "345";
        public static final String BRAND_ID_android_DocumentScan = "29";

        /**
         * GitMind
         */
        public static final String APP_NAME_GitMind = "gitmind android all";
        public static final String APP_ID_GitMind = "350";
        public static final String BRAND_ID_GitMind = "313";

        /**
         * ApowerGreen
         */

        public static final String APP_NAME_ApowerGreen = "apowergreen android all";
        public static final String APP_ID_ApowerGreen = "357";
        public static final String BRAND_ID_ApowerGreen = "29";

        /**
         * Declared before the static block so that it already holds a HashMap when the block runs.
         * If it were placed below the block, the addMapping calls would find the field still null
         * and class initialization would fail.
         */
        private static Map<String, AccountIdBean> mIdBeanMap = new HashMap<>();

        static {
            // One entry per app, keyed by the same name string that is stored in the bean.
            // HashMap.put overwrites, so a repeated key would replace the earlier entry.
            addMapping(APP_NAME_ApowerMirror, new AccountIdBean(APP_NAME_ApowerMirror, APP_ID_ApowerMirror, BRAND_ID_ApowerMirror));
            addMapping(APP_NAME_TortaDex, new AccountIdBean(APP_NAME_TortaDex, APP_ID_TortaDex, BRAND_ID_TortaDex));
            addMapping(APP_NAME_PdfConverter, new AccountIdBean(APP_NAME_PdfConverter, APP_ID_PdfConverter, BRAND_ID_PdfConverter));
            addMapping(APP_NAME_BackgroundEraser, new AccountIdBean(APP_NAME_BackgroundEraser, APP_ID_BackgroundEraser, BRAND_ID_BackgroundEraser));
            addMapping(APP_NAME_IdPhoto, new AccountIdBean(APP_NAME_IdPhoto, APP_ID_IdPhoto, BRAND_ID_IdPhoto));
            addMapping(APP_NAME_PhotoEditor, new AccountIdBean(APP_NAME_PhotoEditor, APP_ID_PhotoEditor, BRAND_ID_PhotoEditor));
            addMapping(APP_NAME_ApowerWidgets, new AccountIdBean(APP_NAME_ApowerWidgets, APP_ID_ApowerWidgets, BRAND_ID_ApowerWidgets));
            addMapping(APP_NAME_MindMap, new AccountIdBean(APP_NAME_MindMap, APP_ID_MindMap, BRAND_ID_MindMap));
            addMapping(APP_NAME_android_PdfEditor, new AccountIdBean(APP_NAME_android_PdfEditor, APP_ID_android_PdfEditor, BRAND_ID_android_PdfEditor));
            addMapping(APP_NAME_android_DocumentScan, new AccountIdBean(APP_NAME_android_DocumentScan, APP_ID_android_DocumentScan, BRAND_ID_android_DocumentScan));
            addMapping(APP_NAME_GitMind, new AccountIdBean(APP_NAME_GitMind, APP_ID_GitMind, BRAND_ID_GitMind));
            addMapping(APP_NAME_ApowerGreen, new AccountIdBean(APP_NAME_ApowerGreen, APP_ID_ApowerGreen, BRAND_ID_ApowerGreen));
        }


        /**
         * Add the mapping of the account
         */
        private static void addMapping(String appName, AccountIdBean accountIdBean) {
            // Called only from the static block, so the table is fixed once the class is
            // initialized.
            mIdBeanMap.put(appName, accountIdBean);
        }

        /**
         * Get the account id bean
         */
        public static AccountIdBean getAccountIdBean(String appName) {
            // Returns null for any name that was never registered.
            return mIdBeanMap.get(appName);
        }

        public static String getAppId(String appName) {
            // Returns "" for an unregistered name, for example getAppId("unknown"), so callers
            // cannot tell a missing entry from an empty id. The map is looked up twice, once for
            // the null check and once for the value.
            return mIdBeanMap.get(appName) == null ? "" : mIdBeanMap.get(appName).getAppId();
        }

        public static String getBrandId(String appName) {
            // Uses the same double lookup and "" fallback as getAppId, but returns the bean's
            // brand id.
            return mIdBeanMap.get(appName) == null ? "" : mIdBeanMap.get(appName).getBrandId();
        }

    }

}
