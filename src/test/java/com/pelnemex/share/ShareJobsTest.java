/*
 * Drives the started MainActivity's Flutter engine as Dart would. Each test sends method calls on
 * a named channel through the DartExecutor and checks the effects in Robolectric's shadows or in
 * the StubServer, which start() brings up and stop() shuts down. Replies are collected as strings
 * by call. Work that ends off the main thread is waited for with await. Upload progress that the
 * app sends back to Dart is gathered by the handler that start() installs. Shares are checked
 * through the intents they start, and the log, upload and download jobs through what the server
 * received or served.
 */
package com.pelnemex.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.facebook.FacebookSdk;
import com.melvovan.odbc.model.FileBase;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.tortadex.MainActivity;
import com.pelnemex.wxbehavior.LogRecordHelper;
import com.pelnemex.wxbehavior.WxBehaviorLog;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.cloud.CloudManager;
import com.tortadex.lib_base.cloud.DownloadLogic;
import com.tortadex.lib_base.cloud.NodeBean;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import host.OssApi;
import host.ShadowRouteClasses;
import host.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Share, behaviour log, upload and download jobs, as Dart (or the screens) call them on the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class ShareJobsTest {
    private StubServer server;
    private MainActivity activity;
    /**
     * Executor of the activity's Flutter engine. call sends methods on it as Dart would, and
     * start() registers the Dart-side upload handler on it.
     */
    private DartExecutor dart;
    /** onProgressChanged calls that the app sends to Dart on the upload channel. */
    private final List<Map<?, ?>> progress = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // setup() takes the activity through create, start, resume and visible, so its Flutter
        // engine exists before getFlutterEngine is read.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts the androidx.startup InitializationProvider so the initializers it lists run for
        // this test.
        Robolectric.setupContentProvider(InitializationProvider.class);
        dart = activity.getFlutterEngine().getDartExecutor();
        // Acts as the Dart side of the upload channel: each call the app makes on it is recorded
        // and answered with success, so the app's pending result completes.
        dart.setDartMethodCallHandler("tortaDex_flutter_upload", (call, result) -> {
            progress.add((Map<?, ?>) call.arguments);
            result.success(null);
        });
        // the log client keeps the endpoint it was built with; each test has its own server
        Field client = LogRecordHelper.class.getDeclaredField("mLogClient");
        client.setAccessible(true);
        client.set(LogRecordHelper.getInstance(), null);
        // the DingTalk API keeps the application it was built with; each test has its own
        Field dingTalk = com.pelnemex.share.platform.DingTalkShare.class.getDeclaredField("api");
        dingTalk.setAccessible(true);
        dingTalk.set(null, null);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Replies as "success:value", "error:code" or "notImplemented". */
    private List<String> call(String channel, String method, Object args) {
        // Filled by the result callback. A job that answers after this method returns leaves the
        // list empty until the main looper runs, so tests that expect a late reply wait before
        // reading it.
        List<String> replies = new ArrayList<>();
        dart.dartInvokeMethod(channel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add("success:" + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                replies.add("error:" + code);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        return replies;
    }

    /** Runs the main looper until the condition holds (work on pools and the stub server), at most 10 s. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Each round first drains the main looper so callbacks posted from pools run, then sleeps
        // to give background threads and the server time; 200 rounds of 50 ms make the limit.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle and check after the loop, so a condition that became true during the final
        // sleep still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * Registers a bare PackageInfo with the shadow package manager, which is all the install
     * checks in these tests need.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static Intent nextStarted() {
        // Pops the oldest intent the application started, or returns null when none is left; each
        // call consumes one, so tests read intents in start order.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * thumbData is passed as given; tests hand in a byte array, a local file path, an image URL or
     * null to reach the different thumbnail cases.
     */
    private static Map<String, Object> page(Object thumb) {
        Map<String, Object> args = new HashMap<>();
        args.put("title", "My video");
        args.put("content", "Made with TortaDex");
        args.put("webUrl", "https://share.example/v/42");
        args.put("thumbData", thumb);
        return args;
    }

    /**
     * userInfo carries only the api token, as JSON; with an empty token startUploadFile stores
     * nothing. uniqueKey follows the file name, so "song.mp3" gives "k-song.mp3", which comes back
     * in the progress maps.
     */
    private Map<String, Object> upload(File file, String apiToken) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", file.getAbsolutePath());
        args.put("type", "audio");
        args.put("uniqueKey", "k-" + file.getName());
        args.put("taskId", "task-7");
        args.put("userInfo", "{\"user\":{\"api_token\":\"" + apiToken + "\"}}");
        return args;
    }

    private File file(String name, int size) throws Exception {
        // Each byte is (i * 31 + 7) cut to a byte, e.g. 7, 38, 69 for i = 0, 1, 2 and 30 for i = 9
        // (286 - 256). Shifted or dropped data then fails the byte-for-byte comparisons.
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + 7);
        }
        File file = new File(activity.getCacheDir(), name);
        Files.write(file.toPath(), data);
        return file;
    }

    @Test
    public void isInstalledAnswersFromThePackageManager() {
        // With nothing installed every check is false; the later checks show that only the
        // installed packages turn true.
        assertEquals(List.of("success:false"), call("wx_login", "isWeChatInstalled", null));
        install("com.tencent.mm");
        install("com.alibaba.android.rimet");
        assertEquals(List.of("success:true"), call("wx_login", "isWeChatInstalled", null));
        assertEquals(List.of("success:true"), call("wx_login", "isDDInstalled", null));
        assertEquals(List.of("success:false"), call("wx_login", "isQQInstalled", null));
        assertEquals(List.of("success:false"), call("wx_login", "isFacebookInstalled", null));
    }

    // WeChat through the WeChat OpenSDK
    @Test
    public void shareWebPageToWeChatSendsTheWebPageToWeChat() {
        byte[] thumb = {1, 2, 3};
        assertEquals(List.of("success:null"), call("wx_login", "shareWebPageToWeChatCircle", page(thumb)));
        // Drains main-thread work that the share posted before its started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("https://share.example/v/42", sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        assertEquals("My video", sent.getStringExtra("_wxobject_title"));
        assertEquals("Made with TortaDex", sent.getStringExtra("_wxobject_description"));
        // The byte array handed in as thumbData is forwarded unchanged.
        assertArrayEquals(thumb, sent.getByteArrayExtra("_wxobject_thumbdata"));
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1)); // Moments
    }

    // a thumbnail from a local image file goes with the page to WeChat and DingTalk (decoded by
    // the native graphics of the start)
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void shareWebPageWithALocalThumbnailToWeChatAndDingTalk() throws Exception {
        // A 64 by 64 PNG in the cache. Only its path is handed over, so the app reads and encodes
        // it itself, as the non-empty thumbnail arrays below confirm.
        File cover = new File(activity.getCacheDir(), "cover.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cover)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        install("com.alibaba.android.rimet");
        assertEquals(List.of("success:null"), call("wx_login", "shareWebPageToWeChat", page(cover.getPath())));
        shadowOf(Looper.getMainLooper()).idle();
        Intent weChat = nextStarted();
        assertEquals("com.tencent.mm", weChat.getComponent().getPackageName());
        assertTrue(weChat.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        assertEquals(List.of("success:null"), call("wx_login", "shareWebPageToDD", page(cover.getPath())));
        Intent dd = nextStarted();
        assertEquals("com.alibaba.android.rimet", dd.getPackage());
        assertTrue(dd.getByteArrayExtra("mThumbData").length > 0);
    }

    // the other platforms
    @Test
    public void shareWebPageToTheOtherPlatforms() {
        byte[] thumb = {1, 2, 3};
        // The Twitter share starts an intent whose data URI carries title and content, joined by a
        // newline, as text and the page as url.
        call("wx_login", "shareWebPageToTwitter", page(thumb));
        Uri tweet = nextStarted().getData();
        assertEquals("twitter.com", tweet.getHost());
        assertEquals("My video\nMade with TortaDex", tweet.getQueryParameter("text"));
        assertEquals("https://share.example/v/42", tweet.getQueryParameter("url"));

        call("wx_login", "shareWebPageToInstagram", page(thumb));
        Intent instagram = nextStarted();
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("My video\nMade with TortaDex\nhttps://share.example/v/42", instagram.getStringExtra(Intent.EXTRA_TEXT));

        // The native share needs no thumbnail. It starts a chooser whose wrapped ACTION_SEND
        // intent holds title, content and link on three lines.
        call("wx_login", "shareWebPageWithNative", page(null)); // the system share sheet
        Intent sheet = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sheet.getAction());
        assertEquals("My video\nMade with TortaDex\nhttps://share.example/v/42", sheet.getStringExtra(Intent.EXTRA_TEXT));

        // QQ and DingTalk hand the page to their apps when installed; QZone goes to QQ
        call("wx_login", "shareWebPageToQZone", page(thumb));
        // With QQ not installed, the QZone share starts nothing.
        assertNull(nextStarted());
        install("com.tencent.mobileqq");
        install("com.alibaba.android.rimet");
        // A thumbnail given as a URL is passed on as the imageUrl query parameter.
        call("wx_login", "shareWebPageToQZone", page("https://share.example/cover.png"));
        Uri qq = nextStarted().getData();
        assertEquals("https://share.example/v/42", qq.getQueryParameter("targetUrl"));
        assertEquals("My video", qq.getQueryParameter("title"));
        assertEquals("https://share.example/cover.png", qq.getQueryParameter("imageUrl"));
        call("wx_login", "shareWebPageToDD", page(thumb));
        Intent dd = nextStarted();
        assertEquals("com.alibaba.android.rimet", dd.getPackage());
        assertEquals("https://share.example/v/42", dd.getStringExtra("mUrl"));
        assertEquals("Made with TortaDex", dd.getStringExtra("mContent"));

        // Facebook through its SDK's web dialog (the SDK set up at start with the manifest's app id;
        // a device grants INTERNET at install)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        call("wx_login", "shareWebPageToFacebook", page(thumb));
        Intent facebook = nextStarted();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertEquals("1234567890", FacebookSdk.getApplicationId());
        Bundle feed = facebook.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("https://share.example/v/42", feed.getString("link"));
        // The title becomes a hashtag: "#" + title + newline + content.
        assertEquals("#My video\nMade with TortaDex", feed.getString("hashtag"));

        // a platform share needs a thumbnail
        assertEquals(List.of("error:缩略图为null"), call("wx_login", "shareWebPageToQQ", page(null)));
        assertNull(nextStarted());
    }

    // a file or text share to an app that is not installed starts nothing and does not crash
    @Test
    public void shareFileToAMissingAppStartsNothing() throws Exception {
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent that
        // no activity resolves. The share must survive that, and nothing is recorded as started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        new WxShareAction(activity, com.pelnemex.share.platform.WxSharePlatform.DingTalk)
                .share(new com.pelnemex.share.media.WxShareFile(file("clip.mp4", 16).getPath(), "video/mp4"));
        assertNull(nextStarted());
        new WxShareAction(activity, com.pelnemex.share.platform.WxSharePlatform.Instagram)
                .share(new com.pelnemex.share.media.WxShareText("Hello"));
        assertNull(nextStarted());
    }

    @Test
    public void aliCloudLogStoresTheEventInTheLogServiceUnlessBlocked() throws Exception {
        // The server keeps entries by the "wx-user-behavior" store and by the androidStoreName
        // passed here, so later lookups use "311".
        assertEquals(List.of("success:"), call("wx_ali_cloud_log", "initAliCloudLog", Map.of("androidStoreName", "311")));
        assertEquals(List.of("success:"), call("wx_ali_cloud_log", "aliCloudLog",
                Map.of("keyPoint", "clickMake", "dict", Map.of("template_id", "88"))));
        // The entry reaches the server from another thread, so the test waits until exactly one is
        // there.
        assertTrue(await(() -> server.log.logs("wx-user-behavior", "311").size() == 1));
        List<JSONObject> logs = server.log.logs("wx-user-behavior", "311");
        // The keyPoint becomes a key with value "1", and each dict entry becomes a key of its own
        // in the same entry.
        assertEquals("1", logs.get(0).getString("clickMake"));
        assertEquals("88", logs.get(0).getString("template_id"));

        // the block lists: static, then a dynamic callback
        WxBehaviorLog.getInstance().setStaticBlock(true);
        // Neither blocked call may reach the server: first with the static block on, then again
        // with the dynamic callback answering true.
        call("wx_ali_cloud_log", "aliCloudLog", Map.of("keyPoint", "blocked", "dict", Map.of()));
        WxBehaviorLog.getInstance().setDynamicBlockCallback(() -> true);
        call("wx_ali_cloud_log", "aliCloudLog", Map.of("keyPoint", "blocked", "dict", Map.of()));
        WxBehaviorLog.getInstance().setStaticBlock(false);
        call("wx_ali_cloud_log", "aliCloudLog", Map.of("keyPoint", "shareDone", "dict", Map.of()));
        // Exactly two entries are expected, the first event and shareDone, and none from the
        // blocked calls.
        assertTrue(await(() -> logs.size() == 2));
        assertEquals("1", logs.get(1).getString("shareDone"));
    }

    @Test
    public void startUploadFilePutsTheFileInOssAndReportsProgressToDart() throws Exception {
        File song = file("song.mp3", 300_000);
        assertEquals(List.of("success:true"), call("tortaDex_flutter_upload", "startUploadFile", upload(song, "tok-1")));
        // The reply only confirms the start. The end is the last recorded progress map reaching
        // 100, compared as a boxed Integer.
        assertTrue(await(() -> !progress.isEmpty() && progress.get(progress.size() - 1).get("progress").equals(100)));

        // One upload means the single stored object is this file, and its bytes must equal the
        // file's.
        OssApi.StoredObject stored = server.oss.objects.values().iterator().next();
        assertArrayEquals(Files.readAllBytes(song.toPath()), stored.data);
        // Type "audio" puts the object under an "/audios/" path; the key doubles as the failure
        // message.
        assertTrue(stored.key, stored.key.contains("/audios/"));
        // The upload also registers a resource with the server, which carries the original file
        // name.
        JSONObject resource = server.oss.resources.get(0);
        assertEquals("song.mp3", resource.getString("filename"));
        Map<?, ?> done = progress.get(progress.size() - 1);
        assertEquals("k-song.mp3", done.get("uniqueKey"));
        // The final progress map ties Dart's uniqueKey to the resource id that the server
        // assigned.
        assertEquals(resource.getString("resource_id"), done.get("ossID"));
        // The resource's URL is fetched with a plain OkHttp client and must serve the same bytes.
        try (Response back = new OkHttpClient().newCall(new Request.Builder().url(resource.getString("url")).build()).execute()) {
            assertArrayEquals(stored.data, back.body().bytes());
        }
    }

    // the name goes into the callback form encoded
    @Test
    public void uploadKeepsAFileNameWithAnAmpersand() throws Exception {
        // An unencoded "&" would split a form field; the server must still see the whole name.
        File song = file("rock & roll.mp3", 1000);
        assertEquals(List.of("success:true"), call("tortaDex_flutter_upload", "startUploadFile", upload(song, "tok-1")));
        assertTrue(await(() -> !server.oss.resources.isEmpty()));
        assertEquals("rock & roll.mp3", server.oss.resources.get(0).getString("filename"));
    }

    // a batch finishes once its puts have ended, with the stored count (not the missing file) and its task id
    @Test
    public void uploadBatchFinishesAfterItsPutsWithTheStoredCountAndTaskId() throws Exception {
        // The batch API takes no token argument; it uses the user saved in LoginManager.
        UserInfo user = new UserInfo();
        user.setAs_api_token("tok-1");
        LoginManager.getInstance().saveUserInfo(user, false);
        List<FileBase> files = new ArrayList<>();
        // The middle entry points at a file that is never written.
        for (File f : new File[]{file("a.mp3", 1000), new File(activity.getCacheDir(), "gone.mp3"), file("b.mp3", 1000)}) {
            FileBase entry = new FileBase();
            entry.mPath = f.getPath();
            entry.mShowName = f.getName();
            files.add(entry);
        }
        List<String> ends = new ArrayList<>();
        Listener listener = new Listener() {
            @Override
            public void onUpdateResult(PutObjectResult result, int position, List<? extends FileBase> list) {
                ends.add("stored " + position);
            }

            @Override
            public void onFinish(int successCount, String taskId) {
                ends.add("finish " + successCount + " " + taskId);
            }
        };
        CloudManager.getInstance().upload2CloudAsync(files, "task-9", new OnOff(false), listener);
        // Three ends are expected: a stored result for each of the two real files, then finish
        // with count 2 and the batch's task id in last place.
        assertTrue(await(() -> ends.size() == 3));
        assertEquals("finish 2 task-9", ends.get(2));
        // The first entry alone, through the other entry point, adds two more ends, with finish 1
        // and task-10 last.
        CloudManager.getInstance().upload2Cloud(files.subList(0, 1), "task-10", new OnOff(false), listener);
        assertTrue(await(() -> ends.size() == 5));
        assertEquals("finish 1 task-10", ends.get(4));
    }

    // the checks the upload rests on
    @Test
    public void uploadNeedsLoginAndWellFormedArguments() throws Exception {
        File song = file("song.mp3", 1000);
        // The call is accepted with success:true even with an empty token; the login check happens
        // inside the job.
        assertEquals(List.of("success:true"), call("tortaDex_flutter_upload", "startUploadFile", upload(song, "")));
        // There is no condition to await for something that must not happen. So the test sleeps,
        // drains the looper, then checks that the server saw no object and no upload-auth request.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.oss.objects.isEmpty());
        assertFalse(server.requests.contains("GET /tortadex/upload-auth"));

        // Empty path, type and uniqueKey lists are refused with an empty error code.
        assertEquals(List.of("error:"), call("tortaDex_flutter_upload", "startUploadFileMulti",
                Map.of("path", new ArrayList<>(), "type", new ArrayList<>(), "uniqueKey", new ArrayList<>(), "taskId", "t", "userInfo", "{}")));
        // Called without arguments, endUploadFile also answers with an error.
        assertEquals(List.of("error:"), call("tortaDex_flutter_upload", "endUploadFile", Map.of()));
    }

    @Test
    public void downloadLogicAsksBeforeUsingMobileDataThenSavesTheFile() throws Exception {
        call("tortaDex_flutter", "initAfterPermission", null); // privacy agreed: sets up the storage folders
        byte[] data = "a video".getBytes();
        // Puts the file in the server's OSS store under the bucket "tortadex-media", which the
        // NodeBean URL below points at.
        server.oss.store("tortadex-media", "works/clip.mp4", data, "video/mp4");
        UserInfo user = new UserInfo();
        user.setAs_api_token("tok-2");
        LoginManager.getInstance().saveUserInfo(user, false);
        List<String> finished = new ArrayList<>();
        List<NodeBean> files = List.of(new NodeBean(server.url() + "/base/oss/tortadex-media/works/clip.mp4"));
        // Only onFinish is overridden; here its second argument is the saved file's path, not a
        // task id.
        DownloadLogic download = new DownloadLogic(activity, new Listener() {
            @Override
            public void onFinish(int successCount, String path) {
                finished.add(path);
            }
        }, files);

        download.execute(files, true); // Robolectric's network is mobile data
        shadowOf(Looper.getMainLooper()).idle();
        // The mobile-data prompt. The download waits for it, and its OK button lets the download
        // go on.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.findViewById(com.melvovan.lib_base.R.id.dialog_ok_btn).performClick();
        // Saving happens off the main thread, so the test waits for onFinish.
        assertTrue(await(() -> !finished.isEmpty()));
        assertArrayEquals(data, Files.readAllBytes(new File(finished.get(0)).toPath()));
    }

    // an error reply is no file
    @Test
    public void downloadOfAMissingFileFailsAndSavesNothing() throws Exception {
        call("tortaDex_flutter", "initAfterPermission", null);
        UserInfo user = new UserInfo();
        user.setAs_api_token("tok-2");
        LoginManager.getInstance().saveUserInfo(user, false);
        List<String> ends = new ArrayList<>();
        // No object was stored at this path, so the server answers with an error.
        List<NodeBean> files = List.of(new NodeBean(server.url() + "/base/oss/tortadex-media/works/gone.mp4"));
        new DownloadLogic(activity, new Listener() {
            @Override
            public void onFail() {
                ends.add("fail");
            }

            @Override
            public void onFinish(int successCount, String path) {
                ends.add("finish " + path);
            }
        }, files).execute(files, false);
        assertTrue(await(() -> !ends.isEmpty()));
        // Only onFail arrives and there is no finish with a path, so the error reply was not saved
        // as a file.
        assertEquals(List.of("fail"), ends);
    }

    /** A progress listener that ignores everything but what a test overrides. */
    private static class Listener implements CloudManager.IProgressListener {
        public void onStart() {}
        public void onCheck(boolean loginState) {}
        public void onFail() {}
        public void onCancel() {}
        public void onUploadFail(String errNo, String errCode, String errMessage, String requestId) {}
        public void onAuthorizationFail(String errResp) {}
        public void onProgress(long uploadedSize, long totalSize, long speed, FileBase singleFileBase) {}
        public void onUpdateResult(PutObjectResult result, int position, List<? extends FileBase> list) {}
        public void onFinish(int successCount, String taskId) {}
    }
}
