package com.tortadex.module_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.tortadex.MainActivity;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.util.StorageUtil;
import com.tortadex.module_edit.database.manager.VideoUrlMapDaoManager;
import com.tortadex.module_edit.database.model.DownloadVideoUrlMap;
import com.tortadex.module_edit.page.edit.image_edit.NewEditPhotoActivity;
import com.tortadex.module_edit.page.edit.text_edit.TextEditActivity;
import com.tortadex.module_edit.page.edit.video_edit.NewEditVideoActivity;
import com.tortadex.module_edit.page.music.album.MusicAlbumActivity;
import com.tortadex.module_edit.page.music.detail.MusicDetailActivity;
import com.tortadex.module_main.page.jsweb.JsWebActivity;
import com.tortadex.module_edit.page.edit.product_edit.ProductEditActivity;

import host.ShadowRouteClasses;
import host.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs of the live editor (module_edit), each opened as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class EditJobsTest {
    private StubServer server;
    private MainActivity main;
    private DartExecutor dart;

    @Before
    public void start() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        server = StubServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
        dart = main.getFlutterEngine().getDartExecutor();
        // ARouter keeps the first test's application between tests of one JVM: give it this one
        for (String cls : new String[]{"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            Field context = Class.forName(cls).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, main.getApplication());
        }
        // as Dart does at start once the user agrees (storage folders, deferred set-ups)
        call("initAfterPermission", null);
    }

    @After
    public void stop() {
        server.stop();
    }

    // ---- helpers ----

    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    List<String> call(String method, Object args) {
        List<String> replies = new ArrayList<>();
        dart.dartInvokeMethod("tortaDex_flutter", method, args, new MethodChannel.Result() {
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

    /** The activity that {@code from} started last, created and shown as the device would. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // the same start, also kept in the list of starts for a result
        }
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static String userJson(int uid, boolean vip, int teamId, int materialLimit, int taskLimit) throws Exception {
        JSONObject user = new JSONObject().put("uid", uid).put("nickname", "user" + uid)
                .put("api_token", "token-" + uid).put("is_vip", vip).put("team_id", teamId)
                .put("team_expiration_time", teamId == 0 ? 0 : System.currentTimeMillis() / 1000 + 5 * 86400);
        JSONObject vipInfo = new JSONObject().put("is_vip", vip).put("material_limit_num", materialLimit)
                .put("task_limit_num", taskLimit).put("video_limit_num", 3);
        return new JSONObject().put("user", user).put("vip", vipInfo).toString();
    }

    static JSONObject unit(String type, String value, int duration) throws Exception {
        return new JSONObject().put("type", type).put("value", value).put("duration", duration);
    }

    /** A task as the server gives it: scene 1 holds the user's units. */
    static JSONObject task(String id, String themeType, JSONObject... units) throws Exception {
        JSONObject attrs = new JSONObject().put("type", themeType).put("opening", new JSONArray())
                .put("ending", new JSONArray()).put("composition", new JSONObject().put("loop_duration", 3));
        JSONArray scenes = new JSONArray()
                .put(new JSONObject().put("units", new JSONArray()))
                .put(new JSONObject().put("units", new JSONArray(List.of(units))).put("max_unit_num", 20))
                .put(new JSONObject().put("units", new JSONArray()));
        JSONObject theme = new JSONObject().put("theme_id", 7).put("theme_type", themeType)
                .put("title", "Holiday").put("resolution", "16x9").put("duration", 30)
                .put("support_resolution", new JSONArray().put("720p"))
                .put("statistics", new JSONObject().put("image", 1).put("text", 1));
        return new JSONObject().put("task_id", id).put("theme_id", 7).put("resolution", "16x9")
                .put("title", "My holiday film").put("status", 1)
                .put("project_file", new JSONObject().put("attrs", attrs).put("scenes", scenes))
                .put("theme", theme);
    }

    static JSONObject resource(String id, String type, String url) throws Exception {
        return new JSONObject().put("resource_id", id).put("type", type).put("url", url)
                .put("image_url", url).put("thumb_url", url);
    }

    Map<String, Object> editProductArgs(JSONObject task, JSONArray resources, boolean isNew) throws Exception {
        return editProductArgs(task, resources, isNew, userJson(11, false, 0, 20, 2));
    }

    Map<String, Object> editProductArgs(JSONObject task, JSONArray resources, boolean isNew, String user) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("projectFile", "");
        args.put("userInfo", user);
        args.put("task", task.toString());
        args.put("resourceList", resources.toString());
        args.put("isNew", isNew);
        args.put("isSaveDraft", true);
        args.put("canRepeatEdit", true);
        args.put("bPayType", false);
        return args;
    }

    /** A small PNG on the device, as a picked photo. */
    static File png(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** editProduct for an existing task (image + text), as Dart sends it; returns the opened editor. */
    ProductEditActivity openEditor(String user) throws Exception {
        File photo = png("photo1.png", 64, 36);
        JSONObject task = task("task-1", "dynamic", unit("image", "res-1", 3), unit("text", "Hello", 3));
        JSONArray resources = new JSONArray().put(resource("res-1", "image", photo.getAbsolutePath()));
        call("editProduct", editProductArgs(task, resources, false, user));
        ProductEditActivity edit = open(main, ProductEditActivity.class);
        settle();
        return edit;
    }

    static int count(Activity activity, int recyclerId) {
        RecyclerView rv = activity.findViewById(recyclerId);
        return rv.getAdapter().getItemCount();
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void returnResult(Activity from, Activity to) {
        ShadowActivity shadow = shadowOf(from);
        assertTrue(from.isFinishing());
        Intent started = shadowOf(to).peekNextStartedActivity();
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device is on Wi-Fi (downloads ask first on a mobile network). */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static void navigate(Activity from, String path, Bundle extras, int requestCode) {
        ARouter.getInstance().build(path).with(extras).navigation(from, requestCode);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- jobs ----

    /** E1: editProduct on an old task opens the editor with its units in preview and thumbnails. */
    @Test
    public void editTemplateProjectShowsItsUnits() throws Exception {
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        assertEquals("My holiday film", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        System.out.println("COUNTS " + count(edit, R.id.rv_preview) + " " + count(edit, R.id.rv_thumbnail));
        assertEquals(2, count(edit, R.id.rv_preview));
    }

    /** E11: the tutorial button opens the web page route with the tutorial link. */
    @Test
    public void tutorialOpensTheWebPage() throws Exception {
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        edit.findViewById(R.id.iv_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://videomaker.example/use-tutorial", web.getStringExtra("EXTRA_LINK_URL"));
    }

    /** E7: add a text card through TextEditActivity; at the material limit the upsell shows instead. */
    @Test
    public void addTextCardAndMaterialLimit() throws Exception {
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        edit.findViewById(R.id.tvp_menu_text).performClick();
        TextEditActivity text = open(edit, TextEditActivity.class);
        ((EditText) text.findViewById(R.id.et_input)).setText("Happy days");
        text.findViewById(R.id.tv_complete).performClick();
        assertEquals(1, shadowOf(text).getResultCode());
        ScenesUnit unit = shadowOf(text).getResultIntent().getParcelableExtra("unit");
        assertEquals("Happy days", unit.getValue());
        returnResult(text, edit);
        assertEquals(3, count(edit, R.id.rv_preview));

        // a non-VIP user with a limit of 2 materials gets the upsell, not the text page
        ProductEditActivity limited = openEditor(userJson(12, false, 0, 2, 2));
        limited.findViewById(R.id.tvp_menu_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(limited).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** E5: rotate a photo and keep the whole picture; the editor gets the degree back. */
    @Test
    public void rotatePhoto() throws Exception {
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        Bundle extras = new Bundle();
        extras.putString("path", png("photo2.png", 80, 40).getAbsolutePath());
        extras.putInt("scaleType", 0);
        extras.putBoolean("autoFill", true);
        extras.putInt("degree", 0);
        navigate(edit, "/product/image_edit_new", extras, 2);
        NewEditPhotoActivity photo = open(edit, NewEditPhotoActivity.class);
        settle();
        photo.findViewById(R.id.iv_degree).performClick();
        photo.findViewById(R.id.tv_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertEquals(90, shadowOf(photo).getResultIntent().getIntExtra("degree", -1));
    }

    /** E6: a remote video is downloaded once, kept in the DB map, and trimmed. */
    @Test
    public void trimRemoteVideoCachesTheDownload() throws Exception {
        server.musics.files.put("clip.mp4", new byte[4096]);
        wifi();
        // the device's player can play the downloaded file (an unplayable one is deleted)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StorageUtil.VIDEO_DIR + "/clip.mp4"),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        Bundle extras = new Bundle();
        extras.putString("videoPath", server.url() + "/tortadex/files/clip.mp4");
        extras.putInt("restrictDuration", 3000);
        extras.putInt("startTime", 0);
        extras.putInt("endTime", 3000);
        extras.putInt("videoDuration", 8000);
        extras.putString("type", "16x9");
        extras.putString("ossId", "video-7");
        navigate(edit, "/product/video_edit_new", extras, 3);
        NewEditVideoActivity video = open(edit, NewEditVideoActivity.class);
        settle();
        System.out.println("REQUESTS " + server.requests);
        DownloadVideoUrlMap map = VideoUrlMapDaoManager.getInstance(video).getLocalUrl("video-7");
        assertNotNull(map);
        assertEquals(4096, new File(map.getLocalResUrl()).length());
        video.findViewById(R.id.tv_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        assertEquals(map.getLocalResUrl(), shadowOf(video).getResultIntent().getStringExtra("videoPath"));
        assertEquals(3.0, shadowOf(video).getResultIntent().getDoubleExtra("endTime", 0), 0.001);
    }

    /** E8: music library tags → a tag's musics from the server → "use" sets the task's music. */
    @Test
    public void changeBackgroundMusic() throws Exception {
        server.musics.tags.add(new JSONObject().put("title", "Happy").put("tag_id", 3).put("cover", ""));
        server.musics.addMusic(3, "Sunny day", 40, server.url() + "/tortadex/files/sunny.mp3");
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        Bundle extras = new Bundle();
        extras.putParcelable("music_task_info", TaskInfo.JsonToModel(task("task-1", "dynamic", unit("text", "Hi", 3))));
        navigate(edit, "/product/music_album", extras, 6);
        MusicAlbumActivity album = open(edit, MusicAlbumActivity.class);
        settle();
        RecyclerView tags = album.findViewById(R.id.rv_product_music_album);
        System.out.println("TAGS " + tags.getAdapter().getItemCount());
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 2000);
        // "my music" and "local music" come first, then the server's tags
        tags.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ll_album).performClick();
        MusicDetailActivity detail = open(album, MusicDetailActivity.class);
        settle();
        System.out.println("REQUESTS " + server.requests);
        RecyclerView list = detail.findViewById(R.id.recycler_view_music);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.rl_music_detail).performClick(); // listen first, then use it
        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.tv_music_use).performClick();
        assertEquals(1, shadowOf(detail).getResultCode());
        returnResult(detail, album);
        assertEquals(6, shadowOf(album).getResultCode());
        TaskInfo info = shadowOf(album).getResultIntent().getParcelableExtra("taskinfo");
        assertEquals("music-1", info.getProject_file().getAttrs().getAudio().getValue());
        assertTrue(server.requests.contains("GET /tortadex/musics/musics-lists"));
    }
}
