/*
 * Route path constants for activities, grouped by nested class, where each path is its group
 * string plus a page segment: Main.PAGER_SPLASH is "/main/splashPage". ARouter reads the first
 * segment as the route group, and a path here must equal the path a page registers with ARouter.
 * Names repeat across groups without clashing because the prefix differs: Tortadex.PAGER_TEXT_EDIT
 * is "/tortadex/text_edit" while Product.PAGER_TEXT_EDIT is "/product/text_edit". The "+" in
 * PAGER_SEARCH_RESULT is inside the literal, giving "/tortadex/search+result". Only the public
 * constants can be reached from outside; each group string is private to its class.
 */
package com.tortadex.library_base.arouter.path;

/**
 * <p>
 * 页面路由
 */
public class RouterActivityPath {

    /********************** Tortadex  start ********************/
    public static class Tortadex {
        /**
         * 组名
         */
        private final static String TORTADEX_GROUP = "/tortadex";

        /**
         * 首页
         */
        public final static String PAGER_HOME = TORTADEX_GROUP + "/home";

        /**
         * 作品
         */
        public final static String PAGER_WORK = TORTADEX_GROUP + "/work";

        /**
         * 搜索
         */
        public final static String PAGER_SEARCH = TORTADEX_GROUP + "/search";

        /**
         * 搜索信息
         */
        public final static String PAGER_SEARCH_RESULT = TORTADEX_GROUP + "/search+result";

        /**
         * 充值结果
         */
        public final static String PAGER_TOPUP_RESULT = TORTADEX_GROUP + "/topup_result";

        /**
         * 图片
         */
        public final static String PAGER_PHOTO = TORTADEX_GROUP + "/photo";
        /**
         * 我的
         */
        public final static String PAGER_USER = TORTADEX_GROUP + "/user";

        /**
         * 预览
         */
        public final static String PAGER_PREVIEW = TORTADEX_GROUP + "/preview";

        /**
         * 文字编辑
         */
        public final static String PAGER_TEXT_EDIT = TORTADEX_GROUP + "/text_edit";

        /**
         * 视频编辑
         */
        public final static String PAGER_VIDEO_EDIT = TORTADEX_GROUP + "/video_edit";

        /**
         * 图片编辑页面
         */
        public final static String PAGER_IMAGE_EDIT = TORTADEX_GROUP + "/image_edit";

        /**
         * 视频新编辑页面
         */
        public final static String PAGER_VIDEO_EDIT_NEW = TORTADEX_GROUP + "/video_edit_new";

        /**
         * 图片新编辑页面
         */
        public final static String PAGER_IMAGE_EDIT_NEW = TORTADEX_GROUP + "/image_edit_new";
    }
    /********************** Tortadex  end ********************/

    /********************** module_home  start ********************/
    public static class Home {
        /**
         * 组名
         */
        private final static String HOME_GROUP = "/home";

        /**
         * 创意详情
         */
        public final static String PAGER_CREATIVE= HOME_GROUP + "/creative";

        /**
         * 预览
         */
        public final static String PAGER_PREVIEW = HOME_GROUP + "/preview";
    }
    /********************** module_home  end ********************/

    /********************** module_main  start ********************/

    public static class Main {
        /**
         * 组名
         */
        private final static String MAIN_GROUP = "/main";

        /**
         * 启动页
         */
        public final static String PAGER_SPLASH = MAIN_GROUP + "/splashPage"; // 启动页

        /**
         * Resolves to "/main/selected_theme". Like every Main path it falls in the "/main" group,
         * the same group string that RouterServicePath.Main and RouterFragmentPath.Main build on,
         * so ARouter keeps all these activity, fragment and service routes under one group.
         */
        public final static String PAGER_SELECTED_THEME = MAIN_GROUP + "/selected_theme";
        /**
         * 首页
         */
        public final static String PAGER_MAIN = MAIN_GROUP + "/mainPage"; // 首页

        /**
         * 音乐
         */
        public final static String PAGER_MUSIC_ALBUM = MAIN_GROUP + "/music_album"; // 音乐
        /**
         * 音乐
         */
        public final static String PAGER_MUSIC_DETAIL = MAIN_GROUP + "/music_detail"; // 音乐

        /**
         * web
         */
        public final static String PAGER_WEB = MAIN_GROUP + "/webPage"; // web

        /**
         * Resolves to "/main/webPage_js", a route separate from PAGER_WEB ("/main/webPage"); paths
         * are compared whole, so sharing a prefix does not make one match the other.
         */
        public final static String PAGER_WEB_JS = MAIN_GROUP + "/webPage_js"; // web


        /**
         * 专题详情
         */
        public final static String PAGER_SUBJECT_DETAIL = MAIN_GROUP + "/pager_subject_detail";

        /**
         * 客户服务
         */
        public final static String PAGER_CUSTOMER_SERVICE = MAIN_GROUP + "/customer_service";

        /**
         * Resolves to "/main/qr_code". Main mixes camel case segments ("splashPage", "mainPage",
         * "webPage") with snake case ones ("qr_code", "music_album"), and a path must be written
         * exactly as here, case included, for navigation to find the page.
         */
        public final static String PAGER_QRCODE = MAIN_GROUP + "/qr_code";
        /**
         * 注销
         */
        public final static String PAGER_UNREGISTER = MAIN_GROUP + "/unregister";
        /**
         * 用户偏好设置
         */
        public final static String PAGER_USER_PERFERENCE = MAIN_GROUP + "/pager_user_perference";
        /**
         * 合作
         */
        public final static String PAGER_COOPERATE = MAIN_GROUP + "/cooperate";
    }

    /********************** module_main  end ********************/

    /********************** topup title start ********************/
    public static class Topup {
        /**
         * 组名
         */
        private final static String TOPUP_GROUP = "/topup";

        /**
         * 充值活动
         */
        public final static String PAGER_TOPUP_SALE = TOPUP_GROUP + "/topup_sale"; // 充值活动
        /**
         * 优惠券
         */
        public final static String PAGER_COUPON = TOPUP_GROUP + "/coupon"; // 优惠券
        /**
         * vip
         */
        public final static String PAGER_VIP = TOPUP_GROUP + "/vip"; // vip
        /**
         * vip权益
         */
        public final static String PAGER_VIP_RIGHTS = TOPUP_GROUP + "/vip_rights"; // vip
        /**
         * 支付页面
         */
        public final static String PAGER_TOPUP = TOPUP_GROUP + "/topup"; // 支付页面
    }
    /********************** topup title end ********************/

    /********************** title product start ********************/
    public static class Product {
        /**
         * 组名
         */
        private final static String PRODUCT_GROUP = "/product";

        /**
         * 制作
         */
        public final static String PAGER_PRODUCT_EDIT = PRODUCT_GROUP + "/product_edit";

        /**
         * 制作
         */
        public final static String PAGER_PRODUCT_EDIT2 = PRODUCT_GROUP + "/product_edit2";

        /**
         * 下载
         */
        public final static String PAGER_DOWNLOAD = PRODUCT_GROUP + "/download";

        /**
         * 文字编辑
         */
        public final static String PAGER_TEXT_EDIT = PRODUCT_GROUP + "/text_edit";

        /**
         * 图片新编辑页面
         */
        public final static String PAGER_IMAGE_EDIT_NEW = PRODUCT_GROUP + "/image_edit_new";

        /**
         * 视频新编辑页面
         */
        public final static String PAGER_VIDEO_EDIT_NEW = PRODUCT_GROUP + "/video_edit_new";

        /**
         * item排序
         */
        public final static String PAGER_ITEM_SORT = PRODUCT_GROUP + "/item_sort";
    }
    /********************** title product end ********************/

}
