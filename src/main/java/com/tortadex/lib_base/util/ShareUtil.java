/*
 * Builds explicit share intents aimed at specific apps, identified by the package-name constants
 * below, and launches them, reporting the outcome as a StartResult. Each per-app method first
 * checks that the package is installed (NonExist if not), then validates any file input (Illegal
 * if bad), then sets the target component, MIME type, extras and the new-task flag, and passes the
 * intent to startShareActivity. startShareActivity wraps the intent in a chooser and turns any
 * launch exception into Fail. getUriList turns path lists into a capped list of file Uris for the
 * multi-image methods, and three helpers test installation: by package lookup, by scanning the
 * installed list, or by resolving an intent. Every member is static and no state is shared between
 * calls.
 */
package com.tortadex.lib_base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnemex.plugin.asm.privacy.AsmPrivacyHookHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtil {
    // app packge names
    public static final String WeChatPkgName = "com.tencent.mm";
    /**
     * Each package constant serves both as the argument to the install check and as the package
     * half of setClassName, and several methods build the activity class name by appending a
     * suffix to it, so changing a value moves both the check and the target.
     */
    public static final String QQPkgName = "com.tencent.mobileqq";
    public static final String QzonePkgName = "com.qzone";
    public static final String WeiboPkgName = "com.sina.weibo";
    public static final String DoubanPkgName = "com.douban.frodo";
    public static final String FacebookPkgName = "com.facebook.katana";
    public static final String TwitterPkgName = "com.twitter.android";
    public static final String WhatsAppPkgName = "com.whatsapp";
    public static final String GooglePPkgName = "com.google.android.apps.plus";
    public static final String LinkedInPkgName = "com.linkedin.android";

    // start activity result
    public enum StartResult {
        NonExist,   // has no such app
        /**
         * Illegal is returned only where a method validates file input before building the intent;
         * methods that take a list without an emptiness check, or an optional file, never return
         * it.
         */
        Illegal,    // illegal file
        Fail,       // start activity fail
        /**
         * Success means only that startActivity returned without throwing; it says nothing about
         * whether the target app actually shared anything.
         */
        Success,    // start activity success
        Unknown
    }

    /*-----------------------------
     * Common: 打开分享
     ----------------------------*/
    public static StartResult shareToAll(Context context, String chooser, String subject, String msg) {
        // No component is set, so any app accepting text/plain can appear in the chooser; there is
        // no install check, so NonExist is never returned here.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        // setFlags replaces all existing flags with NEW_TASK alone; the flag lets the launch
        // succeed when the context is not an Activity, such as an application context.
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, chooser);
    }

    /*-----------------------------
     * WECHAT: 打开分享
     ----------------------------*/
    public static StartResult shareTextToWeChatFriend(Context context, String text) {
        // The install check runs before any input check, so a missing app yields NonExist even
        // when the text is null.
        if(!isApkInstalled(context, WeChatPkgName)) {
            return StartResult.NonExist;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The explicit component bypasses resolution by MIME type; if the package is installed but
        // has no such activity, startActivity throws and startShareActivity returns Fail.
        sendIntent.setClassName(WeChatPkgName, WeChatPkgName+".ui.tools.ShareImgUI");
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "Wechat");
    }
    public static StartResult sharePicToWeChatFriend(Context context, String filePath) {
        if(!isApkInstalled(context, WeChatPkgName))
            return StartResult.NonExist;

        // A null, empty or nonexistent path gives Illegal before any intent is built; only
        // existence is checked, so a directory path passes.
        if(TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return StartResult.Illegal;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setClassName(WeChatPkgName, WeChatPkgName+".ui.tools.ShareImgUI");
        sendIntent.setType("image/*");
        // Uri.fromFile produces a file: scheme Uri for the path; the receiving app must be able to
        // read that path itself.
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "Wechat");
    }
    public static StartResult shareAudioToWeChatFriend(Context context, String filePath) {
        if(!isApkInstalled(context, WeChatPkgName))
            return StartResult.NonExist;

        if(TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return StartResult.Illegal;
        }
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        sendIntent.setClassName(WeChatPkgName, WeChatPkgName+".ui.tools.ShareImgUI");

        // Same component as the text and picture methods; only the MIME type differs between the
        // picture, audio and video variants.
        sendIntent.setType("audio/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "Wechat");
    }
    public static StartResult shareVideoToWeChatFriend(Context context, String filePath) {
        if(!isApkInstalled(context, WeChatPkgName)) {
            return StartResult.NonExist;
        }

        if(TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return StartResult.Illegal;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setClassName(WeChatPkgName, WeChatPkgName +".ui.tools.ShareImgUI");
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "Wechat");
    }
    public static StartResult shareOnePicToWeChatPyq(Context context, String msg,String filePath) {
        if(!isApkInstalled(context, WeChatPkgName) )
            return StartResult.NonExist;

        if(TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return StartResult.Illegal;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The single-image and multi-image methods that take a caption use the ShareToTimeLineUI
        // activity instead of ShareImgUI.
        sendIntent.setClassName(WeChatPkgName, WeChatPkgName+".ui.tools.ShareToTimeLineUI");
        sendIntent.setType("image/*");
        // The caption travels under the custom key "Kdescription" rather than EXTRA_TEXT.
        sendIntent.putExtra("Kdescription", msg);
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "Wechat");
    }
    public static StartResult shareMultiPicToWeChatPyq(Context context, String text, List<String> filePath) {
        if(!isApkInstalled(context, WeChatPkgName) ) {
            return StartResult.NonExist;
        }

        // The cap is 9: given 12 existing paths, the first 9 are kept. If the list is null, empty
        // or has no existing files, the size is 0 and Illegal is returned before launching.
        ArrayList<Uri> uris = getUriList(filePath, 9);
        if(uris.size() == 0){
            return StartResult.Illegal;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setClassName(WeChatPkgName, WeChatPkgName +".ui.tools.ShareToTimeLineUI");
        sendIntent.setType("image/*");
        // The subject is the fixed string "title", not a caller value.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "title");
        sendIntent.putExtra("Kdescription", text);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uris);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "Wechat");
    }

    /*-----------------------------
     * QQ: 打开分享
     ----------------------------*/
    public static StartResult shareTextToQQ(Context context, String text) {
        if(!isApkInstalled(context, QQPkgName)) {
            return StartResult.NonExist;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Every method for QQPkgName targets the same JumpActivity component and varies only the
        // MIME type and the extra used.
        sendIntent.setClassName(QQPkgName, QQPkgName+".activity.JumpActivity");
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "QQ");
    }
    public static StartResult sharePicToQQ(Context context, String filePath) {
        if(!isApkInstalled(context, QQPkgName)) {
            return StartResult.NonExist;
        }

        if(TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return StartResult.Illegal;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setClassName(QQPkgName, QQPkgName+".activity.JumpActivity");
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "QQ");
    }
    public static StartResult shareAudioToQQ(Context context, String filePath) {
        if(!isApkInstalled(context, QQPkgName)) {
            return StartResult.NonExist;
        }

        if(TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return StartResult.Illegal;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setClassName(QQPkgName, QQPkgName+".activity.JumpActivity");
        sendIntent.setType("audio/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "QQ");
    }
    public static StartResult shareVideoToQQ(Context context, String filePath) {
        if(!isApkInstalled(context, QQPkgName)) {
            return StartResult.NonExist;
        }

        if(TextUtils.isEmpty(filePath) || !new File(filePath).exists()) {
            return StartResult.Illegal;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setClassName(QQPkgName, QQPkgName+".activity.JumpActivity");
        sendIntent.setType("video/*");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "QQ");
    }

    /*-----------------------------
     * QZone: 打开分享
     ----------------------------*/
    public static StartResult shareMultiPicToQZone(Context context, String text, List<String> filePth) {
        if(!isApkInstalled(context, QzonePkgName)) {
            return StartResult.NonExist;
        }

        // A maxLen of -1 disables the cap, because getUriList only limits when maxLen is positive;
        // there is no emptiness check here, so an empty list is still sent.
        ArrayList<Uri> uris = getUriList(filePth, -1);

        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The activity class sits outside the QzonePkgName prefix, so it is written in full rather
        // than appended to the constant.
        sendIntent.setClassName(QzonePkgName, "com.qzonex.module.operation.ui.QZonePublishMoodActivity");
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uris);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The chooser title is "QQ", the same title the QQPkgName methods use.
        return startShareActivity(context, sendIntent, "QQ");
    }

     /*-----------------------------
     * Weibo: 打开分享
     ----------------------------*/
    public static StartResult shareMultiPicToWb(Context context, String text, List<String> filePath) {
        if(!isApkInstalled(context, WeiboPkgName)) {
            return StartResult.NonExist;
        }

        // The cap is 9, as in shareMultiPicToWeChatPyq, but with no emptiness check, so an empty
        // Uri list is sent instead of returning Illegal.
        ArrayList<Uri> uris = getUriList(filePath, 9);
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setClassName(WeiboPkgName, WeiboPkgName+".composerinde.ComposerDispatchActivity");
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uris);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "Sina");
    }

    /*-----------------------------
     * Douban: 打开分享
     ----------------------------*/
    public static StartResult shareToDouban(Context context, String text) {
        if(!isApkInstalled(context, DoubanPkgName)) {
            return StartResult.NonExist;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // Text-only share; no file is attached and the text goes in EXTRA_TEXT.
        sendIntent.setClassName(DoubanPkgName, DoubanPkgName+".status.activity.StatusEditActivity");
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent,"Douban");
    }

    /*-----------------------------
     * SMS: 打开分享
     ----------------------------*/
    public static StartResult shareToSms(Context context, String msg) {

        // An "smsto:" Uri with no recipient limits resolution to apps handling that scheme; the
        // body travels under the "sms_body" key. There is no install check, so NonExist is never
        // returned.
        Uri data = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, data);
        sendIntent.putExtra("sms_body", msg);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent, "Sms");
    }

    /*-----------------------------
     * Email: 打开分享
     ----------------------------*/
    public static StartResult shareToEmail(Context context, String subject, String msg) {

        // A "mailto:" Uri with no address limits ACTION_SENDTO to apps handling that scheme,
        // leaving the recipient for the user to fill in.
        Uri data = Uri.parse("mailto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, data);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent,"Email");
    }

    /*-----------------------------
     * FaceBook: 打开分享
     ----------------------------*/
    public static StartResult shareToFacebook(Context context, String msg, List<String> filePaths) {
        if(!isApkInstalled(context, FacebookPkgName)) {
            return StartResult.NonExist;
        }

        // The cap here is 30; missing files are skipped, and there is no emptiness check.
        ArrayList<Uri> uris = getUriList(filePaths, 30);

        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // The component name is written in full because it does not start with FacebookPkgName.
        sendIntent.setClassName(FacebookPkgName, "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uris); // ArrayList<Uri>
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent,"Facebook");
    }
    /**
     * appId is concatenated unencoded into the store details URL, and that whole URL is appended
     * after "u=" in the sharer URL. The VIEW intent is started directly, with no chooser, no
     * install check and no explicit component, so NonExist is never returned.
     */
    public static StartResult shareGooglePlayAppToFacebook(Context context, String appId) {
        // this way can not add description and can not add image.
        try {
            String url = "https://play.google.com/store/apps/details?id=" + appId + "&hl=en";

            String content = "https://www.facebook.com/sharer/sharer.php?u=" + url;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
            context.startActivity(intent);

            // Any exception from parsing or launching, such as no activity handling the VIEW
            // intent, is swallowed and falls through to Fail.
            return StartResult.Success;
        } catch (Exception e) {

        }
        return StartResult.Fail;
    }

    /*-----------------------------
     * Twiter: 打开分享
     ----------------------------*/
    public static StartResult shareToTwitter(Context context, String description, String filePath) {
        if(!isApkInstalled(context, TwitterPkgName)) {
            return StartResult.NonExist;
        }

        // The file is optional: when the path is empty or missing, uri stays null and is still put
        // under EXTRA_STREAM, so this method never returns Illegal.
        Uri uri = null;
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            uri = Uri.fromFile(new File(filePath));
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setClassName(TwitterPkgName, TwitterPkgName+".composer.ComposerActivity");
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, description);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent,"Twitter");
    }
    public static StartResult shareToTwitterPLetter(Context context, String text) {
        if(!isApkInstalled(context, TwitterPkgName)) {
            return StartResult.NonExist;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // This targets a direct-message activity with text only, and the class is named in full
        // outside the package prefix.
        sendIntent.setClassName(TwitterPkgName, "com.twitter.app.dm.DMActivity");
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent,"Twitter");
    }

    /*-----------------------------
     * WhatsApp: 打开分享
     ----------------------------*/
    public static StartResult shareToWhatsApp(Context context, String msg, List<String> filePaths) {
        if(!isApkInstalled(context, WhatsAppPkgName)) {
            return StartResult.NonExist;
        }

        // The cap is 10; empty paths and missing files are skipped without counting toward it.
        ArrayList<Uri> uris = getUriList(filePaths, 10);

        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setClassName(WhatsAppPkgName, WhatsAppPkgName+".ContactPicker");
        sendIntent.setType("image/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.putExtra(Intent.EXTRA_STREAM, uris);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent,"WhatsApp");
    }

    /*-----------------------------
     * GooglePlus: 打开分享
     ----------------------------*/
    public static StartResult shareToGooglePlus(Context context, String msg) {
        if(!isApkInstalled(context, GooglePPkgName)) {
            return StartResult.NonExist;
        }

        // Only EXTRA_TEXT is set; no EXTRA_STREAM is attached despite the multiple-send action.
        Intent sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        sendIntent.setClassName(GooglePPkgName, "com.google.android.libraries.social.gateway.GatewayActivity");
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent,"Google+");
    }

    /*-----------------------------
     * LinkedIn: 打开分享
     ----------------------------*/
    public static StartResult shareToLinkedIn(Context context, String msg) {
        if(!isApkInstalled(context, LinkedInPkgName)) {
            return StartResult.NonExist;
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        // The install check and the component both use LinkedInPkgName, with the activity class
        // appended as a suffix.
        sendIntent.setClassName(LinkedInPkgName, LinkedInPkgName+".l2m.deeplink.DeepLinkHelperActivity");
        sendIntent.setType("text/*");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return startShareActivity(context, sendIntent,"LinkedIn");
    }

    /*-----------------------------
     * Common: startActivity
     ----------------------------*/
    public static StartResult startShareActivity(Context context, Intent intent, String chooser) {
        try {
            // createChooser wraps the target intent with chooser as the title. Any exception,
            // including ActivityNotFoundException for a missing component, is swallowed without
            // logging and yields Fail.
            Intent i = Intent.createChooser(intent, chooser);
            context.startActivity(i);

            return StartResult.Success;
        } catch (Exception e) {
        }
        return StartResult.Fail;
    }
    /**
     * Launches the intent as given, with no chooser, and prints the stack trace on failure before
     * returning Fail.
     */
    public static StartResult startActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);

            return StartResult.Success;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StartResult.Fail;
    }

    /*
     * 转换 list<String> 为 ArrayList<Uri>
     */
    private static ArrayList<Uri> getUriList(List<String> filePath, int maxLen) {
        // The result is a new list; a null or empty input returns it empty, which callers test to
        // decide between Illegal and launching.
        ArrayList<Uri> uri = new ArrayList<>();

        if (filePath == null || filePath.size() <= 0) {
            return uri;
        }
        for (String path : filePath) {
            // Empty entries are skipped before the cap check, so they never count toward maxLen.
            if (TextUtils.isEmpty(path)) {
                continue;
            }

            // The cap is checked before each remaining entry, so the loop stops once maxLen Uris
            // are held. Example with maxLen 1 and paths "", a (exists), b (missing), c (exists):
            // "" is skipped, a is added, and at b the size is 1, so [a] is returned.
            if(maxLen > 0 && uri.size() >= maxLen) {
                return uri;
            }

            File file = new File(path);

            // Nonexistent files are dropped silently and do not count toward the cap.
            if (file.exists())
                uri.add(Uri.fromFile(file));
        }
        return uri;
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        boolean flag = false;
        // A null or empty name returns false without querying the package manager.
        if (!TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                // Flags 0 request no extra detail. An absent package makes getPackageInfo throw
                // NameNotFoundException, which leaves flag false; other exceptions propagate to
                // the caller.
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                if (info != null) {
                    flag = true;
                }

            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return flag;
    }
    public static boolean isApkInstalled2(Context context, String packageName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(packageName)) {
            // Fetches the whole installed-package list with flags 0 and scans it linearly,
            // stopping at the first exact package-name match. A null or empty list gives false.
            List<PackageInfo> list = AsmPrivacyHookHelper.getInstalledPackages(context.getPackageManager(),0);
            if (list != null && list.size() > 0) {
                for (PackageInfo packageInfo : list) {
                    if (packageName.equals(packageInfo.packageName)) {
                        flag = true;
                        break;
                    }
                }
            }
        }

        return flag;
    }

    public static boolean isApkInstalled(Context context, Intent intent) {
        // Returns true when at least one activity resolves the intent, so it reports that some
        // handler exists rather than that a specific package is installed.
        List<ResolveInfo> list = queryIntentActivities(context, intent);

        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

    public static List<ResolveInfo> queryIntentActivities(Context context, Intent intent) {
        PackageManager mPackageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY limits results to activities whose filters include CATEGORY_DEFAULT,
        // the same ones an implicit startActivity call could reach.
        return AsmPrivacyHookHelper.queryIntentActivities(mPackageManager, intent, PackageManager.MATCH_DEFAULT_ONLY);
    }
}
