/*
 * Opens the share screens of specific social apps and saves a bundled share image to the gallery.
 * Each share method first checks the target package with PlatformUtil.isInstallApp and shows a
 * toast instead when it is missing. It then builds an ACTION_SEND intent aimed at that app and
 * attaches text and, when the file passes its checks, a stream URI. saveImageToGallery stores the
 * written path in the shared static PIC_FILE_PATH.
 */
package com.tortadex.lib_base.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pelnemex.common.bitmap.BitmapUtil;
import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper;
import com.melvovan.lib_base.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ShareIntentUtils {

    /**
     * Set by saveImageToGallery once the image stream has been written and closed without
     * IOException.
     */
    public static String PIC_FILE_PATH = "";//要发送的图片路径
    public static final String WECHAT_PKG = "com.tencent.mm";
    public static final String WECHAT_SHARE_CLS = "com.tencent.mm.ui.tools.ShareImgUI";
    public static final String WECHAT_MOMENT_SHARE_CLS = "com.tencent.mm.ui.tools.ShareToTimeLineUI";
    public static final String QQ_PKG = "com.tencent.mobileqq";
    public static final String QQ_SHARE_CLS = "com.tencent.mobileqq.activity.JumpActivity";
    public static final String QZONE_PKG = "com.qzone";
    public static final String QZONE_SHARE_CLS = "com.qzonex.module.operation.ui.QZonePublishMoodActivity";
    public static final String SINA_PKG = "com.sina.weibo";

    public static boolean saveImageToGallery(Context context) {
        //sdcard下的路径
        File file = new File(StorageUtil.DCIM_DIR);

        //保证文件夹存在
        if (!file.exists()) {
            file.mkdir();
        }
        File f = new File(file, "SharePic.png");
        if (f.exists()) {
        }
        boolean result = false;
        // Turns the bundled pic_share resource into a Bitmap and writes it as PNG; the quality
        // value 100 has no effect for lossless PNG.
        Bitmap source = BitmapUtil.drawable2Bitmap(context.getResources().getDrawable(R.mipmap.pic_share));
        try {
            FileOutputStream outputStream = new FileOutputStream(f);
            result = source.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();
            Uri uri = Uri.fromFile(f);
            PIC_FILE_PATH = f.getPath();
            //发送广播通知系统相册已添加
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // Returns false when compress reports failure or an IOException occurred, otherwise true.
        if (!result) {
            return false;
        }
        return true;
    }

    /**
     * 跳转分享QQ消息页面
     *
     * @param context
     * @param shareContent
     */
    public static void shareQQ(Context context, String shareContent) {
        if (!PlatformUtil.isInstallApp(context.getApplicationContext(), QQ_PKG)) {
            ToastUtil.show(context, "\u6ca1\u6709\u5b89\u88c5QQ\u5ba2\u6237\u7aef");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // 组装分享内容
        intent.putExtra(Intent.EXTRA_SUBJECT, "share");
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        // NEW_TASK lets startActivity work when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentName componentName = new ComponentName(QQ_PKG, QQ_SHARE_CLS);
        intent.setComponent(componentName); // 要分享到的目标页面
        // 调起分享页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    /**
     * 打开QQ空间的分享
     *
     * @param context
     * @param file    要分享的目标文件
     * @param content 分享的文字内容
     */
    public static void shareImageToQQZone(Context context, File file, String content) {
        if (!PlatformUtil.isInstallApp(context.getApplicationContext(), QZONE_PKG)) {
            ToastUtil.show(context, "\u6ca1\u6709\u5b89\u88c5QQ\u7a7a\u95f4\u5ba2\u6237\u7aef");
            return;
        }
        Intent it = new Intent();
        ComponentName comp = new ComponentName(QZONE_PKG, QZONE_SHARE_CLS);
        it.setComponent(comp);
        it.setAction(Intent.ACTION_SEND);

        it.putExtra(Intent.EXTRA_TEXT, content);//分享内容
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.setType("image/*");
        // A file is attached only if it is an existing regular file whose name ends in lowercase
        // .jpg or .png; for example, photo.PNG fails and only the text is shared.
        if (file != null && file.isFile() && file.exists() && (file.getName().endsWith(".jpg") || file.getName().endsWith(".png"))) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0以上
                // From API 24 the URI comes from FileProvider with authority package name plus
                // .fileProvider, which must match the provider declared in the manifest or
                // getUriForFile throws IllegalArgumentException. setFlags replaces earlier flags,
                // so NEW_TASK is repeated next to the grant flags.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                it.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK); //加上读写权限
            } else {
                // Below API 24 a plain file URI is passed.
                uri = Uri.fromFile(file);
            }
            //分享图片
            it.putExtra(Intent.EXTRA_STREAM, uri);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.startActivity(it);
        } else {
            context.startActivity(Intent.createChooser(it, "Share"));
        }
    }

    /**
     * 跳转分享微信消息页面
     *
     * @param context
     */
    public static void shareWechatFriend(Context context, String shareContent) {
        if (!PlatformUtil.isInstallApp(context, WECHAT_PKG)) {
            ToastUtil.show(context, "\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(WECHAT_PKG, WECHAT_SHARE_CLS));
        intent.setAction(Intent.ACTION_SEND);
        // 组装分享内容
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        // Kdescription carries the same text, or an empty string when shareContent is null or
        // empty.
        intent.putExtra("Kdescription", TextUtils.isEmpty(shareContent) ? "" : shareContent);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 调起微信分享页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    /**
     * 打开微信朋友圈的分享
     *
     * @param context
     * @param file    要分享的目标文件
     */
    public static void shareWechatMoment(Context context, File file) {
        if (!PlatformUtil.isInstallApp(context, WECHAT_PKG)) {
            ToastUtil.show(context, "\u6ca1\u6709\u5b89\u88c5\u5fae\u4fe1");
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(WECHAT_PKG, WECHAT_MOMENT_SHARE_CLS));
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Same file check as in shareImageToQQZone: an existing regular file ending in lowercase
        // .jpg or .png.
        if (file != null && file.isFile() && file.exists() && (file.getName().endsWith(".jpg") || file.getName().endsWith(".png"))) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0以上
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK); //加上读写权限
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // addFlags keeps any grant flags set above and ensures NEW_TASK is present even when no
        // file was attached.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 调起微信分享页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.startActivity(intent);
        } else {
            context.startActivity(Intent.createChooser(intent, "Share"));
        }
    }

    public static void shareToSinaFriends(Context context, boolean isText, File file, String shareContent) {
        if (!PlatformUtil.isInstallApp(context, SINA_PKG)) {
            ToastUtil.show(context, "\u6ca1\u6709\u5b89\u88c5\u5fae\u535a\u5ba2\u6237\u7aef");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The MIME type follows isText only, so a file attached while isText is true is still sent
        // as text/plain.
        if (isText) {
            intent.setType("text/plain"); // 纯文本
        } else {
            intent.setType("image/*");
        }
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Lists the activities that accept this ACTION_SEND and type, then the loop takes the
        // first one whose package is SINA_PKG.
        List<ResolveInfo> resInfo = AsmPrivacyHookHelper.queryIntentActivities(packageManager, intent, PackageManager.MATCH_DEFAULT_ONLY);
        // 遍历，查找新浪微博的分享页面
        ResolveInfo info = null;
        for (ResolveInfo aResInfo : resInfo) {
            ActivityInfo activityInfo = aResInfo.activityInfo;
            if (SINA_PKG.equals(activityInfo.applicationInfo.packageName)) {
                info = aResInfo;
                break;
            }
        }
        // With no match the intent stays implicit, so the system picks the handling app.
        if (info != null) {
            intent.setClassName(SINA_PKG, info.activityInfo.name);
        }
        // Unlike the other share methods, this one never uses a chooser, and NEW_TASK is set only
        // when a file URI is attached on API 24 or later.
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        if (file != null && file.isFile() && file.exists() && (file.getName().endsWith(".jpg") || file.getName().endsWith(".png"))) {
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//android 7.0以上
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK); //加上读写权限
            } else {
                uri = Uri.fromFile(file);
            }
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        // 调起分享页面
        context.startActivity(intent);
    }
}
