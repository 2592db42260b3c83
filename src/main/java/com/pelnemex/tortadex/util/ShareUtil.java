/*
 * Builds share intents and starts them through the system chooser, reporting the outcome as a
 * StartResult. Each app-specific method first asks isPackageInstalled about its fixed target
 * package and returns NonExist when it is absent. Otherwise it pins the intent to one activity of
 * that package and sets a MIME type, the text and, for image shares, file Uris gathered by
 * toImageUris. It then hands off to startChooser, which turns a thrown exception into Fail. Every
 * target intent is given FLAG_ACTIVITY_NEW_TASK before it is wrapped.
 */
package com.pelnemex.tortadex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {


    /**
     * 开始执行的结果
     */
    public enum StartResult {
        NonExist, // 应用不存在，未安装
        Illegal,  // 非法参数
        Fail,     // 执行失败
        Success,  // 执行成功
        Unknown   // 发生未知错误
    }


    /**
     * 将存在的文件路径转换为 Uri 列表，maxCount 大于 0 时限制数量
     */
    private static ArrayList<Uri> toImageUris(List<String> mediaPathList, int maxCount) {

        // The result is an empty list, never null, when there are no paths, so callers can put it
        // straight into EXTRA_STREAM.
        ArrayList<Uri> imageUriList = new ArrayList<>();
        if (mediaPathList == null || mediaPathList.size() <= 0) {
            return imageUriList;
        }
        for (String mediaPath : mediaPathList) {
            if (TextUtils.isEmpty(mediaPath)) {
                continue;
            }
            // The cap is checked before each file is added, and empty or non-existent paths do not
            // count toward it. With maxCount 9 and twelve existing files, the loop stops once nine
            // Uris are collected. A maxCount of 0 or less means no cap.
            if (maxCount > 0 && imageUriList.size() >= maxCount) {
                break;
            }
            File mediaFile = new File(mediaPath);
            if (mediaFile.exists()) {
                // Uri.fromFile yields a file-scheme Uri pointing at the given path.
                Uri uri = Uri.fromFile(mediaFile);
                imageUriList.add(uri);
            }
        }
        return imageUriList;
    }

    /**
     * 启动选择器
     */
    public static StartResult startChooser(Context context, Intent intent, String title) {
        try {
            // The target intent is wrapped in a chooser titled with title. Any exception from
            // startActivity, such as no activity able to handle it, is reported as Fail instead of
            // propagating to the caller.
            context.startActivity(Intent.createChooser(intent, title));
            return StartResult.Success;
        } catch (Exception ex) {
            return StartResult.Fail;
        }
    }


    /**
     * 分享文本
     */
    public static StartResult shareText(Context context, String title, String subject, String content) {
        // This is an implicit share: no component is set, so the chooser lists the apps that
        // accept a text/plain SEND. Subject and content go in the standard extras.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startChooser(context, intent, title);
    }

    /**
     * 分享内容到微信
     */
    public static StartResult shareToWechat(Context context, String content) {
        // Returns before building anything when the package is missing, so startChooser runs only
        // for an installed target; the other app-specific methods follow the same order.
        if (!isPackageInstalled(context, "com.tencent.mm")) {
            return StartResult.NonExist;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // setClassName pins the intent to a single activity inside the package that was just
        // checked, instead of letting the system resolve any matching app.
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startChooser(context, intent, "Wechat");
    }

    /**
     * 分享内容到豆瓣
     */
    public static StartResult shareToDouban(Context context, String content) {
        if (!isPackageInstalled(context, "com.douban.frodo")) {
            return StartResult.NonExist;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName("com.douban.frodo", "com.douban.frodo.status.activity.StatusEditActivity");
        intent.setType("text/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startChooser(context, intent, "Douban");
    }

    /**
     * 分享内容到GooglePlus
     */
    public static StartResult shareToGooglePlus(Context context, String content) {
        if (!isPackageInstalled(context, "com.google.android.apps.plus")) {
            return StartResult.NonExist;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName("com.google.android.apps.plus", "com.google.android.libraries.social.gateway.GatewayActivity");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startChooser(context, intent, "Google+");
    }

    /**
     * 分享图片到新浪微博
     */
    public static StartResult shareImagesToSina(Context context, String content, List<String> mediaPathList) {
        if (!isPackageInstalled(context, "com.sina.weibo")) {
            return StartResult.NonExist;
        }

        // At most nine image Uris are attached; existing files past the ninth are dropped.
        ArrayList<Uri> imageUriList = toImageUris(mediaPathList,9);

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName("com.sina.weibo", "com.sina.weibo.composerinde.ComposerDispatchActivity");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, imageUriList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startChooser(context, intent, "Sina");
    }

    /**
     * 分享图片到Facebook
     */
    public static StartResult shareImagesToFacebook(Context context, String content, List<String> mediaPathList) {
        if (!isPackageInstalled(context, "com.facebook.katana")) {
            return StartResult.NonExist;
        }
        // Up to thirty image Uris are attached; otherwise this follows the same flow as the other
        // image share.
        ArrayList<Uri> imageUriList = toImageUris(mediaPathList,30);

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName("com.facebook.katana",
                "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, imageUriList);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startChooser(context, intent, "Facebook");
    }

    /**
     * 分享图片到Twitter
     */
    public static StartResult shareImageToTwitter(Context context, String content, String mediaPath) {
        if (!isPackageInstalled(context, "com.twitter.android")) {
            return StartResult.NonExist;
        }

        // The Uri stays null when the path is empty or the file does not exist, and that null is
        // still put into EXTRA_STREAM, so in that case no image Uri is passed.
        Uri imageUri = null;
        if (!TextUtils.isEmpty(mediaPath) && new File(mediaPath).exists()) {
            imageUri = Uri.fromFile(new File(mediaPath));
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setClassName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startChooser(context, intent, "Twitter");
    }

    /**
     * 判断应用程序是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // An empty or null name returns false without querying. getPackageInfo throws
        // NameNotFoundException for an absent package, which is caught and also yields false.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                if (pm.getPackageInfo(packageName, 0) != null) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException ex) {

            }
        }
        return false;
    }
}
