/*
 * Exercises the jobs that Dart calls on the tortaDex_flutter channel of a started MainActivity and
 * checks their replies and effects. Calls go through the call helper with this test's
 * DartExecutor. Jobs that open a screen are followed through the intent MainActivity started for a
 * result, then answered by feeding a result back with receiveResult; some tests also build the
 * opened screen and drive its views. Upload and render jobs run against the StubServer and report
 * to Dart on the tortaDex_edit_flutter event channel, which tests listen to and read with
 * lastEvent. start() brings up the server and the activity and points ARouter at this test's
 * application; stop() shuts the server.
 */
package com.pelnemex.tortadex;

import static com.pelnemex.tortadex.StartTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.startup.InitializationProvider;

import com.pelnemex.account.AccountApplication;
import com.pelnemex.common.DeviceUtil;
import com.pelnemex.common.base.OnOff;
import com.pelnemex.common.event.LiveEventBus;
import com.pelnemex.common.storage.PreferenceUtil;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.UserVipManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.bean.UserVipInfo;
import com.google.gson.Gson;
import com.tortadex.lib_base.bean.UploadMaterialBean;
import com.tortadex.lib_base.event.WorkTabSelectEvent;
import com.tortadex.lib_base.bean.music_bean.MusicDetailModel;
import com.tortadex.lib_base.bean.task_bean.ResourceInfo;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.util.SettingSpUtil;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.tortadex.module_edit.page.edit.product_edit.ProductEditActivity;
import com.tortadex.module_edit.page.mg_video_edit.MgEditVideoActivity;
import com.tortadex.module_edit.page.music.detail.MusicDetailActivity;
import com.tortadex.module_edit.page.new_album.NewPhotoActivity;
import com.tortadex.module_edit.page.new_free_video_edit.FreeNewEditVideoActivity;
import com.tortadex.module_edit.page.picture.activity.PictureActivity;
import com.tortadex.module_main.page.jsweb.JsWebActivity;
import com.tortadex.module_main.reciever.NotificationBroadcastReceiver;

import manager.MaterialUploadManager;

import host.DeviceGallery;
import host.PassportApi;
import host.ShadowRouteClasses;
import host.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Jobs of the tortaDex_flutter channel, as Dart calls them on the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class ChannelJobsTest {
    private StubServer server;
    private MainActivity activity;
    /**
     * Executor of the activity's Flutter engine; every call and listen in these tests goes through
     * it.
     */
    private DartExecutor dart;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
        dart = activity.getFlutterEngine().getDartExecutor();
        // ARouter keeps the application of its first init (static); routes start from this test's
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Lets replies that come back from worker threads and the stub server arrive. */
    private static void settle() throws InterruptedException {
        // Always runs 40 rounds of idle plus a 50 ms sleep, about 2 s, with no early exit; it is
        // used where there is no single condition to wait for.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void syncIsDebugSwitchesTheTestEnvironmentAndDeviceIdIsStable() {
        // isDebug true turns the account test environment on and false turns it off; each reply is
        // success:true.
        assertEquals(List.of("success:true"), call(dart, "tortaDex_flutter", "syncIsDebug", Map.of("isDebug", true)));
        assertTrue(AccountApplication.getInstance().isbTestEnvironment());
        assertEquals(List.of("success:true"), call(dart, "tortaDex_flutter", "syncIsDebug", Map.of("isDebug", false)));
        assertFalse(AccountApplication.getInstance().isbTestEnvironment());

        // The channel's UUID equals DeviceUtil's new device id and stays the same on a repeat
        // call.
        String id = DeviceUtil.getNewDeviceId(activity);
        assertEquals(List.of("success:" + id), call(dart, "tortaDex_flutter", "deviceUUID", null));
        assertEquals(List.of("success:" + id), call(dart, "tortaDex_flutter", "deviceUUID", null));
    }

    @Test
    public void vibrateAndFullScreenMode() {
        // The duration argument, in milliseconds, reaches the vibrator unchanged.
        call(dart, "tortaDex_flutter", "vibrate", Map.of("duration", 200));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        call(dart, "tortaDex_flutter", "fullScreenMode", Map.of("isFullScreen", true));
        // The flag is tested with a mask because the window holds other flags too.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        call(dart, "tortaDex_flutter", "fullScreenMode", Map.of("isFullScreen", false));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void sendFeedbackPostsToTheSupportServer() throws Exception {
        List<String> reply = call(dart, "tortaDex_flutter", "sendFeedback",
                Map.of("email", "user@mail.example", "description", "It works", "logDirectory", ""));
        // The post runs off the main thread, so the reply list stays empty until settle lets the
        // answer come back.
        settle();
        assertEquals(List.of("success:200"), reply);
        assertEquals(1, server.support.feedback.size());
        assertEquals("user@mail.example", server.support.feedback.get(0).getString("contact"));
        assertEquals("It works", server.support.feedback.get(0).getString("description"));
    }

    // ---- helpers ----

    static String userJson(int uid, boolean vip) throws Exception {
        return new JSONObject()
                .put("user", new JSONObject().put("uid", uid).put("nickname", "user" + uid).put("api_token", "token-" + uid))
                .put("vip", new JSONObject().put("is_vip", vip).put("task_limit_num", 2).put("material_limit_num", 20))
                .toString();
    }

    /**
     * Every unit lasts 3, the same as the composition's loop_duration in task().
     */
    static JSONObject unit(String type, String value) throws Exception {
        return new JSONObject().put("type", type).put("value", value).put("duration", 3);
    }

    /** Keeps the user and VIP info that Dart hands over, as MainActivity stores them. */
    static void signIn(int uid, boolean vip) throws Exception {
        String json = userJson(uid, vip);
        UserInfo user = new UserInfo();
        // One token serves as both API and identity token. The VIP JSON goes to two managers: to
        // one parsed through Gson as UserVipInfo, to the other as raw text.
        user.setAs_api_token("token-" + uid);
        user.setIdentity_token("token-" + uid);
        LoginManager.getInstance().saveUserInfo(user, false);
        UserVipManager.getInstance().saveUserVipInfo(new Gson().fromJson(json, UserVipInfo.class), false);
        VipManager.getInstance().saveVipInfo(json);
    }

    /** A task as Dart and the content API hand it over: scene 1 holds the user's units. */
    static JSONObject task(String id, String themeType, JSONObject... units) throws Exception {
        JSONObject attrs = new JSONObject().put("type", themeType).put("opening", new JSONArray())
                .put("ending", new JSONArray()).put("audio", new JSONObject()).put("default_audio", new JSONObject())
                .put("composition", new JSONObject().put("loop_duration", 3));
        // Three scenes. Only the middle one, at index 1, has units and a max_unit_num of 20; the
        // first and last stay empty.
        JSONArray scenes = new JSONArray()
                .put(new JSONObject().put("units", new JSONArray()))
                .put(new JSONObject().put("units", new JSONArray(List.of(units))).put("max_unit_num", 20))
                .put(new JSONObject().put("units", new JSONArray()));
        // Theme 7 lists 16x9 as its only resolution, which matches the task's resolution.
        return new JSONObject().put("task_id", id).put("theme_id", 7).put("title", "Film " + id).put("resolution", "16x9")
                .put("project_file", new JSONObject().put("version", "1").put("attrs", attrs).put("scenes", scenes))
                .put("theme", new JSONObject().put("theme_id", 7).put("theme_type", themeType).put("title", "Holiday")
                        .put("support_resolution", new JSONArray().put("16x9"))
                        .put("statistics", new JSONObject().put("image", 1).put("text", 1)));
    }

    /** The screen that MainActivity started last (with its request code), which must be {@code screen}. */
    private ShadowActivity.IntentForResult started(Class<?> screen) {
        // Drains the main looper so a start posted by the job is recorded.
        // getNextStartedActivityForResult pops that start, so each call here consumes one.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private Map<String, Object> editProductArgs(JSONObject task, boolean isNew) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("projectFile", "");
        args.put("userInfo", userJson(11, true));
        // A null task becomes an empty string, the case that editProduct answers with 0.
        args.put("task", task == null ? "" : task.toString());
        args.put("resourceList", "[]");
        args.put("isNew", isNew);
        args.put("isSaveDraft", true);
        args.put("canRepeatEdit", true);
        args.put("bPayType", false);
        return args;
    }

    /** The last upload event that Dart got for a task. */
    static JSONObject lastEvent(List<String> events, String taskId) throws Exception {
        JSONObject last = null;
        // Every event is parsed as JSON and must carry taskId, or getString throws. The last match
        // wins; when none matches the method returns null, and a caller's getInt then throws a
        // NullPointerException.
        for (String event : events) {
            JSONObject json = new JSONObject(event);
            if (taskId.equals(json.getString("taskId"))) {
                last = json;
            }
        }
        return last;
    }

    // ---- jobs ----

    /** A new task goes to the material picker, a text-only or old one to the editor; the editor's exit answers. */
    @Test
    public void editProductOpensThePickerOrTheEditorAndTheEditorsExitAnswers() throws Exception {
        // A "normal" task with an image unit and isNew true goes to the photo picker, which gets
        // the TaskInfo parsed from the JSON.
        List<String> reply = call(dart, "tortaDex_flutter", "editProduct",
                editProductArgs(task("t-1", "normal", unit("image", ""), unit("text", "Hi")), true));
        ShadowActivity.IntentForResult picker = started(PhotoActivity.class);
        assertEquals(102, picker.requestCode);
        assertEquals("t-1", ((TaskInfo) picker.intent.getParcelableExtra("taskinfo")).getTask_id());
        assertTrue(picker.intent.getBooleanExtra("newTask", false));
        // The job also keeps isSaveDraft, the user's token and the VIP state from userInfo.
        assertTrue(SettingSpUtil.getValue(activity, SettingSpUtil.SAVE_DRAFT));
        assertEquals("token-11", LoginManager.getInstance().getUserInfo().getAs_api_token());
        assertTrue(VipManager.getInstance().isVip());
        // Posting 2 on the EditEventChannel bus answers the still-pending editProduct reply with
        // 2.
        LiveEventBus.get().with("EditEventChannel").postValue(2);
        settle();
        assertEquals(List.of("success:2"), reply);

        // An "advance" task with only a text unit skips the picker, and the editor gets
        // makeLocation 2.
        call(dart, "tortaDex_flutter", "editProduct", editProductArgs(task("t-2", "advance", unit("text", "Words")), true));
        assertEquals(2, started(ProductEditActivity.class).intent.getIntExtra("makeLocation", 0));

        Map<String, Object> old = editProductArgs(task("t-3", "normal", unit("image", "res-1")), false);
        // resourceList, given as JSON, reaches the editor as a list of ResourceInfo; the flags set
        // here arrive as extras.
        old.put("resourceList", new JSONArray().put(new JSONObject().put("resource_id", "res-1").put("type", "image")).toString());
        old.put("canRepeatEdit", false);
        old.put("bPayType", true);
        call(dart, "tortaDex_flutter", "editProduct", old);
        Intent editor = started(ProductEditActivity.class).intent;
        assertTrue(editor.getBooleanExtra("isOldProduct", false));
        assertFalse(editor.getBooleanExtra("canRepeatEdit", true));
        assertTrue(editor.getBooleanExtra("bPayType", false));
        ArrayList<ResourceInfo> resources = editor.getParcelableArrayListExtra("resourceInfoList");
        assertEquals("res-1", resources.get(0).getResource_id());

        // Without a task the reply is 0 at once, and no screen is started.
        assertEquals(List.of("success:0"), call(dart, "tortaDex_flutter", "editProduct", editProductArgs(null, true)));
    }

    /** The free-template picker opens with Dart's counts; the materials it returns are the reply. */
    @Test
    public void pickerMaterialForFreeTemplateAnswersTheChosenMaterials() throws Exception {
        // Copied into a HashMap because Map.of is immutable and userInfo is put below, then
        // changed later.
        Map<String, Object> args = new HashMap<>(Map.of("totalSelectedCount", 2, "minMaterialNum", 3,
                "recommendMaterialNum", 6, "maxLeftCount", 10, "isNewTask", true, "type", "fromReplace"));
        args.put("userInfo", userJson(12, false));
        List<String> reply = call(dart, "tortaDex_flutter", "pickerMaterialForFreeTemplate", args);
        ShadowActivity.IntentForResult picker = started(NewPhotoActivity.class);
        assertEquals(103, picker.requestCode);
        assertEquals(2, picker.intent.getIntExtra("totalSelectedCount", 0));
        assertEquals(10, picker.intent.getIntExtra("maxLeftCount", 0));
        // With type "fromReplace" the picker opens with singleExchange set.
        assertTrue(picker.intent.getBooleanExtra("singleExchange", false));
        // userInfo for a non-VIP user turns VIP off.
        assertFalse(VipManager.getInstance().isVip());

        String chosen = "[{\"path\":\"/sdcard/DCIM/a.jpg\",\"type\":\"image\"}]";
        // RESULT_OK with strMaterialList makes that JSON string the reply, unchanged.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("strMaterialList", chosen));
        assertEquals(List.of("success:" + chosen), reply);

        // With an empty userInfo the job answers null at once.
        args.put("userInfo", "");
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "pickerMaterialForFreeTemplate", args));
    }

    /** The music page opens for the task; the music it returns reaches Dart as AudioInfoModel JSON. */
    @Test
    public void pickerBgmForFreeTemplateAnswersTheMusicAsAudioInfo() throws Exception {
        List<String> reply = call(dart, "tortaDex_flutter", "pickerBgmForFreeTemplate",
                Map.of("themeId", 7, "taskId", "t-5", "tagId", 3, "musicTitle", "Pop", "apiToken", "token-5"));
        ShadowActivity.IntentForResult page = started(MusicDetailActivity.class);
        assertEquals(104, page.requestCode);
        assertEquals("t-5", page.intent.getStringExtra("music_task_id"));
        assertEquals(7, page.intent.getIntExtra("music_theme_id", 0));
        assertEquals("token-5", LoginManager.getInstance().getUserInfo().getAs_api_token());

        // A cancelled result answers nothing, and the reply list stays empty.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(), reply);
        MusicDetailModel music = new MusicDetailModel();
        music.setMusic_url("https://cdn.example/m/pop.mp3");
        music.setDuration(95);
        music.setbDefault_music(1);
        Intent data = new Intent().putExtra("musicDetail", music).putExtra("startTime", 10).putExtra("endTime", 40)
                .putExtra("musicOssId", "oss-9").putExtra("filename", "Pop song");
        // Result code 1, not RESULT_OK (-1), is the code that answers.
        shadowOf(activity).receiveResult(page.intent, 1, data);
        // Fields are renamed on the way to Dart: music_url becomes path, bDefault_music becomes
        // is_default, startTime and endTime become start_time and end_time, and musicOssId becomes
        // music_oss_id.
        JSONObject audio = new JSONObject(reply.get(0).substring("success:".length()));
        assertEquals("https://cdn.example/m/pop.mp3", audio.getString("path"));
        assertEquals(95, audio.getInt("duration"));
        assertEquals(1, audio.getInt("is_default"));
        assertEquals(10, audio.getInt("start_time"));
        assertEquals(40, audio.getInt("end_time"));
        assertEquals("oss-9", audio.getString("music_oss_id"));
        assertEquals("Pop song", audio.getString("filename"));
    }

    /** editVideo opens the MG or the free clip editor; the clips it saves come back with index and type. */
    @Test
    public void editVideoAnswersTheEditedClips() throws Exception {
        String clips = new JSONObject().put("dataJson", new JSONArray().put(new JSONObject().put("type", "video")
                .put("duration", 4.0).put("maxDuration", 10.0).put("videoDuration", 10.0).put("restrictDuration", 4.0)
                .put("volume", 80).put("originVideoUrl", "/sdcard/DCIM/a.mp4").put("currentVideoUrl", "/sdcard/DCIM/a.mp4")
                .put("startTime", 0).put("endTime", 4.0))).toString();
        // isMg true picks the MG editor; the same arguments with isMg false pick the free editor.
        Map<String, Object> args = new HashMap<>(Map.of("index", 0, "resolution", "720", "dataJson", clips, "isMg", true));
        args.put("userInfo", userJson(13, true));
        List<String> reply = call(dart, "tortaDex_flutter", "editVideo", args);
        ShadowActivity.IntentForResult editor = started(MgEditVideoActivity.class);
        assertEquals(105, editor.requestCode);
        // The editor receives dataJson as the same string.
        assertEquals(clips, editor.intent.getStringExtra("dataJson"));
        // The MG editor is started for real from the intent. onFinish(0, "exchange") sets its
        // result, which is then handed back to MainActivity.
        MgEditVideoActivity mg = Robolectric.buildActivity(MgEditVideoActivity.class, editor.intent).setup().get();
        mg.onFinish(0, "exchange");
        shadowOf(activity).receiveResult(editor.intent, shadowOf(mg).getResultCode(), shadowOf(mg).getResultIntent());
        assertEquals(1, reply.size());
        // The reply is a map printed with toString, so it is checked by substrings: the index, the
        // type and the clip's path.
        assertTrue(reply.get(0), reply.get(0).contains("index=0") && reply.get(0).contains("type=exchange")
                && reply.get(0).contains("/sdcard/DCIM/a.mp4"));

        args.put("isMg", false);
        call(dart, "tortaDex_flutter", "editVideo", args);
        // The resolution reaches the free editor as its "type" extra.
        assertEquals("720", started(FreeNewEditVideoActivity.class).intent.getStringExtra("type"));
    }

    /** In the free clip editor, a quarter-turned clip's background is the clip's own frame after "next". */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void freeClipEditorShowsTheNextClipsOwnBackground() throws Exception {
        JSONArray list = new JSONArray();
        for (String name : new String[]{"red.mp4", "blue.mp4"}) {
            File clip = new File(activity.getCacheDir(), name);
            Files.write(clip.toPath(), new byte[1024]);
            // Each clip gets a one-colour 480 by 350 frame registered at time 0 and a 10 000 ms
            // duration for the media player. The files hold 1024 zero bytes and serve only as
            // paths.
            Bitmap frame = Bitmap.createBitmap(480, 350, Bitmap.Config.ARGB_8888);
            frame.eraseColor(name.startsWith("red") ? Color.RED : Color.BLUE);
            ShadowMediaMetadataRetriever.addScaledFrame(DataSource.toDataSource(clip.getPath()), 0, 480, 350, frame);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
            list.put(new JSONObject().put("type", "video").put("maxDuration", 10.0).put("defaultDuration", 4)
                    .put("volume", 80).put("orientation", 90).put("currentVideoUrl", clip.getPath()));
        }
        Map<String, Object> args = new HashMap<>(Map.of("index", 0, "resolution", "16x9", "isMg", false,
                "dataJson", new JSONObject().put("dataJson", list).toString()));
        args.put("userInfo", userJson(13, true));
        call(dart, "tortaDex_flutter", "editVideo", args);
        FreeNewEditVideoActivity page = Robolectric.buildActivity(FreeNewEditVideoActivity.class,
                started(FreeNewEditVideoActivity.class).intent).setup().get();
        ImageView background = page.findViewById(com.tortadex.module_edit.R.id.iv_video_bg);
        for (int i = 0; i < 2; i++) { // the clip loads on a worker, its status and frames come back later
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // The pixel at (100, 100) shows the first clip's red frame.
        assertEquals(Color.RED, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(100, 100));
        page.findViewById(com.tortadex.module_edit.R.id.iv_next).performClick();
        for (int i = 0; i < 2; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // After "next" the background shows the second clip's blue frame, not the first clip's.
        assertEquals(Color.BLUE, ((BitmapDrawable) background.getDrawable()).getBitmap().getPixel(100, 100));
    }

    /** changeAvatar asks for storage, then opens the cropping picker (its path is the reply); uploadAvatar updates the passport user. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeAvatarAnswersThePickedPathAndUploadAvatarUpdatesTheUser() throws Exception {
        List<String> reply = call(dart, "tortaDex_flutter", "changeAvatar", null);
        // changeAvatar first asks for storage with request code 102, and the picker waits for the
        // answer.
        assertEquals(102, shadowOf(activity).getLastRequestedPermission().requestCode);
        ShadowActivity.IntentForResult picker = allowStorageForTheAvatarPicker();
        assertEquals(7, picker.requestCode);
        assertTrue(picker.intent.getBooleanExtra("isTrange", false));
        assertEquals("image", picker.intent.getStringExtra("hasVideo"));
        // the gallery's photo, picked in the grid; the crop dialog saves the square under its frame as a PNG
        Robolectric.buildContentProvider(DeviceGallery.class).create(MediaStore.AUTHORITY);
        // PictureActivity is built from the picker intent, so its real grid and crop dialog run.
        PictureActivity page = Robolectric.buildActivity(PictureActivity.class, picker.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((GridView) page.findViewById(com.tortadex.module_edit.R.id.gv_grid)).performItemClick(null, 0, 0);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Complete in the crop dialog saves the crop and finishes the page with a result.
        ShadowDialog.getLatestDialog().findViewById(com.tortadex.module_edit.R.id.tv_complete).performClick();
        assertTrue(page.isFinishing());
        // The page's result is handed to MainActivity, which answers changeAvatar with the saved
        // file's path.
        shadowOf(activity).receiveResult(picker.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        File avatar = new File(reply.get(0).substring("success:".length()));
        BufferedImage saved = ImageIO.read(avatar);
        assertTrue(avatar.getName().endsWith(".png"));
        // Width equals height, so the crop is square.
        assertEquals(saved.getWidth(), saved.getHeight());
        assertEquals(Color.rgb(250, 200, 60), saved.getRGB(saved.getWidth() / 2, saved.getHeight() / 2)); // the photo's middle

        // A passport account with only a password; tokenFor gives the token that uploadAvatar
        // authenticates with.
        PassportApi.User user = server.passport.addUser("ana@mail.example", null, null, "secret");
        Map<String, Object> args = new HashMap<>(Map.of("avatarUrl", avatar.getPath(), "nickName", "Ana B",
                "TortaDexApiToken", "token-15", "apiToken", server.passport.tokenFor(user), "userid", Integer.parseInt(user.id)));
        reply = call(dart, "tortaDex_flutter", "uploadAvatar", args);
        settle();
        // The reply is the updated user as JSON, and its avatar URL is the one the passport
        // stored.
        JSONObject updated = new JSONObject(reply.get(0).substring("success:".length()));
        assertEquals("Ana B", updated.getString("nickname"));
        assertEquals(user.avatar, updated.getString("avatarUrl"));
        assertEquals("Ana B", user.nickname);
        assertTrue(server.passport.avatars.get(user.id).length > 0);
        // TortaDexApiToken ends up as the API token in LoginManager.
        assertEquals("token-15", LoginManager.getInstance().getUserInfo().getAs_api_token());

        // With a token the passport does not know, the reply is null and the nickname stays as it
        // was.
        args.put("apiToken", "not-a-token");
        args.put("nickName", "Mallory");
        reply = call(dart, "tortaDex_flutter", "uploadAvatar", args);
        settle();
        assertEquals(List.of("success:null"), reply);
        assertEquals("Ana B", user.nickname);
    }

    /** The user allows the storage permission that changeAvatar asks for; the avatar picker is then started for a result. */
    private ShadowActivity.IntentForResult allowStorageForTheAvatarPicker() {
        // Pops the intent of the permission dialog, so the next start read for a result is the
        // picker.
        shadowOf(activity).getNextStartedActivityForResult(); // the system's permission dialog
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Grant result 0 is PackageManager.PERMISSION_GRANTED, and code 102 matches the request
        // that changeAvatar made.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0});
        return started(PictureActivity.class);
    }

    /** The device turns while the crop dialog is open: the crop closes with the old screen, and a crop on the new one answers. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarCropAfterTheDeviceTurnsAnswersFromTheNewScreen() throws Exception {
        List<String> reply = call(dart, "tortaDex_flutter", "changeAvatar", null);
        ShadowActivity.IntentForResult picker = allowStorageForTheAvatarPicker();
        Robolectric.buildContentProvider(DeviceGallery.class).create(MediaStore.AUTHORITY);
        ActivityController<PictureActivity> page = Robolectric.buildActivity(PictureActivity.class, picker.intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((GridView) page.get().findViewById(com.tortadex.module_edit.R.id.gv_grid)).performItemClick(null, 0, 0);
        settle();
        // recreate destroys the page and builds a new instance, as a rotation does; page.get() now
        // returns the new one.
        page.recreate(); // the device turns
        settle();
        PictureActivity turned = page.get();
        // The crop dialog of the old screen is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The grid lives in a fragment that the new screen restored, so its view is looked up
        // there.
        Fragment grid = turned.getSupportFragmentManager().findFragmentById(com.tortadex.module_edit.R.id.fl_photo_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((GridView) grid.getView().findViewById(com.tortadex.module_edit.R.id.gv_grid)).performItemClick(null, 0, 0);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(com.tortadex.module_edit.R.id.tv_complete).performClick();
        assertTrue(turned.isFinishing());
        // The result comes from the new screen, and the reply is still the path of a PNG.
        shadowOf(activity).receiveResult(picker.intent, shadowOf(turned).getResultCode(), shadowOf(turned).getResultIntent());
        assertTrue(new File(reply.get(0).substring("success:".length())).getName().endsWith(".png"));
    }

    /** The picker's tab hides the grid again after a folder is picked; Complete before the photo is decoded waits. */
    @Test
    public void avatarPickerTabHidesTheGridAndCompleteWaitsForThePhoto() throws Exception {
        call(dart, "tortaDex_flutter", "changeAvatar", null);
        ShadowActivity.IntentForResult picker = allowStorageForTheAvatarPicker();
        Robolectric.buildContentProvider(DeviceGallery.class).create(MediaStore.AUTHORITY);
        PictureActivity page = Robolectric.buildActivity(PictureActivity.class, picker.intent).setup().get();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tab press hides the grid and shows the folder list; picking folder 0 shows the grid
        // again.
        page.findViewById(com.tortadex.module_edit.R.id.tv_item_tab).performClick(); // hides the grid
        ((ListView) page.findViewById(com.tortadex.module_edit.R.id.lv_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment grid = page.getSupportFragmentManager().findFragmentById(com.tortadex.module_edit.R.id.fl_photo_layout);
        assertFalse(grid.isHidden());
        page.findViewById(com.tortadex.module_edit.R.id.tv_item_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second tab press hides the grid again, which is the state this test asserts.
        assertTrue(grid.isHidden());

        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((GridView) page.findViewById(com.tortadex.module_edit.R.id.gv_grid)).performItemClick(null, 0, 0);
        page.getSupportFragmentManager().executePendingTransactions(); // the crop dialog opens, the photo still decoding
        // Complete is ignored while the photo is still decoding: the dialog stays open and the
        // page does not finish.
        ShadowDialog.getLatestDialog().findViewById(com.tortadex.module_edit.R.id.tv_complete).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
    }

    /** Download progress shows a notification; its cancel button reaches Dart's notification channel. */
    @Test
    public void downloadProgressShowsANotificationAndItsCancelReachesDart() throws Exception {
        List<Object> events = new ArrayList<>();
        // The notification channel is an event channel; each event is recorded as "event:" plus
        // its value.
        dart.dartListen("tortaDex_notification_flutter", null, event -> events.add("event:" + event));
        // Copied into a HashMap so progress and status can be changed for the later calls.
        Map<String, Object> args = new HashMap<>(Map.of("downloadStatus", 1, "progress", 0, "taskId", "t-8",
                "taskName", "Trip", "taskCoverUrl", "", "fileUri", ""));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "onDownloadProgress", args));
        args.put("progress", 45);
        call(dart, "tortaDex_flutter", "onDownloadProgress", args);
        // The calls have created the VIDEO_DOWNLOAD channel.
        assertTrue(notifications.getNotificationChannel("VIDEO_DOWNLOAD") != null);
        // The notification's RemoteViews are inflated into a FrameLayout to read the texts it
        // shows: progress 45 appears as "45%", with the task name as title.
        View shown = shadowOf(notifications).getNotification(401).contentView.apply(activity, new FrameLayout(activity));
        assertEquals("45%", ((TextView) shown.findViewById(com.melvovan.module_main.R.id.tv_progress)).getText().toString());
        assertEquals("Trip", ((TextView) shown.findViewById(com.melvovan.module_main.R.id.tv_title)).getText().toString());
        // Status 2 at progress 100 turns the cancel button into the open-gallery text.
        args.put("downloadStatus", 2);
        args.put("progress", 100);
        call(dart, "tortaDex_flutter", "onDownloadProgress", args);
        shown = shadowOf(notifications).getNotification(401).contentView.apply(activity, new FrameLayout(activity));
        assertEquals(activity.getText(com.melvovan.module_main.R.string.key_open_gallery).toString(),
                ((TextView) shown.findViewById(com.melvovan.module_main.R.id.tv_cancel)).getText().toString());

        // The download_cancelled broadcast clears every notification and sends a null event to
        // Dart.
        activity.sendBroadcast(new Intent(activity, NotificationBroadcastReceiver.class).setAction("download_cancelled"));
        settle();
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(List.of("event:null"), events);

        // Status 3 also answers null.
        args.put("downloadStatus", 3);
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "onDownloadProgress", args));
    }

    /** cancelUpdateMaterial switches the running upload of that task off; no task map answers "-1". */
    @Test
    public void cancelUpdateMaterialStopsTheRunningUpload() throws Exception {
        List<String> events = new ArrayList<>();
        dart.dartListen("tortaDex_edit_flutter", null, event -> events.add(String.valueOf(event)));
        signIn(9, false);
        // A 4096-byte photo in a temp file gives the image unit a real path to upload.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[4096]);
        TaskInfo taskInfo = TaskInfo.JsonToModel(task("t-9", "normal", unit("image", photo.getPath())));
        List<ScenesUnit> showList = taskInfo.getProject_file().toDisplayList(new ArrayList<>(), "en", false, false);
        UploadMaterialBean upload = new UploadMaterialBean(taskInfo, new OnOff(false), showList, false);
        // The upload is started and cancelled right away, before settle lets it run.
        MaterialUploadManager.getInstance(activity).uploadMaterial(upload);
        // A cancel that finds the task answers 1; the map names the task under
        // cancelUpdate.task_id.
        assertEquals(List.of("success:1"), call(dart, "tortaDex_flutter", "cancelUpdateMaterial",
                Map.of("cancelUpdate", Map.of("task_id", "t-9"))));
        settle();
        // Afterwards the bean has status 41, the last event to Dart has status 12, and the server
        // holds no object.
        assertEquals(41, upload.getStatus());
        assertEquals(12, lastEvent(events, "t-9").getInt("status"));
        assertTrue(server.oss.objects.isEmpty());
        // Without cancelUpdate the reply is -1.
        assertEquals(List.of("success:-1"), call(dart, "tortaDex_flutter", "cancelUpdateMaterial", Map.of()));
    }

    /** A make upload saves the scenes, starts the render and reports each state to Dart; over the limit Dart is asked for VIP. */
    @Test
    public void uploadStatesReachDartAndTheRenderStarts() throws Exception {
        List<String> events = new ArrayList<>();
        List<String> toDart = new ArrayList<>();
        dart.dartListen("tortaDex_edit_flutter", null, event -> events.add(String.valueOf(event)));
        // Records each call the app makes to Dart on tortaDex_flutter as its method and arguments,
        // and answers success so the app's call completes.
        dart.setDartMethodCallHandler("tortaDex_flutter", (c, r) -> {
            toDart.add(c.method + " " + c.arguments);
            r.success(null);
        });
        signIn(14, false);
        // The server accepts only one render, so the second task runs over the limit.
        server.tasks.renderLimit = 1;
        for (String id : new String[]{"t-10", "t-11"}) {
            JSONObject json = task(id, "normal", unit("text", "Hello " + id));
            server.tasks.tasks.put(id, json);
            TaskInfo taskInfo = TaskInfo.JsonToModel(json);
            List<ScenesUnit> showList = taskInfo.getProject_file().toDisplayList(new ArrayList<>(), "en", false, false);
            // Each task is made with a limit of 2 and settled before the next one starts, so their
            // order is fixed.
            MaterialUploadManager.getInstance(activity).makeVideoWithTaskLimit(new UploadMaterialBean(taskInfo, new OnOff(false), showList, true), 2);
            settle();
        }
        // Only t-10 renders, and its scenes, with the unit's text, are saved on the server.
        assertEquals(Map.of("t-10", "360"), server.tasks.rendering);
        assertTrue(server.tasks.tasks.get("t-10").getJSONObject("project_file").toString().contains("Hello t-10"));
        JSONObject rendered = lastEvent(events, "t-10");
        assertEquals("t-10", rendered.getString("taskId"));
        assertEquals(22, rendered.getInt("status"));
        assertTrue(rendered.getBoolean("isNeedRender"));
        // startRender is the first call to Dart, and its arguments carry t-10.
        assertTrue(toDart.get(0), toDart.get(0).startsWith("startRender {") && toDart.get(0).contains("t-10"));

        JSONObject refused = lastEvent(events, "t-11");
        assertEquals("t-11", refused.getString("taskId"));
        assertEquals(12, refused.getInt("status"));
        assertEquals(3, refused.getInt("operateType"));
        assertFalse(refused.getBoolean("isNeedRender"));
        // The recorded text is "showVipDialog " with nothing after the space, so the arguments
        // print as an empty string, not as null.
        assertTrue(toDart.toString(), toDart.contains("showVipDialog "));
    }

    /** The works page's tab requests (EventBus). */
    public static class TabListener {
        /**
         * Tabs in the order they were posted.
         */
        final List<String> tabs = new ArrayList<>();

        @Subscribe
        public void onTab(WorkTabSelectEvent event) {
            tabs.add(event.getTab());
        }
    }

    /** Make upload error paths: the server refuses the scenes of an unknown task (23) and of a task already rendering (22, works tab 2). */
    @Test
    public void refusedScenesReachDart() throws Exception {
        List<String> events = new ArrayList<>();
        dart.dartListen("tortaDex_edit_flutter", null, event -> events.add(String.valueOf(event)));
        TabListener tabListener = new TabListener();
        // Registered on the process-wide default bus and unregistered after the loop, so events
        // from later tests do not reach it.
        EventBus.getDefault().register(tabListener);
        signIn(16, false);
        JSONObject rendering = task("t-13", "normal", unit("text", "Again"));
        server.tasks.tasks.put("t-13", rendering);
        // t-13 is marked as rendering before its scenes are sent.
        server.tasks.rendering.put("t-13", "360");
        // t-12 is never put on the server, so its scenes belong to an unknown task.
        for (JSONObject json : new JSONObject[]{task("t-12", "normal", unit("text", "Lost")), rendering}) {
            TaskInfo taskInfo = TaskInfo.JsonToModel(json);
            List<ScenesUnit> showList = taskInfo.getProject_file().toDisplayList(new ArrayList<>(), "en", false, false);
            MaterialUploadManager.getInstance(activity).uploadScenes(new UploadMaterialBean(taskInfo, new OnOff(false), showList, true));
            settle();
        }
        EventBus.getDefault().unregister(tabListener);
        assertEquals(23, lastEvent(events, "t-12").getInt("status"));
        assertEquals(22, lastEvent(events, "t-13").getInt("status"));
        // Only the rendering task asks for works tab "2"; the unknown task posts no tab.
        assertEquals(List.of("2"), tabListener.tabs);
        // The refused upload leaves the rendering entry untouched.
        assertEquals(Map.of("t-13", "360"), server.tasks.rendering);
    }

    /** The user agent that the app keeps and the region. */
    @Test
    public void userAgentAndRegion() {
        call(dart, "tortaDex_flutter", "initAfterPermission", null);
        // initAfterPermission stores a non-empty user agent in the "config" preferences, and
        // getUserAgent answers with that stored value.
        String agent = PreferenceUtil.getInstance().getString("config", "userAgent", "");
        assertFalse(agent.isEmpty());
        assertEquals(List.of("success:" + agent), call(dart, "tortaDex_flutter", "getUserAgent", null));
        assertEquals(List.of("success:false"), call(dart, "tortaDex_flutter", "isCn", null));
    }

    /** routeWebPage opens the JS web page with the url, the title and the navigation flag. */
    @Test
    public void routeWebPageOpensTheJsWebPage() {
        // The reply is 0, and the page is started on the application, not for a result.
        assertEquals(List.of("success:0"), call(dart, "tortaDex_flutter", "routeWebPage",
                Map.of("showTitle", true, "url", "https://help.example/tutorial", "title", "Tutorial")));
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://help.example/tutorial", page.getStringExtra("EXTRA_LINK_URL"));
        assertEquals("Tutorial", page.getStringExtra("EXTRA_TITLE_STR"));
        // showTitle true yields EXTRA_HAS_NAV false, yet the built page shows the nav bar with the
        // title as its second child.
        assertFalse(page.getBooleanExtra("EXTRA_HAS_NAV", true));
        JsWebActivity web = Robolectric.buildActivity(JsWebActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup nav = web.findViewById(com.melvovan.module_main.R.id.rlNav);
        assertEquals(View.VISIBLE, nav.getVisibility());
        assertEquals("Tutorial", ((TextView) nav.getChildAt(1)).getText().toString());
    }

    /** Share the app, join the QQ group (fails without QQ), open Google Play. */
    @Test
    public void shareAppQqGroupAndGooglePlay() {
        // shareApp answers 1 and starts a chooser around an ACTION_SEND intent with the
        // about_share_content text.
        assertEquals(List.of("success:1"), call(dart, "tortaDex_flutter", "shareApp", null));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.about_share_content), share.getStringExtra(Intent.EXTRA_TEXT));

        assertEquals(List.of("success:200"), call(dart, "tortaDex_flutter", "enterQQGroup", null));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/"));
        // With activity checks on, the QQ intent cannot resolve and the reply becomes error 0; the
        // checks are turned off again so later starts are recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(List.of("error:0"), call(dart, "tortaDex_flutter", "enterQQGroup", null));
        shadowOf(activity.getApplication()).checkActivities(false);

        // The store link ends with id= followed by this app's package name.
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "routeGooglePlay", null));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("id=" + activity.getPackageName()));
    }

    /** Video duration, file MD5 (with its argument errors), gallery, closing native pages. */
    @Test
    public void durationMd5GalleryAndClosingNativePages() throws Exception {
        // The duration is registered in milliseconds and the reply is in seconds, so "12345"
        // answers 12.345.
        ShadowMediaMetadataRetriever.addMetadata("https://cdn.example/v/1.mp4", MediaMetadataRetriever.METADATA_KEY_DURATION, "12345");
        List<String> duration = call(dart, "tortaDex_flutter", "requestVideoDuration", Map.of("url", "https://cdn.example/v/1.mp4"));
        settle();
        assertEquals(List.of("success:12.345"), duration);
        assertEquals(List.of("error:url is null"), call(dart, "tortaDex_flutter", "requestVideoDuration", Map.of("url", "")));

        File file = File.createTempFile("clip", ".bin");
        Files.write(file.toPath(), "some bytes".getBytes(StandardCharsets.UTF_8));
        // The expected MD5 as 32 lower-case hex digits; %032x restores the leading zeros that
        // BigInteger drops.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("some bytes".getBytes(StandardCharsets.UTF_8))));
        List<String> reply = call(dart, "tortaDex_flutter", "getFileMd5WithAliOssSdk", Map.of("filePath", file.getPath()));
        settle();
        assertEquals(List.of("success:" + md5), reply);
        // A missing file answers -3, and a missing filePath answers -1.
        assertEquals(List.of("error:-3"), call(dart, "tortaDex_flutter", "getFileMd5WithAliOssSdk", Map.of("filePath", file.getPath() + ".gone")));
        assertEquals(List.of("error:-1"), call(dart, "tortaDex_flutter", "getFileMd5WithAliOssSdk", Map.of()));

        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "openGallery", null));
        assertEquals("image/*", shadowOf(activity.getApplication()).getNextStartedActivity().getType());
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(List.of("error:-1"), call(dart, "tortaDex_flutter", "openGallery", null));
        shadowOf(activity.getApplication()).checkActivities(false);
        // closeAllNativePage answers true and starts MainActivity.
        assertEquals(List.of("success:true"), call(dart, "tortaDex_flutter", "closeAllNativePage", null));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "initSharePre", null));
    }

    /** Tracking calls answer; the price loses its currency symbols; Crashlytics keeps Dart's keys. */
    @Test
    public void trackingAndCrashlyticsKeys() throws Exception {
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "trackCheckoutEvent", Map.of("contentId", "vip", "price", "NT$120")));
        // cleanCurrencySymbol drops the symbols before the number: "NT$120" gives "120" and
        // "€9.99" gives "9.99".
        assertEquals("120", MainActivity.cleanCurrencySymbol("NT$120"));
        assertEquals("9.99", MainActivity.cleanCurrencySymbol("€9.99"));
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "trackPurchaseEvent", Map.of("contentId", "vip", "revenue", "120")));
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "trackPurchasePageEvent", null));
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "startTrackingAfterPermission", null));

        // The reply is an empty string. The keys land in Crashlytics' customKeys map, which is
        // read here by reflection.
        assertEquals(List.of("success:"), call(dart, "tortaDex_flutter", "initFirebaseCrashlytics", Map.of("user_id", "42", "channel", "google")));
        java.lang.reflect.Field keys = com.google.firebase.crashlytics.FirebaseCrashlytics.class.getDeclaredField("customKeys");
        keys.setAccessible(true);
        Map<?, ?> stored = (Map<?, ?>) keys.get(com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance());
        assertEquals("42", stored.get("user_id"));
        assertEquals("google", stored.get("channel"));
    }
}
