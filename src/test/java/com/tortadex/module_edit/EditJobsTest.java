/*
 * Robolectric tests that drive the editing module through the same entry points the Flutter side
 * uses. Each test invokes a method on the "tortaDex_flutter" channel through the Dart executor of
 * a fully set-up MainActivity, then follows the activities that get started, building each from
 * the intent its starter recorded. A local StubServer, started in start and stopped in stop,
 * answers the app's network calls and keeps what the assertions inspect: its request log and its
 * music, task, render, delete and upload stores. Static singletons and ARouter's context outlive
 * one test inside a JVM, so start clears or repoints them before anything else runs. The helpers
 * build user, task and resource JSON, wait on the main looper, tap views and carry results back,
 * and a nested ContentProvider serves the device media rows that a test puts in.
 */
package com.tortadex.module_edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import android.content.Context;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.os.CancellationSignal;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnemex.tortadex.MainActivity;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.config.Constant;
import com.tortadex.lib_base.bean.unit_bean.ScenesUnit;
import com.tortadex.lib_base.util.StorageUtil;
import com.tortadex.lib_base.widgt.seekbar.RangeSeekBar;
import com.tortadex.module_edit.database.manager.DbManager;
import com.tortadex.module_edit.database.manager.LocalUploadTaskDaoManager;
import com.tortadex.module_edit.database.manager.VideoUrlMapDaoManager;
import com.tortadex.module_edit.database.model.LocalUploadTask;
import com.tortadex.module_edit.fragment.sub.ResourceFragment;
import com.tortadex.module_edit.page.album.PhotoActivity;
import com.tortadex.module_edit.page.new_album.NewPhotoActivity;
import com.tortadex.module_edit.page.new_album.adapter.NewPhotoAdapter;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.widget.GridView;
import manager.MaterialUploadManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tortadex.module_edit.page.edit.product_edit.PorductUnitSortActivity;
import com.melvovan.odbc.model.VideoModel;
import com.melvovan.odbc.model.ImageModel;
import com.tortadex.module_edit.database.model.DownloadVideoUrlMap;
import com.tortadex.module_edit.page.edit.image_edit.NewEditPhotoActivity;
import com.tortadex.module_edit.page.edit.text_edit.TextEditActivity;
import com.tortadex.module_edit.page.edit.video_edit.NewEditVideoActivity;
import com.tortadex.module_edit.page.music.album.MusicAlbumActivity;
import com.tortadex.module_edit.page.music.detail.MusicDetailActivity;
import com.tortadex.module_main.page.jsweb.JsWebActivity;
import com.tortadex.module_edit.page.edit.product_edit.ProductEditActivity;

import host.DartSide;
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
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Jobs of the live editor (module_edit), each opened as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class EditJobsTest {
    /**
     * Recreated for each test in start and stopped in stop; tests seed its musics, tasks and oss
     * stores and read its requests log in their assertions.
     */
    private StubServer server;
    /**
     * The host activity of every test; its Flutter engine carries each channel call, and
     * activities started from it are read back through its shadow.
     */
    private MainActivity main;
    /**
     * The engine's executor, which call uses to invoke channel methods as Dart would.
     */
    private DartExecutor dart;

    /**
     * Runs before each test, in an order that matters: singletons are cleared first so nothing
     * built afterwards binds to a previous test's application. The activity is then set up so its
     * Flutter engine exists. The startup provider, which runs the manifest's androidx startup
     * initializers, is created next. initAfterPermission comes last, once ARouter also points at
     * this test's application.
     */
    @Before
    public void start() throws Exception {
        // the app's singletons keep the previous test's database and context between tests of one JVM
        reset(DbManager.class, "mDaoSession");
        // The DAO managers hold their instance in a field named mManger; reset needs the name
        // exactly as declared, or getDeclaredField throws and start fails.
        reset(LocalUploadTaskDaoManager.class, "mManger");
        reset(VideoUrlMapDaoManager.class, "mManger");
        // The upload manager's single instance is cleared as well, so the resume test's upload run
        // reads the state of this test and not a previous one.
        reset(MaterialUploadManager.class, "mSingleInstance");
        server = StubServer.start();
        // setup() drives create, start, resume and visible, so getFlutterEngine below has an
        // engine to return.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
        dart = main.getFlutterEngine().getDartExecutor();
        // ARouter keeps the first test's application between tests of one JVM: give it this one
        for (String cls : new String[]{"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            // Both classes keep the context in a static field, so set is called with a null
            // receiver.
            Field context = Class.forName(cls).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, main.getApplication());
        }
        // as Dart does at start once the user agrees (storage folders, deferred set-ups)
        call("initAfterPermission", null);
    }

    @After
    public void stop() {
        // Only the stub server is torn down here; app state is reset at the start of the next
        // test.
        server.stop();
    }

    // ---- helpers ----

    static void reset(Class<?> type, String field) throws Exception {
        // Nulls a private static field by reflection. Passing null as the target works only
        // because the field is static, and a field name that does not exist throws
        // NoSuchFieldException, which fails the test's setup.
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Gives background work a fixed real-time budget with no condition: 30 rounds of 40 ms sleep
     * come to about 1.2 s. Each idle runs what worker threads posted to the main looper during the
     * previous sleep, and the final idle runs whatever the last sleep let through.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app work (main looper, worker threads, the stub server) until the condition holds. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Stops as soon as the condition holds, or after 200 rounds of 25 ms (about 5 s). It never
        // fails by itself on timeout: the caller's next assertion reports it. The closing idle
        // runs work posted during the last sleep.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns a list that the channel's reply fills. Replies that come later, for example when an
     * editor finishes, land in the same list afterwards, which is why tests keep it and read it
     * after handing results back.
     */
    List<String> call(String method, Object args) {
        List<String> replies = new ArrayList<>();
        // Each reply is recorded as text: a success with result 1 becomes "success:1", an error
        // keeps only its code, such as "error:<code>", and an unhandled method becomes
        // "notImplemented".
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
        // Idle first so a start posted by a click or a route has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the oldest recorded start off the queue; a start that an earlier open did not
        // consume would be returned here instead of the newest one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A start made for a result is also queued in the for-result list. Draining that list
        // keeps a later getNextStartedActivityForResult check, such as the one in the
        // material-limit test, from seeing a start that has already been opened.
        while (shadowOf(from).getNextStartedActivityForResult() != null) {
            // the same start, also kept in the list of starts for a result
        }
        assertNotNull("nothing started from " + from, intent);
        // Checking the class here makes a wrong destination fail at once instead of in a later
        // cast.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so the new activity receives the extras exactly as its
        // starter put them; setup runs it through to resumed and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Builds the login JSON the editor reads. api_token is "token-" plus the uid, so uid 21 gives
     * "token-21", the owner token used for the private resource in the team-library test. The team
     * expiry is 0 without a team; with one it is now in seconds plus 5 * 86400 = 432000 s, five
     * days ahead. video_limit_num is always 3.
     */
    static String userJson(int uid, boolean vip, int teamId, int materialLimit, int taskLimit) throws Exception {
        JSONObject user = new JSONObject().put("uid", uid).put("nickname", "user" + uid)
                .put("api_token", "token-" + uid).put("is_vip", vip).put("team_id", teamId)
                .put("team_expiration_time", teamId == 0 ? 0 : System.currentTimeMillis() / 1000 + 5 * 86400);
        JSONObject vipInfo = new JSONObject().put("is_vip", vip).put("material_limit_num", materialLimit)
                .put("task_limit_num", taskLimit).put("video_limit_num", 3);
        return new JSONObject().put("user", user).put("vip", vipInfo).toString();
    }

    static JSONObject unit(String type, String value, int duration) throws Exception {
        // duration is a whole number, the same value each helper passes as 3 for every unit.
        return new JSONObject().put("type", type).put("value", value).put("duration", duration);
    }

    /** A task as the server gives it: fixed opening and ending scenes, scene 1 holds the user's units. */
    static JSONObject task(String id, String themeType, JSONObject... units) throws Exception {
        // The theme attributes carry empty opening and ending lists and a loop_duration of 3.
        JSONObject attrs = new JSONObject().put("type", themeType).put("opening", new JSONArray())
                .put("ending", new JSONArray()).put("composition", new JSONObject().put("loop_duration", 3));
        // Three scenes in order: the first and last are marked is_fixed_unit_num 1 and start
        // empty, and only the middle one gets the given units, with max_unit_num 20. A test that
        // needs an opening unit writes it into scene 0 afterwards.
        JSONArray scenes = new JSONArray()
                .put(new JSONObject().put("units", new JSONArray()).put("is_fixed_unit_num", 1))
                .put(new JSONObject().put("units", new JSONArray(List.of(units))).put("max_unit_num", 20))
                .put(new JSONObject().put("units", new JSONArray()).put("is_fixed_unit_num", 1));
        // The theme is the same for every task: id 7, 16x9, 30 long, 720p only, with statistics of
        // one image and one text.
        JSONObject theme = new JSONObject().put("theme_id", 7).put("theme_type", themeType)
                .put("title", "Holiday").put("resolution", "16x9").put("duration", 30)
                .put("support_resolution", new JSONArray().put("720p"))
                .put("statistics", new JSONObject().put("image", 1).put("text", 1));
        // Only task_id and the theme type vary; the title "My holiday film" is what the first test
        // reads back from tv_title.
        return new JSONObject().put("task_id", id).put("theme_id", 7).put("resolution", "16x9")
                .put("title", "My holiday film").put("status", 1)
                .put("project_file", new JSONObject().put("attrs", attrs).put("scenes", scenes))
                .put("theme", theme);
    }

    static JSONObject resource(String id, String type, String url) throws Exception {
        // url, image_url and thumb_url all get the same value, so whichever field the app reads
        // resolves to the same file.
        return new JSONObject().put("resource_id", id).put("type", type).put("url", url)
                .put("image_url", url).put("thumb_url", url);
    }

    Map<String, Object> editProductArgs(JSONObject task, JSONArray resources, boolean isNew) throws Exception {
        // The default user is uid 11, not VIP, with no team, a limit of 20 materials and 2 render
        // tasks.
        return editProductArgs(task, resources, isNew, userJson(11, false, 0, 20, 2));
    }

    Map<String, Object> editProductArgs(JSONObject task, JSONArray resources, boolean isNew, String user) throws Exception {
        Map<String, Object> args = new HashMap<>();
        // projectFile is left empty; the project comes from the task JSON.
        args.put("projectFile", "");
        args.put("userInfo", user);
        args.put("task", task.toString());
        args.put("resourceList", resources.toString());
        args.put("isNew", isNew);
        // The last three flags default to a draft-saving, re-editable, unpaid template; the
        // leaving test flips canRepeatEdit and bPayType for its paid case.
        args.put("isSaveDraft", true);
        args.put("canRepeatEdit", true);
        args.put("bPayType", false);
        return args;
    }

    /** A small PNG on the device, as a picked photo. */
    static File png(String name, int w, int h) throws Exception {
        // Written to the cache directory under the given name, so calling this again with the same
        // name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is ignored for PNG, which is lossless; the file is a solid red picture
            // of w by h pixels.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** editProduct for an existing task (image + text), as Dart sends it; returns the opened editor. */
    ProductEditActivity openEditor(String user) throws Exception {
        return openEditor(editProductArgs(editorTask(), editorResources(), false, user));
    }

    static JSONObject editorTask() throws Exception {
        // Two units, image res-1 and text "Hello", which is why a freshly opened editor shows 2
        // items in its preview.
        return task("task-1", "dynamic", unit("image", "res-1", 3), unit("text", "Hello", 3));
    }

    static JSONArray editorResources() throws Exception {
        // res-1 resolves to a real local PNG, so the editor finds the image unit's file on the
        // device.
        File photo = png("photo1.png", 64, 36);
        return new JSONArray().put(resource("res-1", "image", photo.getAbsolutePath()));
    }

    /** The reply that Dart gets for the last editProduct call. */
    private List<String> editReply;

    ProductEditActivity openEditor(Map<String, Object> args) throws Exception {
        // The reply list is kept in editReply because Dart's answer to editProduct only arrives
        // when the editor leaves; the make test reads it after finishing.
        editReply = call("editProduct", args);
        ProductEditActivity edit = open(main, ProductEditActivity.class);
        // settle gives the editor's background loading time to finish before the test looks at its
        // views.
        settle();
        return edit;
    }

    static int count(Activity activity, int recyclerId) {
        // Fails with a NullPointerException if the view is absent or has no adapter set.
        RecyclerView rv = activity.findViewById(recyclerId);
        return rv.getAdapter().getItemCount();
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void returnResult(Activity from, Activity to) {
        ShadowActivity shadow = shadowOf(from);
        // A result is only final once finish() has been called, so handing one back from a page
        // that is still open would carry an unset result.
        assertTrue(from.isFinishing());
        // Uses the intent the page was started with; Robolectric matches it to the recorded start
        // to find the request code, then calls the starter's onActivityResult.
        shadowOf(to).receiveResult(from.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device is on Wi-Fi (downloads ask first on a mobile network). */
    static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network of type TYPE_WIFI, subtype 0, reported as available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A finger's tap on the middle of the view: its window hands it to whatever is shown there. */
    static void tap(View view) {
        DartSide.touch(view);
        // A touch-driven click is posted to the main looper on release, so the idle runs it before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void navigate(Activity from, String path, Bundle extras, int requestCode) {
        // The path is resolved by ARouter, and navigation with a request code starts the page for
        // a result, so open finds the start and returnResult can route the page's result back to
        // from.
        ARouter.getInstance().build(path).with(extras).navigation(from, requestCode);
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- jobs ----

    /** editProduct on an old task opens the editor with its units in preview and thumbnails. */
    @Test
    public void editTemplateProjectShowsItsUnits() throws Exception {
        // The editor for editorTask as user 11.
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        assertEquals("My holiday film", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        // 2 is the image unit plus the "Hello" text unit; the fixed opening and ending scenes are
        // empty.
        assertEquals(2, count(edit, R.id.rv_preview));
    }

    /** The tutorial button opens the web page route with the tutorial link. */
    @Test
    public void tutorialOpensTheWebPage() throws Exception {
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        edit.findViewById(R.id.iv_course).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Read through the application's shadow so the start is found whichever context issued it.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JsWebActivity.class.getName(), web.getComponent().getClassName());
        // The route receives the tutorial address in the EXTRA_LINK_URL extra.
        assertEquals("https://videomaker.example/use-tutorial", web.getStringExtra("EXTRA_LINK_URL"));
    }

    /** Add a text card through TextEditActivity; at the material limit the upsell shows instead. */
    @Test
    public void addTextCardAndMaterialLimit() throws Exception {
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        edit.findViewById(R.id.tvp_menu_text).performClick();
        TextEditActivity text = open(edit, TextEditActivity.class);
        ((EditText) text.findViewById(R.id.et_input)).setText("Happy days");
        // The text page's OK is tapped rather than clicked, going through the window like a
        // finger.
        tap(text.findViewById(R.id.tv_complete));
        // The page answers with result code 1, not RESULT_OK (-1), and puts the new card in the
        // "unit" extra.
        assertEquals(1, shadowOf(text).getResultCode());
        ScenesUnit unit = shadowOf(text).getResultIntent().getParcelableExtra("unit");
        assertEquals("Happy days", unit.getValue());
        returnResult(text, edit);
        // 3 is the two units of editorTask plus the new card.
        assertEquals(3, count(edit, R.id.rv_preview));

        // reorder: drag the first unit (the photo) one place on, then confirm
        edit.findViewById(R.id.tvp_adjust_order).performClick();
        PorductUnitSortActivity sort = open(edit, PorductUnitSortActivity.class);
        RecyclerView units = sort.findViewById(R.id.rl_sort);
        // Measuring and laying the list out on a 1000 by 2000 area creates view holders for
        // positions 0 and 1; without a layout findViewHolderForAdapterPosition returns null and
        // onMove would get no holders.
        units.measure(0, 0);
        units.layout(0, 0, 1000, 2000);
        // The sort page's drag callback is private, so it is read by reflection and its onMove is
        // called to make the same move a drag would.
        Field drag = PorductUnitSortActivity.class.getDeclaredField("dragCallBack");
        drag.setAccessible(true);
        ((ItemTouchHelper.Callback) drag.get(sort)).onMove(units,
                units.findViewHolderForAdapterPosition(0), units.findViewHolderForAdapterPosition(1));
        sort.findViewById(R.id.tv_sure).performClick();
        returnResult(sort, edit);
        // Before the move the order is image, "Hello", "Happy days". Moving position 0 to 1 gives
        // "Hello", image, "Happy days", hence text at index 0 and image at index 1.
        List<?> order = ((BaseQuickAdapter<?, ?>) ((RecyclerView) edit.findViewById(R.id.rv_preview)).getAdapter()).getData();
        assertEquals("image", ((ScenesUnit) order.get(1)).getType());
        assertEquals("text", ((ScenesUnit) order.get(0)).getType());

        // a non-VIP user with a limit of 2 materials gets the upsell, not the text page
        ProductEditActivity limited = openEditor(userJson(12, false, 0, 2, 2));
        limited.findViewById(R.id.tvp_menu_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing was started for a result, so the text page did not open.
        assertNull(shadowOf(limited).getNextStartedActivityForResult());
        // Instead a dialog, the upsell, is showing.
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Rotate a photo and keep the whole picture; the editor gets the degree back. */
    @Test
    public void rotatePhoto() throws Exception {
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        // The photo page gets the file path, scaleType 0, autoFill true and a starting degree of
        // 0; request code 2.
        Bundle extras = new Bundle();
        extras.putString("path", png("photo2.png", 80, 40).getAbsolutePath());
        extras.putInt("scaleType", 0);
        extras.putBoolean("autoFill", true);
        extras.putInt("degree", 0);
        navigate(edit, "/product/image_edit_new", extras, 2);
        NewEditPhotoActivity photo = open(edit, NewEditPhotoActivity.class);
        settle();
        // the picture decoded before the first layout: the page is loaded, not stuck on "loading"
        assertEquals(View.GONE, photo.findViewById(R.id.tv_loading).getVisibility());
        // Checked so that the performClick on the OK button below is not silently ignored by a
        // button that cannot be clicked.
        assertTrue(photo.findViewById(R.id.tv_complete).isClickable());
        // One tap on the rotate button turns 0 into 90, the degree asserted below; getIntExtra's
        // default of -1 makes a missing extra fail distinctly.
        photo.findViewById(R.id.iv_degree).performClick();
        photo.findViewById(R.id.tv_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertEquals(90, shadowOf(photo).getResultIntent().getIntExtra("degree", -1));
    }

    /** A remote video is downloaded once, kept in the DB map, and trimmed. */
    @Test
    public void trimRemoteVideoCachesTheDownload() throws Exception {
        // The stub server serves 4096 bytes at /tortadex/files/clip.mp4.
        server.musics.files.put("clip.mp4", new byte[4096]);
        wifi();
        // the device's player can play the downloaded file (an unplayable one is deleted)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StorageUtil.VIDEO_DIR + "/clip.mp4"),
                new ShadowMediaPlayer.MediaInfo(8000, 0));
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        Bundle extras = new Bundle();
        // The page gets a window of 0 to 3000 ms of an 8000 ms clip, restricted to 3000 ms; ossId
        // "video-7" is the key the download is stored under.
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
        // The DB map for "video-7" exists only if the download finished and was recorded.
        DownloadVideoUrlMap map = VideoUrlMapDaoManager.getInstance(video).getLocalUrl("video-7");
        assertNotNull(map);
        // The local file has the full 4096 bytes the server sent.
        assertEquals(4096, new File(map.getLocalResUrl()).length());
        video.findViewById(R.id.tv_complete).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(video).getResultCode());
        // The result points at the downloaded local file, not the remote address.
        assertEquals(map.getLocalResUrl(), shadowOf(video).getResultIntent().getStringExtra("videoPath"));
        // The 3000 ms end comes back as 3.0 seconds in a double extra.
        assertEquals(3.0, shadowOf(video).getResultIntent().getDoubleExtra("endTime", 0), 0.001);
    }

    /** Music library tags → a tag's musics from the server → "use" sets the task's music. */
    @Test
    public void changeBackgroundMusic() throws Exception {
        // One tag, "Happy", with tag_id 3; both musics added below belong to tag 3.
        server.musics.tags.add(new JSONObject().put("title", "Happy").put("tag_id", 3).put("cover", ""));
        server.musics.addMusic(3, "Sunny day", 40, server.url() + "/tortadex/files/sunny.mp3");
        server.musics.addMusic(3, "Rainy day", 50, server.url() + "/tortadex/files/rainy.mp3");
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        Bundle extras = new Bundle();
        // The album page gets a task with a single text unit; request code 6.
        extras.putParcelable("music_task_info", TaskInfo.JsonToModel(task("task-1", "dynamic", unit("text", "Hi", 3))));
        navigate(edit, "/product/music_album", extras, 6);
        MusicAlbumActivity album = open(edit, MusicAlbumActivity.class);
        settle();
        // The album's list of tags; it must be laid out for the holder at position 2 to exist.
        RecyclerView tags = album.findViewById(R.id.rv_product_music_album);
        // "my music" and "local music" come first, then the server's tags
        tap(tags.findViewHolderForAdapterPosition(2).itemView);
        MusicDetailActivity detail = open(album, MusicDetailActivity.class);
        settle();
        RecyclerView list = detail.findViewById(R.id.recycler_view_music);
        // Two musics: the two added to tag 3.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(2, list.getChildCount()); // the page lays out a row for each music
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.rl_music_detail).performClick(); // listen first, then use it
        shadowOf(Looper.getMainLooper()).idle();
        // Using the first row, "Sunny day".
        row.findViewById(R.id.tv_music_use).performClick();
        // The detail page ends with result code 1.
        assertEquals(1, shadowOf(detail).getResultCode());
        returnResult(detail, album);
        // The album forwards the choice with result code 6, the request code the editor started it
        // with.
        assertEquals(6, shadowOf(album).getResultCode());
        TaskInfo info = shadowOf(album).getResultIntent().getParcelableExtra("taskinfo");
        // The task's audio value is now the id the server listed for the chosen music.
        assertEquals("music-1", info.getProject_file().getAttrs().getAudio().getValue());
        // The request log proves the tag's musics were fetched from the server.
        assertTrue(server.requests.contains("GET /tortadex/musics/musics-lists"));
    }

    /** The music volume sheet shows its controls though the server no longer knows the music's resource. */
    @Test
    public void musicVolumeSheetOpensForAnUnknownResource() throws Exception {
        JSONObject task = editorTask();
        // The task's audio names a resource the stub server does not hold, and its default audio
        // has an empty url.
        task.getJSONObject("project_file").getJSONObject("attrs")
                .put("audio", new JSONObject().put("value", "0b5e4c1a-1111-2222-3333-444455556666").put("filename", "Gone"))
                .put("default_audio", new JSONObject().put("title", "Theme song").put("url", ""));
        ProductEditActivity edit = openEditor(editProductArgs(task, editorResources(), false));
        // The "more" menu is opened by calling the activity directly instead of through a button.
        edit.showMorePopup();
        settle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.pop_item_2)); // volume
        settle();
        // The sheet is found by its fragment tag; getView returns the layout that holds cl_all.
        View sheet = edit.getSupportFragmentManager().findFragmentByTag("VideoVolumeFragment").getView();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.cl_all).getVisibility());
        // The sheet did ask the server about the resource.
        assertTrue(server.requests.contains("POST /tortadex/resources/info"));
    }

    /** A quick second tap on the reorder page's OK puts the fixed opening unit back once. */
    @Test
    public void reorderConfirmTappedTwiceKeepsOneFixedUnit() throws Exception {
        JSONObject task = editorTask();
        // Scene 0, a fixed scene, now holds an opening text unit.
        task.getJSONObject("project_file").getJSONArray("scenes").getJSONObject(0)
                .put("units", new JSONArray().put(unit("text", "Opening", 3)));
        ProductEditActivity edit = openEditor(editProductArgs(task, editorResources(), false));
        // The preview count with the opening unit included; a doubled opening would make the count
        // after the double tap one higher.
        int before = count(edit, R.id.rv_preview);
        edit.findViewById(R.id.tvp_adjust_order).performClick();
        PorductUnitSortActivity sort = open(edit, PorductUnitSortActivity.class);
        // Two clicks with no looper run between them, as a quick double tap gives.
        sort.findViewById(R.id.tv_sure).performClick();
        sort.findViewById(R.id.tv_sure).performClick();
        returnResult(sort, edit);
        // The same count as before means the opening unit came back exactly once.
        assertEquals(before, count(edit, R.id.rv_preview));
    }

    /** A clip's menu shows its five items on a phone's screen; its volume sheet's OK keeps the level for the clip. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void clipMenuSetsTheClipVolume() throws Exception {
        // editorResources plus res-v, listed as a video, so the task can hold a video unit first.
        JSONArray resources = editorResources().put(resource("res-v", "video", png("clip.png", 64, 36).getAbsolutePath()));
        ProductEditActivity edit = openEditor(editProductArgs(task("task-1", "dynamic", unit("video", "res-v", 3),
                unit("image", "res-1", 3)), resources, false));
        ((RecyclerView) edit.findViewById(R.id.rv_thumbnail)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.iv_unit).performClick();
        settle();
        RecyclerView menu = edit.findViewById(R.id.recycler_view);
        assertEquals(5, menu.getChildCount()); // replace, edit, add text, volume, delete
        // The fifth item's right edge lies within the menu, so all five fit on this screen width.
        assertTrue(menu.getChildAt(4).getRight() <= menu.getWidth());
        // Index 3 is the volume item.
        tap(menu.getChildAt(3));
        settle();
        View sheet = edit.getSupportFragmentManager().findFragmentByTag("VideoVolumeFragment").getView();
        ((RangeSeekBar) sheet.findViewById(R.id.rsb_volume)).setProgress(40);
        tap(sheet.findViewById(R.id.tv_complete));
        List<?> units = ((BaseQuickAdapter<?, ?>) ((RecyclerView) edit.findViewById(R.id.rv_preview)).getAdapter()).getData();
        // The preview's first unit, the video, now holds volume 40.
        assertEquals(40, ((ScenesUnit) units.get(0)).getArgs().getAudio_volume().getVolume());
    }

    /** A new task opens the picker; a team member also gets the team's shared library from the server. */
    @Test
    public void pickMaterialsWithTheTeamLibrary() throws Exception {
        // Team directory 5, named "Brand".
        server.musics.directories.put(5, "Brand");
        // share-1 and share-2 are shared in directory 5; own-3 is private to token-21, the owner
        // token of user 21 below.
        server.musics.addResource("share-1", "image", "logo.png", server.url() + "/tortadex/files/logo.png", 0, "", true, 5);
        server.musics.addResource("share-2", "video", "intro.mp4", server.url() + "/tortadex/files/intro.mp4", 6, "", true, 5);
        server.musics.addResource("own-3", "image", "mine.png", server.url() + "/tortadex/files/mine.png", 0, "token-21", false, 0);
        // A new task as user 21: VIP, in team 9, so the picker opens from main instead of the
        // editor.
        call("editProduct", editProductArgs(task("task-2", "dynamic"), new JSONArray(), true, userJson(21, true, 9, 20, 2)));
        PhotoActivity picker = open(main, PhotoActivity.class);
        settle();
        // Two tabs for a team member: device materials and the team's library.
        assertEquals(2, ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabCount());
        ((ViewPager) picker.findViewById(R.id.view_pager)).setCurrentItem(1);
        settle();
        ResourceFragment shared = null;
        // Keeps the last ResourceFragment the manager holds.
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f instanceof ResourceFragment) {
                shared = (ResourceFragment) f;
            }
        }
        assertNotNull(shared);
        GridView grid = shared.getView().findViewById(R.id.gv_grid);
        // 2 items: the two shared resources; the private own-3 is not listed.
        assertEquals(2, grid.getAdapter().getCount());

        // not in a team: local materials only
        call("editProduct", editProductArgs(task("task-3", "dynamic"), new JSONArray(), true, userJson(22, true, 0, 20, 2)));
        PhotoActivity own = open(main, PhotoActivity.class);
        settle();
        // One tab only: device materials.
        assertEquals(1, ((TabLayout) own.findViewById(R.id.tab_layout)).getTabCount());
    }

    /** Leaving the editor with a local photo saves the draft upload as a task row in the DB. */
    @Test
    public void leavingWithLocalFilesKeepsAnUploadTaskRow() throws Exception {
        File photo = png("draft.png", 64, 36);
        // The image unit's value is a local file path, not a resource id, and the resource list is
        // empty.
        JSONObject task = task("task-5", "dynamic", unit("image", photo.getAbsolutePath(), 3), unit("text", "Hi", 3));
        call("editProduct", editProductArgs(task, new JSONArray(), false, userJson(31, false, 0, 20, 2)));
        // Not a new task, so the editor opens directly from main.
        ProductEditActivity edit = open(main, ProductEditActivity.class);
        settle();
        edit.findViewById(R.id.iv_close).performClick(); // the first back closes the unit's menu
        settle();
        // Pressed again only if the first press just closed the unit's menu.
        if (!edit.isFinishing()) {
            edit.findViewById(R.id.iv_close).performClick();
            settle();
        }
        assertTrue(edit.isFinishing());
        // The row is keyed by the task id.
        LocalUploadTask row = DbManager.getDaoSession(edit).getLocalUploadTaskDao().load("task-5");
        assertNotNull(row);
        // The user id is stored as text: uid 31 becomes "31".
        assertEquals("31", row.getUserId());
        // finish 0: the upload has not run yet.
        assertEquals(0, row.getFinish());
        // The saved data names the local file.
        assertTrue(new String(row.getData()).contains("draft.png"));
    }

    /** At the next start, once the user agrees, an upload that a closed run left unfinished is sent again. */
    @Test
    public void theNextStartResumesAnUnfinishedUpload() throws Exception {
        String user = userJson(33, false, 0, 20, 2);
        // The same user JSON is parsed by Gson and saved as the signed-in user's VIP info.
        com.tortadex.lib_base.account.UserVipManager.getInstance().saveUserVipInfo(
                new com.google.gson.Gson().fromJson(user, com.tortadex.lib_base.account.bean.UserVipInfo.class), false);
        // Both tokens are "token-33", the api token userJson gives uid 33.
        com.tortadex.lib_base.account.bean.UserInfo login = new com.tortadex.lib_base.account.bean.UserInfo();
        login.setAs_api_token("token-33");
        login.setIdentity_token("token-33");
        com.tortadex.lib_base.account.LoginManager.getInstance().saveUserInfo(login, false);
        JSONObject json = task("task-9", "dynamic", unit("image", png("cut.png", 64, 36).getAbsolutePath(), 3));
        // The server knows task-9, so its upload can complete.
        server.tasks.tasks.put("task-9", json);
        TaskInfo taskInfo = TaskInfo.JsonToModel(json);
        // Builds the upload item from the task and the display list of its project file.
        com.tortadex.lib_base.bean.UploadMaterialBean cut = new com.tortadex.lib_base.bean.UploadMaterialBean(taskInfo,
                new com.pelnemex.common.base.OnOff(false), taskInfo.getProject_file().toDisplayList(new ArrayList<>(), "en", false, false), false);
        cut.setStatus(11); // the row that a run closed mid-upload leaves
        // Saved as a row in the local upload table, as an interrupted run would leave it.
        LocalUploadTaskDaoManager.getInstance(main).saveUploadTask(cut);

        MaterialUploadManager.setCanUpload(true); // a new process
        // The same call Dart makes at start.
        call("initAfterPermission", null);
        // Waits until the row reports finished; load returns null and the lambda throws if the row
        // is gone.
        waitFor(() -> DbManager.getDaoSession(main).getLocalUploadTaskDao().load("task-9").getFinish() == 1);
        // One object was put to OSS: the task's single picture.
        assertEquals(1, server.oss.objects.size());
        assertEquals(1, DbManager.getDaoSession(main).getLocalUploadTaskDao().load("task-9").getFinish());
    }

    /** "make" saves the project and starts the render; at the render-task limit it only leaves. */
    @Test
    public void makeRendersWithinTheTaskLimit() throws Exception {
        // The server knows task-1, so saving its project JSON succeeds.
        server.tasks.tasks.put("task-1", editorTask());
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        edit.findViewById(R.id.tv_make_btn).performClick();
        // Returns as soon as task-1 is rendering, or after about 5 s.
        waitFor(() -> server.tasks.rendering.containsKey("task-1"));
        assertTrue(server.tasks.rendering.containsKey("task-1"));
        assertTrue(server.requests.contains("PUT /tortadex/lm-task/save-json"));
        assertTrue(edit.isFinishing());
        // Dart gets 1 for a started render.
        assertEquals(List.of("success:1"), editReply);

        // two renders already running and a limit of two: no render, a non-VIP leaves without a draft
        server.tasks.rendering.clear();
        // Two renders are already running and the user's task limit is 2, so a third is over the
        // limit.
        for (String id : new String[]{"busy-1", "busy-2"}) {
            server.tasks.tasks.put(id, task(id, "dynamic"));
            server.tasks.rendering.put(id, "");
        }
        ProductEditActivity limited = openEditor(userJson(11, false, 0, 20, 2));
        limited.findViewById(R.id.tv_make_btn).performClick();
        // Waits until the editor closes.
        waitFor(limited::isFinishing);
        // task-1 was not rendered.
        assertFalse(server.tasks.rendering.containsKey("task-1"));
        assertTrue(limited.isFinishing());
        // Dart gets 5 in this case.
        assertEquals(List.of("success:5"), editReply);
    }

    /** Leaving after a change saves the draft; a paid template asks first; a new task left in the picker is deleted. */
    @Test
    public void leavingSavesTheDraftOrDiscardsTheNewTask() throws Exception {
        server.tasks.tasks.put("task-1", editorTask());
        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        // A change: a new text card.
        addText(edit, "Happy days");
        leave(edit);
        assertTrue(edit.isFinishing());
        // The draft saved on the server holds the new text.
        assertTrue(server.tasks.tasks.get("task-1").get("project_file").toString().contains("Happy days"));

        // a paid template that may not be edited again: leaving after a change asks before saving
        Map<String, Object> paid = editProductArgs(editorTask(), editorResources(), false, userJson(11, false, 0, 20, 2));
        paid.put("bPayType", true);
        paid.put("canRepeatEdit", false);
        // Clears the log so the check below covers only this editor.
        server.requests.clear();
        ProductEditActivity paidEdit = openEditor(paid);
        addText(paidEdit, "Paid text");
        // True: a dialog asks before saving.
        assertTrue(leave(paidEdit));
        // The editor stays open behind the dialog.
        assertFalse(paidEdit.isFinishing());
        // Nothing was saved while the dialog waits.
        assertFalse(server.requests.contains("PUT /tortadex/lm-task/save-json"));

        // a new task: closing the picker deletes it on the server, and Dart gets "0"
        server.tasks.tasks.put("task-9", task("task-9", "dynamic"));
        // A new task, so the picker opens instead of the editor.
        List<String> reply = call("editProduct", editProductArgs(task("task-9", "dynamic"), new JSONArray(), true));
        PhotoActivity picker = open(main, PhotoActivity.class);
        picker.findViewById(R.id.iv_close).performClick();
        settle();
        assertEquals(List.of("task-9 system"), server.tasks.deleted); // the picker drops an unused new task
        // Hands the picker's result to main so the channel's reply for this call is sent.
        shadowOf(main).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Dart gets 0 for the discarded task.
        assertEquals(List.of("success:0"), reply);
    }

    /** Adds a text card through TextEditActivity as the editor's text button does. */
    static void addText(ProductEditActivity edit, String text) {
        // Opens the text page from the editor's text button.
        edit.findViewById(R.id.tvp_menu_text).performClick();
        TextEditActivity page = open(edit, TextEditActivity.class);
        ((EditText) page.findViewById(R.id.et_input)).setText(text);
        // Confirms with a click; returnResult then checks the page finished and hands its result
        // to the editor.
        page.findViewById(R.id.tv_complete).performClick();
        returnResult(page, edit);
    }

    /** The editor's back button (the first press closes an open unit menu); true when a dialog asks first. */
    static boolean leave(ProductEditActivity edit) throws InterruptedException {
        // The dialog shown before this press, compared afterwards to spot a new one.
        Dialog before = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.iv_close).performClick();
        settle();
        // Pressed a second time only when the editor is still open and no new dialog came up,
        // which means the first press closed a menu.
        if (!edit.isFinishing() && ShadowDialog.getLatestDialog() == before) {
            edit.findViewById(R.id.iv_close).performClick();
            settle();
        }
        // True only when a newer dialog than before is showing.
        return ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing();
    }

    /** A song of the device is uploaded (upload token, OSS put and callback) and comes back as the chosen music. */
    @Test
    public void uploadLocalSong() throws Exception {
        // A 3000-byte file in the cache directory.
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Band-Summer.mp3");
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[3000]);
        }
        MatrixCursor songs = new MatrixCursor(new String[]{"_display_name", MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID});
        // One song: 65000 ms long, 3000 bytes, whose data column points at the file above.
        songs.addRow(new Object[]{"Band-Summer.mp3", 1L, "Band", song.getAbsolutePath(), 65000, 3000L, 1L});
        DeviceMedia.songs = songs;
        // Registered under the media store's authority, so the app's queries for device songs
        // reach DeviceMedia.
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);
        Map<String, Object> args = new HashMap<>();
        args.put("themeId", 7);
        args.put("taskId", "task-1");
        // The local-music tag, so the detail page lists device songs.
        args.put("tagId", Constant.MusicExtra.MUSIC_LOCAL_TAG_ID);
        args.put("musicTitle", "Local music");
        args.put("apiToken", "token-41");
        List<String> reply = call("pickerBgmForFreeTemplate", args);
        MusicDetailActivity detail = open(main, MusicDetailActivity.class);
        settle();
        RecyclerView list = detail.findViewById(R.id.recycler_view_music);
        // The one device song.
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // Laid out so the holder for position 0 exists.
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_music_use).performClick();
        // Waits for the upload to finish and the page to close.
        waitFor(detail::isFinishing);
        // One resource was registered on the server.
        assertEquals(1, server.oss.resources.size());
        String resourceId = server.oss.resources.get(0).getString("resource_id");
        assertEquals(1, shadowOf(detail).getResultCode());
        // The page returns the new resource id.
        assertEquals(resourceId, shadowOf(detail).getResultIntent().getStringExtra("musicOssId"));
        returnResult(detail, main);
        // The reply's text after "success:" is the audio JSON.
        JSONObject audio = new JSONObject(reply.get(0).substring("success:".length()));
        assertEquals(resourceId, audio.getString("music_oss_id"));
    }

    /** Replacing a unit: a video over 500 MiB is refused; a smaller one replaces the unit. */
    @Test
    public void replaceVideoKeepsTheSizeCap() throws Exception {
        File small = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.mp4");
        try (FileOutputStream out = new FileOutputStream(small)) {
            out.write(new byte[2048]);
        }
        MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION});
        // big.mp4 is 600 * 1024 * 1024 = 629,145,600 bytes, over 500 MiB (524,288,000 bytes);
        // small.mp4 is 2048 bytes.
        videos.addRow(new Object[]{1L, "big.mp4", "/sdcard/DCIM/big.mp4", 600L * 1024 * 1024, 90000L});
        videos.addRow(new Object[]{2L, "small.mp4", small.getAbsolutePath(), 2048L, 6000L});
        DeviceMedia.videos = videos;
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);

        ProductEditActivity edit = openEditor(userJson(11, false, 0, 20, 2));
        ScenesUnit unit = new ScenesUnit();
        // A video unit for res-9, the unit being replaced.
        unit.JsonToModel(unit("video", "res-9", 3));
        Bundle replace = new Bundle();
        // The picker gets the unit, trange true, a video type for the replacement, and the task;
        // request code 7.
        replace.putParcelable("unit", unit);
        replace.putBoolean("trange", true);
        replace.putString("changeResourceType", "video");
        replace.putParcelable("taskInfo", TaskInfo.JsonToModel(editorTask()));
        navigate(edit, "/tortadex/photo", replace, 7);
        PhotoActivity picker = open(edit, PhotoActivity.class);
        settle();
        // The grid that lists VideoModel items.
        GridView grid = videoGrid(picker.getWindow().getDecorView());
        assertNotNull(grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0); // big.mp4
        shadowOf(Looper.getMainLooper()).idle();
        // The picker stays open after the large video.
        assertFalse(picker.isFinishing());
        // A toast explains the refusal.
        assertEquals(picker.getString(R.string.video_over_size), ShadowToast.getTextOfLatestToast());
        // small.mp4.
        grid.performItemClick(null, 1, 1); // small.mp4
        shadowOf(Looper.getMainLooper()).idle();
        // RESULT_OK, with the small video.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ScenesUnit replaced = shadowOf(picker).getResultIntent().getParcelableExtra("unit");
        // The returned unit's value is the small file's path.
        assertEquals(small.getAbsolutePath(), replaced.getValue());
    }

    static GridView videoGrid(View view) {
        // The grid whose first item is a video.
        return grid(view, VideoModel.class);
    }

    /** The picker's grid that lists items of the given kind. */
    static GridView grid(View view, Class<?> kind) {
        // A grid matches only if its adapter is non-empty and its first item is of the given kind,
        // so an empty grid never matches. The search is depth first and returns the first match,
        // or null when none is found.
        if (view instanceof GridView && ((GridView) view).getAdapter() != null && ((GridView) view).getAdapter().getCount() > 0
                && kind.isInstance(((GridView) view).getAdapter().getItem(0))) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView found = grid(group.getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Batch add: picked photos become the new task's units; a type outside the server's MIME list is left out. */
    @Test
    public void addPickedPhotosOnlyOfSupportedTypes() throws Exception {
        File png = png("beach.png", 40, 30);
        // A PNG file named .webp, listed below with the image/webp type.
        File webp = png("beach.webp", 40, 30);
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE});
        images.addRow(new Object[]{1L, "beach.png", png.getAbsolutePath(), png.length(), "image/png"});
        images.addRow(new Object[]{2L, "beach.webp", webp.getAbsolutePath(), webp.length(), "image/webp"});
        DeviceMedia.images = images;
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);

        // A new task, so the picker opens from main.
        call("editProduct", editProductArgs(task("task-4", "dynamic"), new JSONArray(), true));
        PhotoActivity picker = open(main, PhotoActivity.class);
        settle();
        GridView grid = grid(picker.getWindow().getDecorView(), ImageModel.class);
        assertNotNull(grid);
        // getView builds a fresh cell for each position; clicking its radio ticks that photo.
        for (int i = 0; i < 2; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_radio).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        View next = null;
        // Of the fragments with a visible next button, the last one wins.
        for (Fragment f : picker.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.tv_next_step) != null && f.isVisible()) {
                next = f.getView().findViewById(R.id.tv_next_step);
            }
        }
        // Throws if no next button was found.
        next.performClick();
        ProductEditActivity edit = open(picker, ProductEditActivity.class);
        settle();
        List<?> units = ((BaseQuickAdapter<?, ?>) ((RecyclerView) edit.findViewById(R.id.rv_preview)).getAdapter()).getData();
        // One unit: beach.png; the webp photo was left out.
        assertEquals(1, units.size());
        assertEquals(png.getAbsolutePath(), ((ScenesUnit) units.get(0)).getValue());
    }

    /** Free-template picker: ticking a photo again just after unticking it keeps the selection bar up. */
    @Test
    public void freePickerKeepsTheSelectionBarWhenATickFollowsAnUntick() throws Exception {
        File png = png("dune.png", 40, 30);
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE});
        images.addRow(new Object[]{1L, "dune.png", png.getAbsolutePath(), png.length(), "image/png"});
        DeviceMedia.images = images;
        // A null cursor: the provider returns null for videos.
        DeviceMedia.videos = null;
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);

        // The free-template picker in batch mode.
        call("pickerMaterialForFreeTemplate", freePickerArgs("batch"));
        NewPhotoActivity picker = open(main, NewPhotoActivity.class);
        settle();
        // The radio of the first photo cell.
        View radio = freeGridCell(picker.getWindow().getDecorView(), ImageModel.class).findViewById(R.id.iv_radio);
        radio.performClick();
        radio.performClick(); // unticked: the bar slides away
        radio.performClick(); // ticked again before it is gone
        // One second of looper time lets the bar's timed animations run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The bar is still visible.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.ll_select).getVisibility());
    }

    /** Closing the free-template or the template picker stops its watch on the device's photos and videos. */
    @Test
    public void pickersStopWatchingTheMediaStoreOnceClosed() throws Exception {
        ShadowContentResolver media = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // The baseline before any picker opens.
        int watchers = mediaWatchers(media);
        call("pickerMaterialForFreeTemplate", freePickerArgs("batch"));
        shadowOf(Looper.getMainLooper()).idle();
        // Built with a controller so the test can drive its lifecycle.
        ActivityController<NewPhotoActivity> picker = Robolectric.buildActivity(NewPhotoActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        settle();
        picker.get().findViewById(R.id.iv_close).performClick();
        // Runs the picker through to destroy after its close button.
        picker.pause().stop().destroy();
        // Back to the baseline.
        assertEquals(watchers, mediaWatchers(media));

        // the template picker as well
        call("editProduct", editProductArgs(task("task-3", "dynamic"), new JSONArray(), true, userJson(22, true, 0, 20, 2)));
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<PhotoActivity> own = Robolectric.buildActivity(PhotoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        // Two more watchers while the template picker is open.
        assertEquals(watchers + 2, mediaWatchers(media));
        own.pause().stop().destroy();
        // Back to the baseline once it is destroyed.
        assertEquals(watchers, mediaWatchers(media));
    }

    /** Observers of the device's photos and videos. */
    private static int mediaWatchers(ShadowContentResolver media) {
        // The count of observers on the images URI plus those on the videos URI.
        return media.getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size()
                + media.getContentObservers(MediaStore.Video.Media.EXTERNAL_CONTENT_URI).size();
    }

    /** Free-template picker, replacing one: a video whose first frame cannot be read comes back without a cover, not with a missing file. */
    @Test
    public void freePickerReturnsAVideoWithoutAFrameWithNoCover() throws Exception {
        // 2048 zero bytes, from which no frame can be read.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        MatrixCursor videos = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION});
        videos.addRow(new Object[]{1L, "clip.mp4", clip.getAbsolutePath(), 2048L, 6000L});
        DeviceMedia.videos = videos;
        // No images, so the picker lists only the clip.
        DeviceMedia.images = null;
        Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);

        // The free picker in replace mode.
        List<String> reply = call("pickerMaterialForFreeTemplate", freePickerArgs("fromReplace"));
        NewPhotoActivity picker = open(main, NewPhotoActivity.class);
        settle();
        // The video cell's icon picks it.
        freeGridCell(picker.getWindow().getDecorView(), VideoModel.class).findViewById(R.id.grid_icon).performClick();
        waitFor(picker::isFinishing);
        returnResult(picker, main);
        // The reply is a JSON array; its first item is the picked video.
        JSONObject picked = new JSONArray(reply.get(0).substring("success:".length())).getJSONObject(0);
        assertEquals(clip.getAbsolutePath(), picked.getString("currentVideoUrl"));
        // An empty cover, not a path to a missing file.
        assertEquals("", picked.getString("currentCoverUrl"));
    }

    Map<String, Object> freePickerArgs(String type) throws Exception {
        // Map.of is immutable, so it is copied into a HashMap for userInfo to be added.
        Map<String, Object> args = new HashMap<>(Map.of("totalSelectedCount", 0, "minMaterialNum", 1,
                "recommendMaterialNum", 0, "maxLeftCount", 10, "isNewTask", false, "type", type));
        // User 31, not VIP, with no team.
        args.put("userInfo", userJson(31, false, 0, 20, 2));
        return args;
    }

    /** The first cell of the free-template picker's grid that lists items of the given kind. */
    static View freeGridCell(View view, Class<?> kind) {
        // Only a RecyclerView with a NewPhotoAdapter whose first item is of the kind matches; its
        // holder at position 0 must exist, so the list must already be laid out.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof NewPhotoAdapter) {
            NewPhotoAdapter adapter = (NewPhotoAdapter) ((RecyclerView) view).getAdapter();
            if (adapter.getItemCount() > 0 && kind.isInstance(adapter.getItem(0))) {
                return ((RecyclerView) view).findViewHolderForAdapterPosition(0).itemView;
            }
        }
        // Searches children depth first and returns the first match, or null.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = freeGridCell(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The device's media store, holding the songs and videos that a test puts there. */
    public static class DeviceMedia extends ContentProvider {
        /**
         * Static, so every provider instance serves the same rows; each test sets the ones it
         * needs before creating the provider.
         */
        static Cursor songs;
        static Cursor videos;
        static Cursor images;

        /**
         * The paged query used on newer platforms.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
            // one page: later pages are empty
            if (args != null && args.getInt(ContentResolver.QUERY_ARG_OFFSET, 0) > 0) {
                return null;
            }
            // Hands the query to the plain one, which picks the cursor by URI.
            return query(uri, projection, null, null, null);
        }

        @Override
        public boolean onCreate() {
            // Always ready.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // songs, videos and images are served for their own external URIs; any other URI gets
            // null.
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri) ? songs
                    : MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(uri) ? videos
                    : MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri) ? images : null;
        }

        @Override
        public String getType(Uri uri) {
            // No type, and writes are ignored: insert returns null, delete and update return 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
