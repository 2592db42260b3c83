/*
 * Registry mapping product ids to display names and collecting package names. A static initializer
 * fills it with 34 built-in entries, and addProInfo can add more at run time. Ids are strings
 * compared by exact equality, so "55" and "055" are different keys. getAppName supplies the names
 * that PostData.AppBean and ServerFacadeApplication.init put into payloads and the user agent.
 * Both collections are static and shared by every caller in the process.
 */
package com.melvovan.client.facade;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppNameMap {
    /**
     * Keyed by product id; registering an id again replaces its name, so the last registration
     * wins. It is declared above the static block because static initializers run in source order,
     * and the block needs this map to exist.
     */
    private static final Map<String, String> mProIdNameMap = new HashMap<>();
    /**
     * Gains one entry per registration with a non-empty package, in registration order, and never
     * drops duplicates: registering the same package twice lists it twice. Like the map, it must
     * be declared before the static block so it is non-null there.
     */
    private static final List<String> mPackageNameList = new ArrayList<>();

    /**
     * Ids are strings because they serve as map keys and are copied straight into payload fields;
     * all 34 values are distinct, so each built-in registration adds its own map entry.
     */
    public static final String APP_ID_Screenshot = "55";
    public static final String APP_ID_BeeCut = "249";
    public static final String APP_ID_PhoneManager = "58";
    public static final String APP_ID_GitMind = "451";
    public static final String APP_ID_ApowerRec = "194";
    public static final String APP_ID_Browser = "57";
    public static final String APP_ID_PhotoEditor = "432";
    public static final String APP_ID_BackgroundEraser = "367";
    public static final String APP_ID_LetsView = "355";
    public static final String APP_ID_Android_PDF_Editor = "441";
    public static final String APP_ID_MindMap = "401";
    public static final String APP_ID_PhotoEnhancer = "474";
    public static final String APP_ID_Android_ApowerGreen = "454";
    public static final String APP_ID_WatermarkManager = "285";
    public static final String APP_ID_Android_DOCUMENT_SCAN = "447";
    public static final String APP_ID_PhoneTransfer = "103";
    public static final String APP_ID_ApowerWallpaper = "456";
    public static final String APP_ID_PdfConverter = "263";
    public static final String APP_ID_AirMore = "54";
    public static final String APP_ID_ApowerWidgets = "442";
    public static final String APP_ID_AirMorePlus = "111";
    public static final String APP_ID_LetsViewTv_Enterprise = "419";
    public static final String APP_ID_TortaDex = "311";
    public static final String APP_ID_VideoDownloader = "48";
    public static final String APP_ID_Xiaopai_ApowerMirror = "445";
    public static final String APP_ID_Mulian_ApowerMirror = "446";
    public static final String APP_ID_ScreenRecorder = "80";
    public static final String APP_ID_Werewolf = "223";
    public static final String APP_ID_ApowerCollage = "457";
    public static final String APP_ID_LetsViewTv = "387";
    public static final String APP_ID_ApowerMirror = "114";
    public static final String APP_ID_SignageTv = "461";
    public static final String APP_ID_ApowerMirrorTv = "277";
    public static final String APP_ID_MulianTv = "410";

    /**
     * Display names returned by getAppName; they keep their spaces, which only the user agent
     * removes.
     */
    public static final String APP_NAME_Screenshot = "Android Screenshot";
    public static final String APP_NAME_BeeCut = "Android BeeCut";
    public static final String APP_NAME_PhoneManager = "Android Phone Manager";
    public static final String APP_NAME_GitMind = "Android GitMind";
    public static final String APP_NAME_ApowerRec = "Android ApowerRec";
    public static final String APP_NAME_Browser = "Android Browser";
    public static final String APP_NAME_PhotoEditor = "Android Photo Editor";
    public static final String APP_NAME_BackgroundEraser = "Android Background Eraser";
    public static final String APP_NAME_LetsView = "Android LetsView";
    public static final String APP_NAME_Android_PDF_Editor = "Android PDF Editor";
    public static final String APP_NAME_MindMap = "Android Mindmap";
    public static final String APP_NAME_PhotoEnhancer = "Android Photo Enhancer";
    public static final String APP_NAME_Android_ApowerGreen = "Android ApowerGreen";
    public static final String APP_NAME_WatermarkManager = "Android Watermark Manager";
    public static final String APP_NAME_Android_DOCUMENT_SCAN = "Android Pelnemex Scanner";
    public static final String APP_NAME_PhoneTransfer = "Android Phone Transfer";
    public static final String APP_NAME_ApowerWallpaper = "Android ApowerWallpaper";
    public static final String APP_NAME_PdfConverter = "Android PDF Converter";
    public static final String APP_NAME_AirMore = "Android Airmore";
    public static final String APP_NAME_ApowerWidgets = "Android Apowerwidgets";
    public static final String APP_NAME_AirMorePlus = "Android Airmore Plus";
    public static final String APP_NAME_LetsViewTv_Enterprise = "Android LetsView TV Enterprise";
    public static final String APP_NAME_TortaDex = "Android TortaDex";
    public static final String APP_NAME_VideoDownloader = "APT Video Downloader";
    public static final String APP_NAME_Xiaopai_ApowerMirror = "Android Xiaopai ApowerMirror";
    public static final String APP_NAME_Mulian_ApowerMirror = "Android Mulian";
    public static final String APP_NAME_ScreenRecorder = "Android Screen Recorder";
    public static final String APP_NAME_Werewolf = "Android Werewolf";
    public static final String APP_NAME_ApowerCollage = "Android ApowerCollage";
    public static final String APP_NAME_LetsViewTv = "TV LetsView";
    public static final String APP_NAME_ApowerMirror = "Android ApowerMirror";
    public static final String APP_NAME_SignageTv = "Android LetsView Signage TV";
    public static final String APP_NAME_ApowerMirrorTv = "Android ApowerMirror TV";
    public static final String APP_NAME_MulianTv = "Android Mulian TV";

    /**
     * Only 33 package constants exist for the 34 ids, because one id is registered with a null
     * package below; the built-in list therefore has one entry fewer than the map.
     */
    public static final String APP_PACKAGE_Screenshot = "com.pelnemex.screenshot";
    public static final String APP_PACKAGE_BeeCut = "com.pelnemex.beecut";
    public static final String APP_PACKAGE_PhoneManager = "com.pelnemex.phone.manager";
    public static final String APP_PACKAGE_GitMind = "com.pelnemex.gitmind";
    public static final String APP_PACKAGE_ApowerRec = "com.pelnemex.apowerrec";
    public static final String APP_PACKAGE_Browser = "com.pelnemex.browser";
    public static final String APP_PACKAGE_PhotoEditor = "com.pelnemex.photoeditor";
    public static final String APP_PACKAGE_BackgroundEraser = "com.pelnemex.backgrounderaser";
    public static final String APP_PACKAGE_LetsView = "com.pelnemex.letsview";
    public static final String APP_PACKAGE_PDF_Editor = "com.pelnemex.pdfeditor";
    public static final String APP_PACKAGE_MindMap = "com.pelnemex.mindmap";
    public static final String APP_PACKAGE_PhotoEnhancer = "com.pelnemex.photoenhancer";
    public static final String APP_PACKAGE_ApowerGreen = "com.pelnemex.apowergreen";
    public static final String APP_PACKAGE_WatermarkManager = "com.pelnemex.watermark";
    public static final String APP_PACKAGE_DOCUMENT_SCAN = "com.pelnemex.documentscan";
    public static final String APP_PACKAGE_PhoneTransfer = "com.pelnemex.phone.transfer";
    public static final String APP_PACKAGE_ApowerWallpaper = "com.pelnemex.apowerwallpaper";
    public static final String APP_PACKAGE_PdfConverter = "com.pelnemex.lightpdf";
    public static final String APP_PACKAGE_AirMore = "com.airmore";
    public static final String APP_PACKAGE_ApowerWidgets = "com.pelnemex.apowerwidgets";
    public static final String APP_PACKAGE_AirMorePlus = "com.airmore.plus";
    public static final String APP_PACKAGE_LetsViewTv_Enterprise = "com.pelnemex.letsview.tventerprise";
    public static final String APP_PACKAGE_TortaDex = "com.pelnemex.tortadex";
    public static final String APP_PACKAGE_Xiaopai_ApowerMirror = "com.pelnemex.showpay";
    public static final String APP_PACKAGE_Mulian_ApowerMirror = "com.pelnemex.mulian";
    public static final String APP_PACKAGE_ScreenRecorder = "com.pelnemex.screenrecord";
    public static final String APP_PACKAGE_Werewolf = "com.pelnemex.wolfmankiller";
    public static final String APP_PACKAGE_ApowerCollage = "com.pelnemex.apowercollage";
    public static final String APP_PACKAGE_LetsViewTv = "com.pelnemex.letsview.tv";
    public static final String APP_PACKAGE_ApowerMirror = "com.pelnemex.mirror";
    public static final String APP_PACKAGE_SignageTv = "com.pelnemex.apowerscreen";
    public static final String APP_PACKAGE_ApowerMirrorTv = "com.pelnemex.mirror.tv";
    public static final String APP_PACKAGE_MulianTv = "com.pelnemex.mulian.tv";

    private static void addMapping(String id, String name, String packageName) {
        // Stores the name even when it is null, so getAppName cannot tell an id mapped to null
        // from an unknown id.
        mProIdNameMap.put(id, name);
        // TextUtils.isEmpty treats null and "" alike; either one skips the list while the
        // id-to-name pair is still recorded.
        if (!TextUtils.isEmpty(packageName)) {
            mPackageNameList.add(packageName);
        }
    }

    static {
        // Registered with a null package, so the id and name enter the map but nothing is added to
        // the package list.
        addMapping(APP_ID_VideoDownloader, APP_NAME_VideoDownloader, null);
        // Registration order here becomes the order of getPackageNameList; the HashMap itself
        // keeps no defined order.
        addMapping(APP_ID_AirMore, APP_NAME_AirMore, APP_PACKAGE_AirMore);
        addMapping(APP_ID_Screenshot, APP_NAME_Screenshot, APP_PACKAGE_Screenshot);
        addMapping(APP_ID_Browser, APP_NAME_Browser, APP_PACKAGE_Browser);
        addMapping(APP_ID_PhoneManager, APP_NAME_PhoneManager, APP_PACKAGE_PhoneManager);
        addMapping(APP_ID_ScreenRecorder, APP_NAME_ScreenRecorder, APP_PACKAGE_ScreenRecorder);
        addMapping(APP_ID_PhoneTransfer, APP_NAME_PhoneTransfer, APP_PACKAGE_PhoneTransfer);
        addMapping(APP_ID_AirMorePlus, APP_NAME_AirMorePlus, APP_PACKAGE_AirMorePlus);
        addMapping(APP_ID_ApowerMirror, APP_NAME_ApowerMirror, APP_PACKAGE_ApowerMirror);
        addMapping(APP_ID_ApowerRec, APP_NAME_ApowerRec, APP_PACKAGE_ApowerRec);
        addMapping(APP_ID_Werewolf, APP_NAME_Werewolf, APP_PACKAGE_Werewolf);
        addMapping(APP_ID_BeeCut, APP_NAME_BeeCut, APP_PACKAGE_BeeCut);
        addMapping(APP_ID_PdfConverter, APP_NAME_PdfConverter, APP_PACKAGE_PdfConverter);
        addMapping(APP_ID_ApowerMirrorTv, APP_NAME_ApowerMirrorTv, APP_PACKAGE_ApowerMirrorTv);
        addMapping(APP_ID_WatermarkManager, APP_NAME_WatermarkManager, APP_PACKAGE_WatermarkManager);
        addMapping(APP_ID_TortaDex, APP_NAME_TortaDex, APP_PACKAGE_TortaDex);
        addMapping(APP_ID_LetsView, APP_NAME_LetsView, APP_PACKAGE_LetsView);
        addMapping(APP_ID_BackgroundEraser, APP_NAME_BackgroundEraser, APP_PACKAGE_BackgroundEraser);
        addMapping(APP_ID_LetsViewTv, APP_NAME_LetsViewTv, APP_PACKAGE_LetsViewTv);
        addMapping(APP_ID_MulianTv, APP_NAME_MulianTv, APP_PACKAGE_MulianTv);
        addMapping(APP_ID_LetsViewTv_Enterprise, APP_NAME_LetsViewTv_Enterprise, APP_PACKAGE_LetsViewTv_Enterprise);
        addMapping(APP_ID_Xiaopai_ApowerMirror, APP_NAME_Xiaopai_ApowerMirror, APP_PACKAGE_Xiaopai_ApowerMirror);
        addMapping(APP_ID_Mulian_ApowerMirror, APP_NAME_Mulian_ApowerMirror, APP_PACKAGE_Mulian_ApowerMirror);
        addMapping(APP_ID_MindMap, APP_NAME_MindMap, APP_PACKAGE_MindMap);
        addMapping(APP_ID_PhotoEditor, APP_NAME_PhotoEditor, APP_PACKAGE_PhotoEditor);
        addMapping(APP_ID_ApowerWidgets, APP_NAME_ApowerWidgets, APP_PACKAGE_ApowerWidgets);
        addMapping(APP_ID_ApowerWallpaper, APP_NAME_ApowerWallpaper, APP_PACKAGE_ApowerWallpaper);
        addMapping(APP_ID_Android_PDF_Editor, APP_NAME_Android_PDF_Editor, APP_PACKAGE_PDF_Editor);
        addMapping(APP_ID_Android_DOCUMENT_SCAN, APP_NAME_Android_DOCUMENT_SCAN, APP_PACKAGE_DOCUMENT_SCAN);
        addMapping(APP_ID_Android_ApowerGreen, APP_NAME_Android_ApowerGreen, APP_PACKAGE_ApowerGreen);
        addMapping(APP_ID_ApowerCollage, APP_NAME_ApowerCollage, APP_PACKAGE_ApowerCollage);
        addMapping(APP_ID_GitMind, APP_NAME_GitMind, APP_PACKAGE_GitMind);
        addMapping(APP_ID_SignageTv, APP_NAME_SignageTv, APP_PACKAGE_SignageTv);
        // Last built-in registration: once the block finishes, the map holds 34 entries and the
        // list holds 33.
        addMapping(APP_ID_PhotoEnhancer, APP_NAME_PhotoEnhancer, APP_PACKAGE_PhotoEnhancer);
    }

    /**
     * 添加映射
     *
     * @param proId    产品ID
     * @param proName  产品名称
     * @param packName 包名
     */
    public static void addProInfo(String proId, String proName, String packName) {
        // Takes the same path as the built-in entries, so an existing id is overwritten and its
        // package is appended again. AppBean objects built earlier keep their old name. Class
        // loading, and with it the static block, always finishes before this runs, so built-ins
        // cannot later overwrite an added entry.
        addMapping(proId, proName, packName);
    }

    /**
     * 获取APP名称
     *
     * @param proId 产品ID
     * @return 产品名称
     */
    public static String getAppName(String proId) {
        // Plain HashMap lookup: null for an unregistered id; a null id returns whatever was stored
        // under the null key, if anything.
        return mProIdNameMap.get(proId);
    }

    /**
     * 获取APP包名列表
     *
     * @return 包名列表
     */
    public static List<String> getPackageNameList() {
        // Returns the backing list itself, not a copy, so a caller's changes are seen by every
        // later caller and by later registrations.
        return mPackageNameList;
    }
}
