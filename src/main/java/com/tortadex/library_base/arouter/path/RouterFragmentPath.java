package com.tortadex.library_base.arouter.path;

/**
 * Fragment 路由
 */
public class RouterFragmentPath {


    /********************** Tortadex  title start ********************/
    public static class Tortadex {
        /**
         * 组名
         */
        private final static String TORTADEX_GROUP = "/tortadex";

        /**
         * 作品
         */
        public final static String PAGER_WORK = TORTADEX_GROUP + "/workPage";

        /**
         * 创意
         */
        public final static String PAGER_CREATIVE = TORTADEX_GROUP + "/creativePage";

        /**
         * 个人
         */
        public final static String PAGER_USER = TORTADEX_GROUP + "/userPage";
    }

    /********************** Tortadex  title end ********************/

    /********************** title main  start ********************/
    public static class Main {
        /**
         * 组名
         */
        private final static String MAIN_GROUP = "/main";

        /**
         * 特权页
         */
        public final static String PAGER_PRIVILEGE = MAIN_GROUP + "/privilege";
    }

    /********************** title main  end ********************/
}
