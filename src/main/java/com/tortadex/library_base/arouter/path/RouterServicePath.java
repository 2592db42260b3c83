/*
 * Route path constants for ARouter services, built as group plus name: Main.SERVICE_PROGRESS is
 * "/main/progressService" and Home.ROUTE is "/home/route".
 */
package com.tortadex.library_base.arouter.path;

/**
 * <p>
 * 服务路由
 */
public class RouterServicePath {

    /**
     * Shares the "/main" group with the activity routes.
     */
    public static class Main {
        /**
         * 组名
         */
        private final static String MAIN_GROUP = "/main";

        /**
         * 任务
         */
        public final static String SERVICE_PROGRESS = MAIN_GROUP + "/progressService";

    }

    public static class Home {
        /**
         * 组名
         */
        private final static String HOME_GROUP = "/home";

        /**
         * 路由
         */
        public final static String ROUTE = HOME_GROUP + "/route";

    }
}
