/*
 * Static wrappers over ARouter navigation: each overload builds a postcard for a path, adds in
 * this order an optional Bundle of extras, intent flags and enter and exit animations, then
 * navigates. Overloads that take a Context navigate from it; the others let ARouter use the
 * context given to ARouter.init.
 */
package com.tortadex.library_base.arouter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 页面路由
 */
public class RouterInstance {

    ////////////////////////   1.传统的路由启动方式   ////////////////////////

    public static void go(String path) {
        // The path must match a registered route exactly, for example
        // RouterActivityPath.Main.PAGER_WEB, which is "/main/webPage".
        ARouter.getInstance().build(path).navigation();
    }

    /**
     * Navigating with the activity and a request code makes ARouter start the page for a result,
     * delivered to that activity's onActivityResult.
     */
    public static void goWithResult(Activity activity, String path, Bundle bundle, int requestCode) {
        ARouter.getInstance().build(path).with(bundle).navigation(activity, requestCode);
    }

    public static void go(String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation();
    }

    /**
     * flag is passed as intent flags, for example Intent.FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static void go(String path, int flag) {
        ARouter.getInstance().build(path).withFlags(flag).navigation();
    }

    public static void go(String path, Bundle bundle, int flag) {
        ARouter.getInstance().build(path).with(bundle).withFlags(flag).navigation();
    }

    public static void go(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context);
    }

    public static void go(Context context, String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }

    public static void go(Context context, String path, int flag) {
        ARouter.getInstance().build(path).withFlags(flag).navigation(context);
    }

    public static void go(Context context, String path, Bundle bundle, int flag) {
        ARouter.getInstance().build(path).with(bundle).withFlags(flag).navigation(context);
    }

    /**
     * Both animation ids are passed on as the transition for the started page.
     */
    public static void go(Context context, String path, int enterAnim, int exitAnim) {
        ARouter.getInstance().build(path).withTransition(enterAnim, exitAnim).navigation(context);
    }

    public static void go(Context context, String path, Bundle bundle, int enterAnim, int exitAnim) {
        ARouter.getInstance().build(path).with(bundle).withTransition(enterAnim, exitAnim).navigation(context);
    }

    public static void go(Context context, String path, int flag, int enterAnim, int exitAnim) {
        ARouter.getInstance().build(path).withFlags(flag).withTransition(enterAnim, exitAnim).navigation(context);
    }

    public static void go(Context context, String path, Bundle bundle, int flag, int enterAnim, int exitAnim) {
        ARouter.getInstance().build(path).with(bundle).withFlags(flag).withTransition(enterAnim, exitAnim).navigation(context);
    }
}
