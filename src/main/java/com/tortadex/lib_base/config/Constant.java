/*
 * Gathers the fixed values the app shares across modules: two upload size limits in bytes, int
 * codes for tabs, product states, save and upload progress and edit actions, string keys for
 * settings and passed extras, policy page addresses, and analytics event names with their log
 * destination. Every field is static and grouped into nested static classes that work only as
 * namespaces, with no methods and no per-instance state, so there is no call order to respect. All
 * fields except three ints in MusicExtra are final with constant initializers, so javac copies
 * their values into each class that reads them, and a changed value only reaches code compiled
 * again after the change.
 */
package com.tortadex.lib_base.config;

/**
 * Holds only nested static classes and static fields; its implicit public constructor yields an
 * object with no state of its own.
 */
public class Constant {

    /**
     * Byte count 20 × 1024 × 1024 = 20,971,520 (20 MiB). The product is computed in int arithmetic
     * and only then widened to long, which is exact here because it stays below Integer.MAX_VALUE
     * (2,147,483,647).
     */
    public static final long IMAGE_MAX_SIZE = 20 * 1024 * 1024;
    /**
     * 500 × 1024 × 1024 = 524,288,000 bytes (500 MiB), still within int range. A first factor of
     * 2048 or more would overflow the int product before the widening, e.g. 2048 × 1024 × 1024 =
     * 2^31 wraps to a negative number; a long first factor such as 2048L keeps the whole product
     * in long arithmetic.
     */
    public static final long VIDEO_MAX_SIZE = 500 * 1024 * 1024;

    /**
     * Four int codes running 0 to 3 with no gaps; CASE_EDIT, CASE_PRODUCT and CASE_FINISH share
     * the values 1, 2 and 3 with ProductState.EDIT, PRODUCT and FINISH, while CASE_ALL (0) has no
     * ProductState counterpart.
     */
    public static class WorksPageTab {
        public static final int CASE_ALL = 0;
        public static final int CASE_EDIT = 1;
        public static final int CASE_PRODUCT = 2;
        public static final int CASE_FINISH = 3;
    }

    /**
     * Lower-case string tags; text that arrives from elsewhere must be compared with equals, since
     * == only matches the same String object.
     */
    public static class ThemeType {
        public static final String DYNAMIC = "dynamic";
        public static final String ADVANCE = "advance";
        public static final String QUICK = "quick";
        public static final String FREE = "free";
    }

    /**
     * Four TYPE_ values and two KEY_ values; three TYPE_ texts end in "_num" while
     * TYPE_MATERIAL_LIMIT keeps a "type_" prefix, so none of the four can be derived from its
     * field name by one rule and each must be copied exactly.
     */
    public static class PrivilegeType {
        public static final String TYPE_TASK_LIMIT = "task_limit_num";
        public static final String TYPE_VIDEO_LIMIT = "video_limit_num";
        public static final String TYPE_MATERIAL_LIMIT = "type_material_limit";
        public static final String TYPE_PRIORITY_MAKE = "priority_make_num";

        /**
         * Each KEY_ text is its own field name in lower case, and neither equals any TYPE_ text
         * above.
         */
        public static final String KEY_PRIVILEGE_TYPE = "key_privilege_type";
        public static final String KEY_PRIVILEGE_DIALOG_TITLE = "key_privilege_dialog_title";
    }

    /**
     * IMAGE, VIDEO and AUDIO hold the same text as MaterialTypeExtra's IMAGE, VIDEO and AUDIO, so
     * equals between a value from one group and its namesake in the other is true; TEXT, PLUS and
     * INVALID have no counterpart there.
     */
    public static class UnitType {
        public static final String VIDEO = "video";
        public static final String IMAGE = "image";
        public static final String AUDIO = "audio";
        public static final String TEXT = "text";
        public static final String PLUS = "plus";
        public static final String INVALID = "invalid";
    }

    /**
     * Mixes three reassignable tag ids with final string keys and final status codes.
     */
    public static class MusicExtra {
        /**
         * These three tag ids are static but not final: any code can reassign them at runtime, and
         * every later reader in the same process sees the new value. Since they are not
         * compile-time constants they cannot serve as switch case labels. Their starting values
         * -1, 13 and -2 all differ.
         */
        public static int MUSIC_LOCAL_TAG_ID = -1;
        public static int MUSIC_MY_TAG_ID = 13;
        public static int MUSIC_MY_TAG_ID_V2 = -2;
        /**
         * Each key's text is its field name in lower case; unlike the tag ids above, these cannot
         * be reassigned.
         */
        public static final String MUSIC_TAG_ID = "music_tag_id";
        public static final String MUSIC_THEME_ID = "music_theme_id";
        public static final String MUSIC_TYPE = "music_type";
        public static final String MUSIC_TASK_INFO = "music_task_info";
        public static final String MUSIC_TASK_ID = "music_task_id";

        /**
         * Three distinct status ints; note that LOADED is 1 and LOADING is 2, so code must test
         * exact values rather than rely on numeric order.
         */
        public static final int STATUS_MUSIC_NORMAL = 0;
        public static final int STATUS_MUSIC_LOADED = 1;
        public static final int STATUS_MUSIC_LOADING = 2;

    }

    /**
     * KEY_EVENT_CHANNEL is written in camel case as "EditEventChannel", while the four other keys
     * are lower snake case with a "key_" prefix; every key is matched by its exact text.
     */
    public static class EventChannel {
        public static final String KEY_EVENT_CHANNEL = "EditEventChannel";

        public static final String KEY_TASK_LIMIT_DIALOG = "key_task_limit_dialog";
        public static final String KEY_START_RENDER = "key_start_render";
        public static final String KEY_SELECT_TAB = "key_select_tab";
        public static final String KEY_TOP_UP_VIP_SUCCEED = "key_top_up_vip_succeed";
    }

    /**
     * Four lower-case tags; ALL is the one value here with no matching text in UnitType.
     */
    public static class MaterialTypeExtra {
        public static final String IMAGE = "image";
        public static final String VIDEO = "video";
        public static final String AUDIO = "audio";
        public static final String ALL = "all";
    }

    /**
     * Values are not contiguous: -3, then 1 to 5, with no 0, -1 or -2. An int field left at its
     * default of 0 therefore equals none of these states and can be told apart from DEFAULT (5).
     */
    public static class ProductState {
        public static final int RENDER_FAIL_STATUS = -3;
        public static final int EDIT = 1;
        public static final int PRODUCT = 2;
        public static final int FINISH = 3;

        /**
         * RENDER_FAIL_PRON_STATUS (4) and RENDER_FAIL_STATUS (-3) are separate numbers, so a test
         * for one never matches the other.
         */
        public static final int RENDER_FAIL_PRON_STATUS = 4;
        public static final int DEFAULT = 5;
    }

    /**
     * Codes fall into bands: saving 10 to 13, uploading 20 to 23, and 31 on its own. The three
     * _FLAG constants reuse 20, 21 and 22, the same numbers as START_UPLOADING_STATUS,
     * UPLOADING_STATUS and UPLOADED_STATUS, so a value of 21 alone cannot tell SAVING_STATUS_FLAG
     * from UPLOADING_STATUS. A switch listing both names of such a pair fails to compile as a
     * duplicate case label.
     */
    public static class ProductMakeStatus {
        public static final int SAVING_STATUS = 11;
        public static final int START_SAVING_STATUS = 10;
        public static final int START_SAVING_STATUS_FLAG = 20;
        public static final int SAVING_STATUS_FLAG = 21;
        public static final int SAVED_STATUS_FLAG = 22;
        /**
         * SAVED_STATUS (12) is placed among the flags in the source but belongs by value with 10,
         * 11 and 13; declaration order has no effect on any value.
         */
        public static final int SAVED_STATUS = 12;
        public static final int SAVE_FAIL_STATUS = 13;
        /**
         * The upload band ends with UPLOAD_FAIL_STATUS (23), which has no _FLAG twin, and
         * UPLOAD_CANCEL (31) lies outside both bands.
         */
        public static final int START_UPLOADING_STATUS = 20;
        public static final int UPLOADING_STATUS = 21;
        public static final int UPLOADED_STATUS = 22;
        public static final int UPLOAD_FAIL_STATUS = 23;
        public static final int UPLOAD_CANCEL = 31;
    }

    /**
     * Five distinct codes from 1 to 5; none is 0, so an int left at its default matches none of
     * them.
     */
    public static class EditEventChannelExtra {
        public static final int DEPOSIT = 1;
        public static final int REFRESH_PRODUCT = 2;
        public static final int SHOW_LIMIT_ALERT = 3;
        public static final int CLOSE_PREVIEW_PAGE = 4;
        public static final int UN_CLOSE_PREVIEW_PAGE = 5;
    }


    /**
     * Only one code is defined; any code added here needs a value other than 1 to be told apart
     * from MAIN_TO_SPLASH.
     */
    public static class ActivityRequestCode {
        public static final int MAIN_TO_SPLASH = 1;
    }

    /**
     * Codes run 0 to 2; because 0 is also the default of an int field, a value that was never set
     * reads as HOME_MAKE_STATUS.
     */
    public static class TemplateMakeStatus {
        public static final int HOME_MAKE_STATUS = 0; // 首页进入
        public static final int TEMPLATE_MAKE_STATUS = 1; // 分类进入
        public static final int WORK_MAKE_STATUS = 2; // 我的作品下的无作品进入
    }

    /**
     * Edit action codes are not in source order: 1 to 5, then 9, then 6, 7 and 8, and finally 101.
     * All ten values differ, so each can be its own switch label; CLICK_PLUS at 101 leaves 10 to
     * 100 unused.
     */
    public static class ProductEditExtra {
        public static final int EDIT_TEXT = 1; // 编辑文字
        public static final int EDIT_IMAGE = 2; // 编辑照片
        public static final int EDIT_VIDEO = 3; // 编辑视频
        public static final int EDIT_TEMPLATE = 4; // 替换模版
        public static final int INPUT = 5; // 借用input
        public static final int ADD_TEXT = 9; // input添加文字
        public static final int CLICK_PLUS = 101; // 点击 + 号

        public static final int EDIT_MUSIC = 6; // 编辑音乐
        public static final int EXCHANGE = 7; // 交换

        public static final int EDIT_SORT = 8; // 拖拽排序

        /**
         * Ratio tags are two numbers joined by a lower-case letter x, in the same order as in the
         * field name, so TYPE_9_16 is "9x16" and TYPE_16_9 is "16x9"; the separator is the letter,
         * not a colon or the × sign.
         */
        public static final String TYPE_1_1 = "1x1";
        public static final String TYPE_9_16 = "9x16";
        public static final String TYPE_16_9 = "16x9";

        /**
         * A complete https address held as a plain String; nothing in this class checks or builds
         * it, so any edit must leave a full, valid URL.
         */
        public static final String COURSE_PAGE_CN = "https://video-studio-cn.example/use-tutorial";


    }

    /**
     * Holds two numberings that overlap: CASE_CREATIVE and CASE_HOME are both 0, and CASE_TEMPLATE
     * and CASE_PRODUCT are both 1, while only CASE_MY uses 2. A given int has meaning only once
     * its group is known, and a single switch cannot list names from both groups that share a
     * value.
     */
    public static class HomePageTab {
        public static final int CASE_CREATIVE = 0;
        public static final int CASE_TEMPLATE = 1;
        public static final int CASE_MY = 2;

        public static final int CASE_HOME = 0;
        public static final int CASE_PRODUCT = 1;
    }

    /**
     * Each key's text is its field name spelled exactly, in upper case with underscores; the
     * writer and the reader of a value must use the same constant for a lookup by key to match.
     */
    public static class WebViewExtra {
        public static final String EXTRA_LINK_URL = "EXTRA_LINK_URL";
        public static final String EXTRA_HAS_NAV = "EXTRA_HAS_NAV";
        public static final String EXTRA_TOP_NAME = "EXTRA_TOP_NAME";
        public static final String EXTRA_TITLE_STR = "EXTRA_TITLE_STR";
    }

    /**
     * Each key's text is its field name in lower case. A stored value is found only by its exact
     * key text, so changing the text of any key, such as KEY_FIRST_LUNCH, leaves whatever was
     * saved under the old text unreachable through the new one.
     */
    public static class SPExtra {
        public static final String KEY_FIRST_SPLASH = "key_first_splash";
        public static final String KEY_FIRST_LUNCH = "key_first_lunch";
        public static final String KEY_FIRST_EDIT_COURSE = "key_first_edit_course";
        public static final String KEY_FIRST_DOWNLOAD = "key_first_download";

        public static final String KEY_RECOMMEND_TEMPLATE_ID = "key_recommend_template_id";
        public static final String KEY_NEW_PAYMENT = "key_new_payment";

        public static final String KEY_FIRST_DOWNLOAD_FAIL = "key_first_download_fail";
        public static final String KEY_FIRST_COUPON_DISMISS = "key_first_coupon_dismiss";
        public static final String KEY_TIME_LIMIT_COUPON = "key_time_limit_coupon";
        public static final String KEY_FIRST_TOPUP = "key_first_topup";

        public static final String KEY_AB_TYPE = "key_ab_type";

        public static final String KEY_FLAG_SHOW_TERMS_DIALOG = "key_flag_show_terms_dialog";
    }

    /**
     * Keys mix three styles: camel case ("CoinProductInfo", "BuySourcePage", "BuySourceInfo"),
     * upper case ("PAY_RESULT") and lower snake case. SP_KEY's text "key_get_coupon" does not
     * follow its field name, so readers must reference the constant rather than derive the text.
     */
    public static class TopupExtra {
        public static final String COIN_PRODUCT_INFO = "CoinProductInfo";
        public static final String PAY_RESULT = "PAY_RESULT";
        public static final String BUY_SOURCE_PAGE = "BuySourcePage";
        public static final String BUY_SOURCE_INFO = "BuySourceInfo";
        public static final String SP_KEY = "key_get_coupon";

    }

    /**
     * Three documents, each with a global address and a _cn address, under lower-case field names
     * unlike the upper-case style elsewhere in this class. Only privacy_url_tortadex_cn already
     * carries a query string, so any parameter appended to it has to join with "&" rather than
     * "?".
     */
    public static class Polcicy {
        public static final String privacy_url_tortadex = "https://video-studio.example/privacy";
        public static final String privacy_url_tortadex_cn = "https://video-studio-cn.example/app-privacy?isapp=1";
        public static final String cookies_url_tortadex = "https://video-studio.example/cookies-policy";
        public static final String cookies_url_tortadex_cn = "https://video-studio-cn.example/cookies-policy";
        public static final String terms_url_tortadex = "https://video-studio.example/terms";
        public static final String terms_url_tortadex_cn = "https://video-studio-cn.example/terms";
    }

    /**
     * project, logStore and endpoint match the project, log store and endpoint settings of Aliyun
     * Log Service; every other field is an event name. Event texts mostly follow one pattern: an
     * action prefix such as click_, expose_ or duration_, then a camel-case page, then optional
     * dialog and control parts joined by underscores, e.g.
     * CLICK_TASKLIMITPAGE_CONFIRMDIALOG_CANCEL gives "click_taskLimitPage_confirmDialog_cancel".
     * Several names drop the prefix, such as PLAYMUSIC giving "playMusic".
     */
    public static class LogRecord {

        public static final String project = "wx-user-behavior";
        /**
         * A String made of digits; it is held as text and compares with equals, not as a number.
         */
        public static final String logStore = "311";
        /**
         * A bare host name with no scheme or path.
         */
        public static final String endpoint = "cn-hongkong.log.aliyuncs.com";

        //home page
        public static final String CLICK_HOMEPAGE = "click_homePage";
        /**
         * Each value is logged as written, so events are told apart by exact text; changing a
         * value gives a new event name, while events logged before the change keep the old text.
         */
        public static final String CLICK_HOMEPAGE_PARENTCATEGORIES = "click_homePage_parentCategories";
        public static final String CLICK_HOMEPAGE_SUBCATEGORIES = "click_homePage_subCategories";
        public static final String CLICK_HOMEPAGE_SEARCH = "click_homePage_search";
        public static final String CLICK_HOMEPAGE_CATEGORIES = "click_homePage_categories";
        public static final String CLICK_HOMEPAGE_TEMPLATES = "click_homePage_templates";
        /**
         * Spelled "buyLolly" here, while CLICK_MYPAGE_BUYLULLY and the buyLullyPage events use
         * "Lully"; the two spellings are different texts, so a search on one misses the other.
         */
        public static final String CLICK_HOMEPAGE_BUYLOLLY = "click_homePage_buyLolly";
        public static final String CLICK_HOMEPAGE_SCAN = "click_homePage_scan";
        //search page
        public static final String CLICK_SEARCHPAGE_HISTORY = "click_searchPage_history";
        public static final String CLICK_SEARCHPAGE_HOT = "click_searchPage_hot";
        public static final String CLICK_SEARCHPAGE_CLEARHISTORY = "click_searchPage_clearHistory";
        public static final String CLICK_SEARCHRESULTPAGE_TEMPLATES = "click_searchResultPage_templates";
        public static final String EXPOSE_SEARCHPAGE = "expose_searchPage";
        /**
         * Carries no action or page part, unlike the other search events around it.
         */
        public static final String STARTSEARCHING = "startSearching";
        public static final String EXPOSE_SEARCHRESULTPAGE_LOADINGSUCCEEDED = "expose_searchResultPage_loadingSucceeded";
        public static final String EXPOSE_SEARCHRESULTPAGE_LOADINGFAILED = "expose_searchResultPage_loadingFailed";
        /**
         * "ResultNotFind" begins with a capital R, unlike the lower-case start of the other
         * search-result parts; case counts in an exact match.
         */
        public static final String EXPOSE_SEARCHRESULTPAGE_RESULTNOTFIND = "expose_searchResultPage_ResultNotFind";
        public static final String LOADMORE_SEARCHRESULT = "loadMore_searchResult";

        //main page
        public static final String CLICK_MYPAGE = "click_myPage";
        public static final String CLICK_MYPAGE_BUYLULLY = "click_myPage_buyLully";
        public static final String CLICK_MYPAGE_PURCHASEVIP = "click_myPage_purchaseVIP";
        public static final String CLICK_MYPAGE_FEEDBACK = "click_myPage_feedback";
        public static final String CLICK_MYPAGE_ABOUTUS = "click_myPage_aboutUs";
        public static final String CLICK_MYPAGE_SETTINGS = "click_myPage_settings";
        /**
         * "LollyAccount" starts with a capital L, while the other myPage parts start in lower
         * case.
         */
        public static final String CLICK_MYPAGE_LOLLYACCOUNT = "click_myPage_LollyAccount";
        public static final String CLICK_MYPAGE_VIDEOLIMIT = "click_myPage_videoLimit";
        public static final String CLICK_MYPAGE_MATERIALLIMIT = "click_myPage_materialLimit";
        public static final String CLICK_MYPAGE_TASKLIMIT = "click_myPage_taskLimit";
        public static final String CLICK_MYPAGE_MYCOUPON = "click_myPage_myCoupon";
        public static final String CLICK_MYPAGE_PRODUCEPRIORITY = "click_myPage_producePriority";
        public static final String CLICK_MYPAGE_MYPRIVILEGES = "click_myPage_myPrivileges";
        public static final String CLICK_MYPAGE_JOINFACEBOOK = "click_myPage_joinFaceBook";
        public static final String CLICK_MYPAGE_JOINQQ = "click_myPage_joinQQ";
        public static final String CLICK_MYPAGE_SHARETOFRIEND = "click_myPage_shareToFriend";
        public static final String CLICK_MYPAGE_BUSINESSCOOPERATION = "click_myPage_businessCooperation";
        public static final String CLICK_MYPAGE_ONLINESERVICE = "click_myPage_onlineService";
        public static final String CLICK_MYPAGE_SETTING_CHANGEPASSWORD = "click_myPage_setting_changePassword";
        public static final String CLICK_MYPAGE_SETTING_BINDING = "click_myPage_setting_binding";
        public static final String CLICK_MYPAGE_SETTING_DELETEACCOUNT = "click_myPage_setting_deleteAccount";
        public static final String ACCOUNTDELETEDSUCCESSFULLY = "accountDeletedSuccessfully";
        public static final String CLICK_MYPAGE_BUSINESSCOOPERATION_SUBMIT = "click_myPage_businessCooperation_submit";
        //buyLully page
        public static final String EXPOSE_BUYLULLYPAGE = "expose_buyLullyPage";
        /**
         * The OVERSEAS and DOMESTIC events differ only in their last part; the NEW_ versions of
         * both, further down, add a "new_" prefix and are therefore separate events.
         */
        public static final String EXPOSE_BUYLULLYPAGE_RETRIEVECALLBACK_OVERSEAS = "expose_buyLullyPage_retrieveCallback_overseas";
        public static final String EXPOSE_BUYLULLYPAGE_RETRIEVECALLBACK_DOMESTIC = "expose_buyLullyPage_retrieveCallback_domestic";
        public static final String EXPOSE_BUYLULLYPAGE_PAYSUCCEEDED = "expose_buyLullyPage_paySucceeded";
        public static final String EXPOSE_BUYLULLYPAGE_PAYFAILED = "expose_buyLullyPage_payFailed";
        public static final String CLICK_BUYLULLYPAGE_FIRSTPRICE = "click_buyLullyPage_firstPrice";
        public static final String CLICK_BUYLULLYPAGE_SECONDPRICE = "click_buyLullyPage_secondPrice";
        public static final String CLICK_BUYLULLYPAGE_THIRDPRICE = "click_buyLullyPage_thirdPrice";
        /**
         * The first three price clicks use "buyLullyPage" and this fourth one "buyLollyPage", so a
         * query over all four price clicks must include both spellings.
         */
        public static final String CLICK_BUYLOLLYPAGE_FOURTHPRICE = "click_buyLollyPage_fourthPrice";
        public static final String CLICK_BUYLOLLYPAGE_PUSHCOUPON_CANCEL = "click_buyLollyPage_pushCoupon_cancel";
        public static final String CLICK_BUYLOLLYPAGE_PUSHCOUPON_APPLY = "click_buyLollyPage_pushCoupon_apply";
        public static final String EXPOSE_BUYLOLLYPAGE_PUSHCOUPON = "expose_buyLollyPage_pushCoupon";
        public static final String CLICK_BUYLULLYPAGE_PAY = "click_buyLullyPage_pay";
        public static final String CLICK_BUYLOLLYPAGE_GETCOUPON = "click_buyLollyPage_getCoupon";
        public static final String CLICK_BUYLOLLYPAGE_PURCHASEVIP = "click_buyLollyPage_purchaseVIP";
        public static final String CLICK_BUYLULLYPAGE_ACCOUNT = "click_buyLullyPage_account";
        //vip page
        public static final String CLICK_VIPPAGE_MONTH = "click_vipPage_month";
        public static final String CLICK_VIPPAGE_QUARTER = "click_vipPage_quarter";
        public static final String CLICK_VIPPAGE_YEAR = "click_vipPage_year";
        public static final String CLICK_VIPPAGE_PRIVILEGEDETAIL = "click_vipPage_privilegeDetail";
        public static final String CLICK_VIPPAGE_PAY = "click_vipPage_pay";
        public static final String EXPOSE_VIPPAGE = "expose_vipPage";
        //privilege detail page
        public static final String CLICK_PRIVILEGEDETAILPAGE_PAY = "click_privilegeDetailPage_pay";
        //task limit page
        public static final String CLICK_TASKLIMITPAGE_CONFIRMDIALOG_CONFIRM = "click_taskLimitPage_confirmDialog_confirm";
        /**
         * Confirm and cancel events share all text except the last part; the same pairing recurs
         * for the produce priority, template detail, video download and batch replacing dialogs.
         */
        public static final String CLICK_TASKLIMITPAGE_CONFIRMDIALOG_CANCEL = "click_taskLimitPage_confirmDialog_cancel";
        public static final String EXPOSE_TASKLIMITPAGE_PAYSUCCEEDED = "expose_taskLimitPage_paySucceeded";
        //produce priority page
        public static final String CLICK_PRODUCEPRIORITYPAGE_CONFIRMDIALOG_CONFIRM = "click_producePriorityPage_confirmDialog_confirm";
        public static final String CLICK_PRODUCEPRIORITYPAGE_CONFIRMDIALOG_CANCEL = "click_producePriorityPage_confirmDialog_cancel";
        public static final String EXPOSE_PRODUCEPRIORITYPAGE_PAYSUCCEEDED = "expose_producePriorityPage_paySucceeded";
        //producing page
        public static final String CLICK_PRUDUCINGPAGE_CONFIRMDIALOG_BUYLULLY = "click_pruducingPage_confirmDialog_buyLully";
        /**
         * All five producing page events spell their page part "pruducingPage", the same as in the
         * field names.
         */
        public static final String CLICK_PRUDUCINGPAGE_CONFIRMDIALOG_CONFIRM = "click_pruducingPage_confirmDialog_confirm";
        public static final String CLICK_PRUDUCINGPAGE_INSUFFICIENTDIALOG_BUYLULLY = "click_pruducingPage_insufficientDialog_buyLully";
        public static final String CLICK_PRUDUCINGPAGE_INSUFFICIENTDIALOG_CANCEL = "click_pruducingPage_insufficientDialog_cancel";
        public static final String CLICK_PRUDUCINGPAGE_PRODUCEPRIORITY = "click_pruducingPage_producePriority";
        //payment cancelled(all)
        public static final String PAYMENTCANCELLED = "paymentCancelled";

        //login
        public static final String CLICK_LOGIN = "click_login";
        public static final String LOGINSUCCESSFULLY = "loginSuccessfully";
        public static final String LOGINFAILED = "loginFailed";
        /**
         * The duration_ prefix is only part of the event text; this class holds no time values.
         */
        public static final String DURATION_LOGIN = "duration_login";
        //third party login
        public static final String CLICK_THIRDPARTYLOGIN = "click_thirdPartyLogin";
        public static final String INVOKESDKFAILED = "invokeSDKFailed";
        public static final String PLATFORMUNINSTALLED = "platformUninstalled";

        //pwdless login
        public static final String CLICK_PWDLESSLOGINPAGE_GETVERIFICATIONCODE = "click_pwdlessLoginPage_getVerificationCode";
        /**
         * The out-of-limit and failed variants both extend this base text, one with "_outOfLimit"
         * after an underscore and the other with "Failed" joined in camel case, so a prefix search
         * on "click_pwdlessLoginPage_getVerificationCode" returns all three events.
         */
        public static final String CLICK_PWDLESSLOGINPAGE_GETVERIFICATIONCODE_OUTOFLIMIT = "click_pwdlessLoginPage_getVerificationCode_outOfLimit";
        public static final String CLICK_PWDLESSLOGINPAGE_GETVERIFICATIONCODEFAILED = "click_pwdlessLoginPage_getVerificationCodeFailed";
        public static final String EXPOSE_PWDLESSLOGINPAGE = "expose_pwdlessLoginPage";

        //input error
        public static final String INPUTERROR_PHONE = "inputError_phone";
        /**
         * The four input-error events share the "inputError_" prefix; TOAST_NETWORKANOMALY, after
         * them, uses its own "toast_" prefix.
         */
        public static final String INPUTERROR_EMAIL = "inputError_email";
        public static final String INPUTERROR_PWD = "inputError_pwd";
        public static final String INPUTERROR_VERIFICATIONCODE = "inputError_verificationCode";
        public static final String TOAST_NETWORKANOMALY = "toast_networkAnomaly";

        //personas page
        public static final String CLICK_PERSONASPAGE_CLOSE = "click_personasPage_close";
        public static final String CLICK_PERSONASPAGE_OK = "click_personasPage_ok";

        //recommend dialog
        public static final String EXPOSE_RECOMMENDDIALOG = "expose_recommendDialog";
        public static final String CLICK_RECOMMENDDIALOG_APPLY = "click_recommendDialog_apply";
        public static final String CLICK_RECOMMENDDIALOG_CANCEL = "click_recommendDialog_cancel";

        //render speed toast
        public static final String CLICK_RENDERSPEEDTOAST = "click_renderSpeedToast";
        public static final String CLICK_RENDERSPEEDTOAST_CLOSE = "click_renderSpeedToast_close";

        //product page
        public static final String MULTITASKOUTOFLIMIT = "multiTaskOutOfLimit";
        /**
         * MULTITASKOUTOFLIMIT and MATERIALOUTOFLIMIT carry no action prefix; the dialog events
         * after each share "multiTaskDialog" or "moreMaterialDialog".
         */
        public static final String CLICK_MULTITASKDIALOG_CANCEL = "click_multiTaskDialog_cancel";
        public static final String CLICK_MULTITASKDIALOG_PURCHASEVIP = "click_multiTaskDialog_purchaseVIP";
        public static final String MATERIALOUTOFLIMIT = "materialOutOfLimit";
        public static final String CLICK_MOREMATERIALDIALOG_PURCHASEVIP = "click_moreMaterialDialog_purchaseVIP";
        /**
         * "moreMaterialDIalog" here has a capital I, so its text differs from the
         * "moreMaterialDialog" of the purchase and cancel events next to it, and a search on
         * either spelling misses the other.
         */
        public static final String CLICK_MOREMATERIALDIALOG_RECHARGE = "click_moreMaterialDIalog_recharge";
        public static final String CLICK_MOREMATERIALDIALOG_CANCEL = "click_moreMaterialDialog_cancel";
        /**
         * Spelled "Materil", as is UPLOAD_MATERIL_TO_OSS_SUCCESS below; both texts are matched
         * exactly as written.
         */
        public static final String BEGIN_UPLOAD_MATERIL = "beginUploadMateril";
        // materil
        public static final String REQUEST_ALIYUN_OSS_AUTH = "requestAliyunOssAuth";
        /**
         * The request, success and fail events share the stem "requestAliyunOssAuth", so a prefix
         * match on REQUEST_ALIYUN_OSS_AUTH also counts the other two.
         */
        public static final String REQUEST_ALIYUN_OSS_AUTH_SUCCESS = "requestAliyunOssAuthSuccess";
        public static final String REQUEST_ALIYUN_OSS_AUTH_FAIL = "requestAliyunOssAuthFail";

        public static final String UPLOAD_MATERIL_TO_OSS_SUCCESS = "uploadMaterilToOssSuccess";

        /**
         * Its text "startUploadProjectFile" is identical to that of STARTUPLOADPROJECTFILE further
         * down, so events logged under either name are indistinguishable.
         */
        public static final String START_UPLOAD_PROJECT_FILE = "startUploadProjectFile";
        public static final String UPLOAD_PROJECT_FILE_COMPLETE_TO_FLUTTER = "uploadProjectFileCompleteToFlutter";



        /**
         * Its text "aliOssGetAuthFial" differs from REQUEST_ALIYUN_OSS_AUTH_FAIL's
         * "requestAliyunOssAuthFail", so the two are logged as separate events.
         */
        public static final String ALI_OSS_GET_AUTH_FIAL = "aliOssGetAuthFial";




        //select template
        public static final String EXPOSE_COLLECTIONLIST = "expose_collectionList";
        public static final String EXPOSE_COLLECTIONDETAILPAGE = "expose_collectionDetailPage";
        public static final String EXPOSE_TEMPLATEDETAILPAGE = "expose_templateDetailPage";
        public static final String CLICK_TEMPLATEDETAILPAGE_MAKEVIDEO = "click_templateDetailPage_makeVideo";
        public static final String CLICK_TEMPLATEDETAILPAGE_VIDEORATIO = "click_templateDetailPage_videoRatio";
        public static final String CLICK_TEMPLATEDETAILPAGE_SWITCHVIDEORATIO_CANCEL = "click_templateDetailPage_switchVideoRatio_cancel";
        public static final String CLICK_TEMPLATEDETAILPAGE_VIDEORATIODIALOG_ITEM = "click_templateDetailPage_videoRatioDialog_item";
        public static final String CLICK_TEMPLATEDETAILPAGE_LOLLYTAG = "click_templateDetailPage_lollyTag";
        public static final String CLICK_TEMPLATEDETAILPAGE_VIPTAG = "click_templateDetailPage_VIPTag";
        public static final String EXPOSE_TEMPLATEDETAILPAGE_GIVEAWAY = "expose_templateDetailPage_giveaway";
        /**
         * These dialog events use "templateDetail" rather than the "templateDetailPage" of the
         * events above, so a prefix search on "click_templateDetailPage" does not include them.
         */
        public static final String CLICK_TEMPLATEDETAIL_CONFIRMDIALOG_CONFIRM = "click_templateDetail_confirmDialog_confirm";
        public static final String CLICK_TEMPLATEDETAIL_CONFIRMDIALOG_CANCEL = "click_templateDetail_confirmDialog_cancel";
        /**
         * "insufficentDialog" here and "insufficientDialog" in the delete-video event below are
         * different texts, so the two do not share a dialog prefix.
         */
        public static final String CLICK_TEMPLATEDETAIL_INSUFFICENTDIALOG_BUYLULLY = "click_templateDetail_insufficentDialog_buyLully";
        public static final String CLICK_TEMPLATEDETAIL_INSUFFICIENTDIALOG_DELETEVIDEO = "click_templateDetail_insufficientDialog_deleteVideo";
        public static final String CLICK_TEMPLATEREQUIREMENT = "click_templateRequirement";

        //select videos
        public static final String CLICK_SELECTFILEPAGE_BACK = "click_selectFilePage_back";
        public static final String EXPOSE_SELECTFILEPAGE = "expose_selectFilePage";
        public static final String CLICK_SELECTFILEPAGE_PHOTO = "click_selectFilePage_photo";
        public static final String CLICK_SELECTFILEPAGE_VIDEO = "click_selectFilePage_video";
        public static final String CLICK_SELECTFILEPAGE_ALBUM = "click_selectFilePage_album";
        /**
         * Placed among the select-file events, but its text belongs with the buyLullyPage events;
         * where a constant sits in this class has no effect on its value.
         */
        public static final String NEW_EXPOSE_BUYLULLYPAGE_RETRIEVECALLBACK_OVERSEAS = "new_expose_buyLullyPage_retrieveCallback_overseas";

        //upload photos/videos
        public static final String UPLOADPROJECTFILESUCCESSFULLY = "uploadProjectFileSuccessfully";
        public static final String PLAYMUSIC = "playMusic";

        //edit video page
        public static final String FREE_TEMPLATE_EXPOSE_EDIT_VIDEO_PAGE = "freeTemplate_expose_editVideoPage";
        /**
         * The freeTemplate_ events put that prefix in front of an otherwise matching text, e.g.
         * "freeTemplate_expose_editVideoPage" against EXPOSE_EDITVIDEOPAGE's
         * "expose_editVideoPage"; this upload-failure event instead uses snake case throughout.
         */
        public static final String FREE_TEMPLATE_UPLOAD_FILE_TO_ALIYUN_OSS_FAIL = "freeTemplate_upload_file_to_aliyun_oss_fail";
        public static final String EXPOSE_EDITVIDEOPAGE = "expose_editVideoPage";
        public static final String CLICK_EDITVIDEOPAGE_ROTATE = "click_editVideoPage_rotate";
        public static final String CLICK_EDITVIDEOPAGE_CROP = "click_editVideoPage_crop";
        public static final String CLICK_EDITVIDEOPAGE_VOLUME = "click_editVideoPage_volume";
        public static final String CLICK_EDITVIDEOPAGE_VOLUMEDIALOG_SAVE = "click_editVideoPage_volumeDialog_save";
        public static final String CLICK_EDITVIDEOPAGE_VOLUMEDIALOG_APPLYTOALL = "click_editVideoPage_volumeDialog_applyToAll";
        public static final String CLICK_EDITVIDEOPAGE_ADDSUBTITLE = "click_editVideoPage_addSubtitle";
        public static final String CLICK_EDITVIDEOPAGE_REPLACE = "click_editVideoPage_replace";
        public static final String CLICK_EDITVIDEOPAGE_SAVE = "click_editVideoPage_save";
        /**
         * The field name splits EDIT_VIDEO_PAGE with underscores, unlike its neighbours, yet its
         * text "click_editVideoPage_switch" follows the same pattern as theirs.
         */
        public static final String CLICK_EDIT_VIDEO_PAGE_SWITCH = "click_editVideoPage_switch";

        public static final String FREE_TEMPLATE_CLICK_EDIT_VIDEO_PAGE_ROTATE = "freeTemplate_click_editVideoPage_rotate";
        public static final String FREE_TEMPLATE_CLICK_EDIT_VIDEO_PAGE_CROP = "freeTemplate_click_editVideoPage_crop";
        public static final String FREE_TEMPLATE_CLICK_EDIT_VIDEO_PAGE_VOLUME = "freeTemplate_click_editVideoPage_volume";
        public static final String FREE_TEMPLATE_CLICK_EDIT_VIDEO_PAGE_REPLACE = "freeTemplate_click_editVideoPage_replace";
        /**
         * Delete exists only in the freeTemplate_ set; no plain editVideoPage delete event is
         * defined.
         */
        public static final String FREE_TEMPLATE_CLICK_EDIT_VIDEO_PAGE_DELETE = "freeTemplate_click_editVideoPage_delete";
        public static final String FREE_TEMPLATE_CLICK_EDIT_VIDEO_PAGE_SAVE = "freeTemplate_click_editVideoPage_save";


        //edit photo page
        public static final String EXPOSE_EDITPHOTOPAGE = "expose_editPhotoPage";
        public static final String CLICK_EDITPHOTOPAGE_FIT = "click_editPhotoPage_fit";
        public static final String CLICK_EDITPHOTOPAGE_ROTATE = "click_editPhotoPage_rotate";
        public static final String CLICK_EDITPHOTOPAGE_DURATION = "click_editPhotoPage_duration";
        public static final String CLICK_EDITPHOTOPAGE_DURATIONDIALOG_SAVE = "click_editPhotoPage_durationDialog_save";
        public static final String CLICK_EDITPHOTOPAGE_DURATIONDIALOG_APPLYTOALL = "click_editPhotoPage_durationDialog_applyToAll";
        public static final String CLICK_EDITPHOTOPAGE_ADDSUBTITLE = "click_editPhotoPage_addSubtitle";
        public static final String CLICK_EDITPHOTOPAGE_REPLACE = "click_editPhotoPage_replace";
        public static final String CLICK_EDITPHOTOPAGE_RESET = "click_editPhotoPage_reset";
        public static final String CLICK_EDITPHOTOPAGE_SAVE = "click_editPhotoPage_save";
        /**
         * CLICKPREVIEWIMAGE, SWITCHPREVIEWIMAGE and RENDERFAILED are camel case with no page part,
         * so a prefix on "editPhotoPage" does not group them with the events above.
         */
        public static final String CLICKPREVIEWIMAGE = "clickPreviewImage";
        public static final String SWITCHPREVIEWIMAGE = "switchPreviewImage";
        public static final String RENDERFAILED = "renderFailed";


        //rearrange page
        public static final String EXPOSE_REARRANGEPAGE = "expose_rearrangePage";
        public static final String DRAGMATERIAL = "dragMaterial";

        //free  make  png to video
        public static final String Click_Footage_MakeVideo = "Click_Footage_MakeVideo";
        /**
         * Both texts keep capital letters, e.g. "Click_Footage_MakeVideo" with a capital C, so
         * neither matches a case-sensitive search for the lower-case "click_" prefix.
         */
        public static final String Click_EditPage_RenderVideo_for_old = "Click_EditPage_RenderVideo_for_old";


        //free start edit page to render page
        public static final String STARTUPLOADPROJECTFILE = "startUploadProjectFile";
        /**
         * Pairs with UPLOADPROJECTFILESUCCESSFULLY; both texts start with "uploadProjectFile".
         */
        public static final String UPLOADPROJECTFILEFAILED = "uploadProjectFileFailed";
        public static final String RENDERSUCCESSFULLY = "renderSuccessfully";

        //old vip page to render page
        public static final String ORDER_REQUEST_FAILED = "orderRequestFailed";
        public static final String PREVIEWEXPIREDVIDEO = "previewExpiredVideo";

        //video download page
        public static final String EXPOSE_VIDEODOWNLOADPAGE = "expose_videoDownloadPage";
        /**
         * Has no action or page prefix, so it is not matched by a search on "videoDownloadPage".
         */
        public static final String CLOSEDOWNLOADOPTIONSDIALOG = "closeDownloadOptionsDialog";
        public static final String EXPOSE_VIDEODOWNLOADPAGE_PAIDRENDERDIALOG = "expose_videoDownloadPage_paidRenderDialog";
        public static final String CLICK_VIDEODOWNLOADPAGE_INSUFFICIENTDIALOG_BUYLOLLY = "click_videoDownloadPage_insufficientDialog_buyLolly";
        public static final String CLICK_VIDEODOWNLOADPAGE_INSUFFICIENTDIALOG_CANCEL = "click_videoDownloadPage_insufficientDialog_cancel";
        public static final String CLICK_VIDEODOWNLOADPAGE_FULLSCREENPREVIEW = "click_videoDownloadPage_fullScreenPreview";
        public static final String CLICK_VIDEODOWNLOADPAGE_PREVIEW = "click_videoDownloadPage_preview";
        public static final String EXPOSE_VIDEODOWNLOADPAGE_DOWNLOADOPTIONSDIALOG = "expose_videoDownloadPage_downloadOptionsDialog";
        public static final String CLICK_VIDEODOWNLOADPAGE_DOWNLOADOPTIONSDIALOG_PAY = "click_videoDownloadPage_downloadOptionsDialog_pay";
        public static final String CLICK_VIDEODOWNLOADPAGE_DOWNLOADOPTIONSDIALOG_PURCHASEVIP = "click_videoDownloadPage_downloadOptionsDialog_purchaseVIP";
        public static final String CLICK_VIDEODOWNLOADPAGE_DOWNLOADOPTIONSDIALOG_EXPORTVIDEO = "click_videoDownloadPage_downloadOptionsDialog_exportVideo";
        public static final String EXPOSE_VIDEODOWNLOADPAGE_LOADINGFAILED = "expose_videoDownloadPage_loadingFailed";
        public static final String CLICK_VIDEODOWNLOADPAGE_DOWNLOAD = "click_videoDownloadPage_download";
        public static final String CLICK_VIDEODOWNLOADPAGE_DOWNLOADCANCELLED = "click_videoDownloadPage_downloadCancelled";
        public static final String EXPOSE_VIDEODOWNLOADPAGE_DOWNLOADFAILED = "expose_videoDownloadPage_downloadFailed";
        public static final String EXPOSE_VIDEODOWNLOADPAGE_DOWNLOADSUCCEEDED = "expose_videoDownloadPage_downloadSucceeded";
        public static final String CLICK_VIDEODOWNLOADPAGE_CONFIRMDIALOG_CONFIRM = "click_videoDownloadPage_confirmDialog_confirm";
        public static final String CLICK_VIDEODOWNLOADPAGE_CONFIRMDIALOG_CANCEL = "click_videoDownloadPage_confirmDialog_cancel";
        public static final String CLICK_VIDEODOWNLOADPAGE_TOPUP = "click_videoDownloadPage_topUp";
        //finished video page
        public static final String CLICK_FINISHEDVIDEOPAGE_DOWNEXPOSE = "click_finishedVideoPage_downexpose";
        /**
         * "bugLollyPage" in this event and the next is spelled with a g, so their texts differ
         * from both the buyLolly and the buyLully events.
         */
        public static final String CLICK_BUGLOLLYPAGE_PAYMENTDIALOG_PAYMENT = "click_bugLollyPage_paymentDialog_payment";
        public static final String EXPOSE_BUGLOLLYPAGE_PAYMENTDIALOG = "expose_bugLollyPage_paymentDialog";
        //edit course page(old)
        public static final String DURATION_EDITPRODUCTPAGE_TUTORIAL = "duration_editProductPage_tutorial";
        //edit product page
        public static final String CLICK_EDITPRODUCTPAGE_TUTORIAL = "click_editProductPage_tutorial";
        public static final String DURATION_EDITPRODUCTPAGE = "duration_editProductPage";
        public static final String EXPOSE_EDITPRODUCTPAGE = "expose_editProductPage";
        public static final String CLICK_EDITPRODUCTPAGE_SINGLEREPLACING = "click_editProductPage_singleReplacing";
        public static final String CLICK_EDITPRODUCTPAGE_EDITPHOTODIALOG_ADJUST = "click_editProductPage_editPhotoDialog_adjust";
        public static final String CLICK_EDITPRODUCTPAGE_EDITPHOTODIALOG_DELETE = "click_editProductPage_editPhotoDialog_delete";
        public static final String CLICK_EDITPRODUCTPAGE_EDITPHOTODIALOG_ADDSUBTITLE = "click_editProductPage_editPhotoDialog_addSubtitle";
        public static final String CLICK_EDITPRODUCTPAGE_EDITPHOTODIALOG_REPLACE = "click_editProductPage_editPhotoDialog_replace";
        public static final String EXPOSE_EDITPRODUCTPAGE_EDITPHOTODIALOG = "expose_editProductPage_editPhotoDialog";
        public static final String CLICK_EDITPRODUCTPAGE_EDITVIDEODIALOG_ADJUST = "click_editProductPage_editVideoDialog_adjust";
        public static final String CLICK_EDITPRODUCTPAGE_EDITVIDEODIALOG_VOLUME = "click_editProductPage_editVideoDialog_volume";
        public static final String CLICK_EDITPRODUCTPAGE_EDITVIDEODIALOG_DELETE = "click_editProductPage_editVideoDialog_delete";
        public static final String CLICK_EDITPRODUCTPAGE_EDITVIDEODIALOG_ADDSUBTITLE = "click_editProductPage_editVideoDialog_addSubtitle";
        public static final String EXPOSE_EDITPRODUCTPAGE_EDITVIDEODIALOG = "expose_editProductPage_editVideoDialog";
        public static final String CLICK_EDITPRODUCTPAGE_EDITTEXTCARDDIALOG_ADDSUBTITLE = "click_editProductPage_editTextCardDialog_addSubtitle";
        public static final String CLICK_EDITPRODUCTPAGE_EDITTEXTCARDDIALOG_DURATION = "click_editProductPage_editTextCardDialog_duration";
        public static final String CLICK_EDITPRODUCTPAGE_EDITTEXTCARDDIALOG_DELETE = "click_editProductPage_editTextCardDialog_delete";
        public static final String EXPOSE_EDITPRODUCTPAGE_EDITTEXTCARDDIALOG = "expose_editProductPage_editTextCardDialog";
        public static final String CLICK_EDITPRODUCTPAGE_EDITPAIDVIDEODIALOG_CANCEL = "click_editProductPage_editPaidVideoDialog_cancel";
        public static final String CLICK_EDITPRODUCTPAGE_EDITPAIDVIDEODIALOG_EXIT = "click_editProductPage_editPaidVideoDialog_exit";
        public static final String CLICK_EDITPRODUCTPAGE_EDITPAIDVIDEODIALOG_SAVE = "click_editProductPage_editPaidVideoDialog_save";
        public static final String CLICK_EDITPRODUCTPAGE_BATCHREPLACING = "click_editProductPage_batchReplacing";
        public static final String CLICK_EDITPRODUCTPAGE_BACK = "click_editProductPage_back";
        /**
         * This text starts with "expose_" while its two sibling save-draft events start with
         * "click_", so a filter on "click_editProductPage_saveDraftDialog" returns only exit and
         * save.
         */
        public static final String EXPOSE_EDITPRODUCTPAGE_SAVEDRAFTDIALOG_CANCEL = "expose_editProductPage_saveDraftDialog_cancel";
        public static final String CLICK_EDITPRODUCTPAGE_SAVEDRAFTDIALOG_EXIT = "click_editProductPage_saveDraftDialog_exit";
        public static final String CLICK_EDITPRODUCTPAGE_SAVEDRAFTDIALOG_SAVE = "click_editProductPage_saveDraftDialog_save";
        public static final String CLICK_EDITPRODUCTPAGE_ADDFILE = "click_editProductPage_addFile";
        public static final String CLICK_EDITPRODUCTPAGE_ADDFILECARD = "click_editProductPage_addFileCard";
        public static final String CLICK_EDITPRODUCTPAGE_ADDTEXT = "click_editProductPage_addText";
        public static final String CLICK_EDITPRODUCTPAGE_ADDTEXTCARD = "click_editProductPage_addTextCard";
        public static final String CLICK_EDITPRODUCTPAGE_REARRANGE = "click_editProductPage_rearrange";
        public static final String CLICK_EDITPRODUCTPAGE_CHANGEMUSIC = "click_editProductPage_changeMusic";
        public static final String CLICK_EDITPRODUCTPAGE_CHANGERATIO = "click_editProductPage_changeRatio";
        public static final String CLICK_EDITPRODUCTPAGE_VOLUME = "click_editProductPage_volume";
        /**
         * "volumeDailog" is spelled the same way in the fade and save events here, and differently
         * from the "volumeDialog" of the edit video page events.
         */
        public static final String CLICK_EDITPRODUCTPAGE_VOLUMEDAILOG_FADEINFADEOUT = "click_editProductPage_volumeDailog_fadeInFadeOut";
        public static final String CLICK_EDITPRODUCTPAGE_VOLUMEDAILOG_SAVE = "click_editProductPage_volumeDailog_save";
        public static final String CLICK_EDITPRODUCTPAGE_TRYFORFREE = "click_editProductPage_tryForFree";
        public static final String CLICK_EDITPRODUCTPAGE_TRYFORFREE_CONFIRMDIALOG_CONFIRM = "click_editProductPage_tryForFree_confirmDialog_confirm";
        public static final String CLICK_EDITPRODUCTPAGE_TRYFORFREE_CONFIRMDIALOG_CANCEL = "click_editProductPage_tryForFree_confirmDialog_cancel";
        public static final String CLICK_EDITPRODUCTPAGE_CONTRAST = "click_editProductPage_contrast";
        public static final String CLICK_EDITPRODUCTPAGE_ADDFILEBTN = "click_editProductPage_addFileBtn";
        public static final String CLICK_EDITPRODUCTPAGE_ADJUSTBGM = "click_editProductPage_adjustBGM";
        public static final String CLICK_EDITPRODUCTPAGE_ADJUSTBGM_CHANGEMUSIC = "click_editProductPage_adjustBGM_changeMusic";
        public static final String CLICK_EDITPRODUCTPAGE_ADJUSTBGM_VOLUME = "click_editProductPage_adjustBGM_volume";
        public static final String CLICK_EDITPRODUCTPAGE_DELETE = "click_editProductPage_delete";
        /**
         * EXPOSE_EDITPRODUCTPAGE_EDITVIDEODIALOG's text is a prefix of this one, so a prefix match
         * on the shorter name also counts this replace event.
         */
        public static final String EXPOSE_EDITPRODUCTPAGE_EDITVIDEODIALOG_REPLACE = "expose_editProductPage_editVideoDialog_replace";
        public static final String CLICK_EDITPRODUCTPAGE_EDITTITLE = "click_editProductPage_editTitle";
        /**
         * EDITTHUMBNAIL and SELECTTHUMBNAIL carry no page part, so they are not grouped with the
         * editProductPage events by prefix.
         */
        public static final String EDITTHUMBNAIL = "editThumbnail";
        public static final String SELECTTHUMBNAIL = "selectThumbnail";
        //music library page
        public static final String EXPOSE_LOCALMUSICPAGE = "expose_localMusicPage";
        /**
         * The coupon selection events sit under the music library heading in the source, but their
         * texts name "selectCouponPage".
         */
        public static final String CLICK_MUSICLIBRARYPAGE_BACK = "click_musicLibraryPage_back";
        public static final String EXPOSE_SELECTCOUPONPAGE = "expose_selectCouponPage";
        public static final String EXPOSE_SELECTCOUPONPAGE_LOADINGSUCCEEDED = "expose_selectCouponPage_loadingSucceeded";
        public static final String CLICK_SELECTCOUPONPAGE_NOTTOUSE = "click_selectCouponPage_notToUse";
        public static final String CLICK_SELECTCOUPONPAGE_COUPON = "click_selectCouponPage_coupon";
        public static final String CLICK_MUSICLIBRARYPAGE_LOCALMUSIC = "click_musicLibraryPage_localMusic";
        public static final String CLICK_MUSICLIBRARYPAGE_LOCALMUSIC_UPLOADDIALOG_CANCEL = "click_musicLibraryPage_localMusic_uploadDialog_cancel";
        public static final String LOCALMUSICUPLOADSUCCESSFULLY = "localMusicUploadSuccessfully";
        public static final String LOCALMUSICUPLOADFAILED = "localMusicUploadFailed";
        public static final String CLICK_MUSICLIBRARYPAGE_RESETMUSIC = "click_musicLibraryPage_resetMusic";
        public static final String CLICK_MUSICLIBRARYPAGE_MUSICSTYLE = "click_musicLibraryPage_musicStyle";
        public static final String CLICK_MUSICLIBRARYPAGE_MYMUSIC = "click_musicLibraryPage_myMusic";
        public static final String CLICK_MUSICLIBRARYPAGE_UPLOAD = "click_musicLibraryPage_upload";
        public static final String SELECTMUSIC = "selectMusic";
        //batch replacing confirm dialog
        public static final String CLICK_BATCHREPLACING_CONFIRMDIALOG_CONFIRM = "click_batchReplacing_confirmDialog_confirm";
        public static final String CLICK_BATCHREPLACING_CONFIRMDIALOG_CANCEL = "click_batchReplacing_confirmDialog_cancel";
        //upload image/video
        public static final String UPLOADPHOTO = "uploadPhoto";
        /**
         * Only photo upload has a failed variant; the two oversize events match IMAGE_MAX_SIZE and
         * VIDEO_MAX_SIZE by name only, since nothing in this class links them.
         */
        public static final String UPLOADPHOTOFAILED = "uploadPhotoFailed";
        public static final String UPLOADVIDEO = "uploadVideo";
        public static final String IMPORTPHOTOOVERSIZE = "importPhotoOversize";
        public static final String IMPORTVIDEOOVERSIZE = "importVideoOversize";
        //complete list 
        public static final String CLICK_VIDEOPAGE = "click_videoPage";
        /**
         * Uses the "buyLolly" spelling, as CLICK_HOMEPAGE_BUYLOLLY does.
         */
        public static final String CLICK_VIDEOPAGE_BUYLOLLY = "click_videoPage_buyLolly";
        public static final String CLICK_VIDEOPAGE_DELETEVIDEO_CONFIRMDIALOG_CONFIRM = "click_videoPage_deleteVideo_confirmDialog_confirm";
        public static final String CLICK_VIDEOPAGE_DELETEVIDEO_CONFIRMDIALOG_CANCEL = "click_videoPage_deleteVideo_confirmDialog_cancel";
        public static final String CLICK_VIDEOPAGE_REEDIT_CONFIRMDIALOG_CONFIRM = "click_videoPage_reedit_confirmDialog_confirm";
        public static final String CLICK_VIDEOPAGE_REEDIT_CONFIRMDIALOG_CANCEL = "click_videoPage_reedit_confirmDialog_cancel";
        public static final String CLICK_VIDEOPAGE_COMPLETEDLIST_EDIT = "click_videoPage_completedList_edit";
        public static final String CLICK_VIDEOPAGE_COPY = "click_videoPage_copy";
        public static final String CLICK_VIDEOPAGE_PREVIEW = "click_videoPage_preview";
        public static final String CLICK_VIDEOPAGE_SHARE = "click_videoPage_share";
        /**
         * Prefixes nest: "click_videoPage_share" begins the thirdPlatform and poster texts, and
         * the poster text in turn begins its cancel and save texts, so a prefix count on a shorter
         * text includes every longer one.
         */
        public static final String CLICK_VIDEOPAGE_SHARE_THIRDPLATFORM = "click_videoPage_share_thirdPlatform";
        public static final String CLICK_VIDEOPAGE_SHARE_POSTER = "click_videoPage_share_poster";
        public static final String CLICK_VIDEOPAGE_SHARE_POSTER_CANCEL = "click_videoPage_share_poster_cancel";
        public static final String CLICK_VIDEOPAGE_SHARE_POSTER_SAVE = "click_videoPage_share_poster_save";
        public static final String CLICK_VIDEOPAGE_DELETEVIDEO = "click_videoPage_deleteVideo";
        //in process list
        public static final String CLICK_VIDEOPAGE_CANCELUPDATE_CONFIRMDIALOG_CANCEL = "click_videoPage_cancelUpdate_confirmDialog_cancel";
        /**
         * The cancel-update event and its confirm and cancel dialog events all start with
         * "click_videoPage_cancelUpdate"; CLICK_VIDEOPAGE_STOP sits between them in the source but
         * has its own text.
         */
        public static final String CLICK_VIDEOPAGE_STOP = "click_videoPage_stop";
        public static final String CLICK_VIDEOPAGE_CANCELUPDATE_CONFIRMDIALOG_CONFIRM = "click_videoPage_cancelUpdate_confirmDialog_confirm";
        public static final String CLICK_VIDEOPAGE_CANCELUPDATE = "click_videoPage_cancelUpdate";
        //more button dialog of completed list(for free user)
        public static final String CLICK_MOREVIDEODIALOGFORFREEUSER_PURCHASEVIP = "click_moreVideoDialogForFreeUser_purchaseVIP";
        /**
         * The ForFreeUser and ForVIP dialog events differ in that part of their text, and the
         * plain moreVideoDialog events below carry neither.
         */
        public static final String CLICK_MOREVIDEODIALOGFORFREEUSER_DELETEVIDEO = "click_moreVideoDialogForFreeUser_deleteVideo";
        public static final String CLICK_MOREVIDEODIALOGFORFREEUSER_CANCEL = "click_moreVideoDialogForFreeUser_cancel";
        //more button dialog of completed list(for paid user)
        public static final String CLICK_MOREVIDEODIALOGFORVIP_DELETEVIDEO = "click_moreVideoDialogForVIP_deleteVideo";
        public static final String CLICK_MOREVIDEODIALOGFORVIP_CANCEL = "click_moreVideoDialogForVIP_cancel";
        //more button dialog of in process list
        public static final String CLICK_MOREVIDEODIALOG_DELETEVIDEO = "click_moreVideoDialog_deleteVideo";
        public static final String CLICK_MOREVIDEODIALOG_CANCEL = "click_moreVideoDialog_cancel";
        /**
         * Camel case with no page part, standing alone after the dialog events.
         */
        public static final String STARTRENDERING = "startRendering";
        //startup video
        public static final String SKIPSTARTUPVIDEO = "skipStartUpVideo";
        /**
         * The skip and duration events for the startup video use different prefixes, so no single
         * prefix covers both.
         */
        public static final String DURATION_STARTUPVIDEO = "duration_startUpVideo";
        //template detail page
        public static final String DURATION_EXPOSETEMPLATEDETAILPAGE = "duration_exposeTemplateDetailPage";
        /**
         * The two template detail durations differ by "expose" against "load" in their text.
         */
        public static final String DURATION_LOADTEMPLATEDETAILPAGE = "duration_loadTemplateDetailPage";
        public static final String CLICK_UPDATEDIALOG_UPDATE = "click_updateDialog_update";
        public static final String CLICK_UPDATEDIALOG_CANCEL = "click_updateDialog_cancel";
        //search text beyond interval
        public static final String TEXTBEYONDTHELENGTH = "textBeyondTheLength";
        /**
         * The NEW_ events repeat an earlier buyLullyPage text with "new_" in front, e.g.
         * NEW_EXPOSE_BUYLULLYPAGE_PAYSUCCEEDED gives "new_expose_buyLullyPage_paySucceeded"
         * against "expose_buyLullyPage_paySucceeded", so old and new are separate event names. The
         * NEW_ set has first to third price clicks but no fourth.
         */
        public static final String NEW_EXPOSE_BUYLULLYPAGE = "new_expose_buyLullyPage";
        public static final String NEW_EXPOSE_BUYLULLYPAGE_PAYSUCCEEDED = "new_expose_buyLullyPage_paySucceeded";
        public static final String NEW_EXPOSE_BUYLULLYPAGE_PAYFAILED = "new_expose_buyLullyPage_payFailed";
        public static final String NEW_EXPOSE_BUYLULLYPAGE_RETRIEVECALLBACK_DOMESTIC = "new_expose_buyLullyPage_retrieveCallback_domestic";
        public static final String NEW_CLICK_BUYLULLYPAGE_FIRSTPRICE = "new_click_buyLullyPage_firstPrice";
        public static final String NEW_CLICK_BUYLULLYPAGE_SECONDPRICE = "new_click_buyLullyPage_secondPrice";
        public static final String NEW_CLICK_BUYLULLYPAGE_THIRDPRICE = "new_click_buyLullyPage_thirdPrice";
        public static final String NEW_CLICK_BUYLULLYPAGE_PAY = "new_click_buyLullyPage_pay";
        /**
         * Placed after the NEW_ events but not one of them; its text has no "new_" prefix.
         */
        public static final String EXPOSE_ADDSUBTITLEPAGE = "expose_addSubtitlePage";
    }

}
