/*
 * Tests the older editor screens (make template, input resource, change template and template
 * photo) against a new StubServer for each test. Setup starts MainActivity and
 * InitializationProvider, points ARouter's static contexts at the application, and clears the
 * login and VIP info. The tests build content-API JSON with template and task and put it in the
 * server's stores. They open activities with intents that carry beans read from that JSON, click
 * through, and call settle. They then check both the screens and what the stub server stored. Two
 * TaskInfo types appear: the app's viewmodel.livedata one and the lib_base task_bean one handed to
 * the module_edit screens.
 */
package com.pelnemex.tortadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.MainActivity;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.ui.activity.InputResourceActivity;
import com.pelnemex.tortadex.ui.activity.MakeTemplateActivity;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.bean.User;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.module_edit.page.album.PhotoActivity;

import host.ShadowRouteClasses;
import host.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs of the older editor chain of com.pelnemex.tortadex (make template, template photo, change template), against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class EditorJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // The activity is kept so that its application is the one handed to ARouter below.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
        // ARouter keeps the first test's application between tests of one JVM: give it this one
        for (String cls : new String[]{"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(cls).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, main.getApplication());
        }
        // The login and the VIP info are cleared here, at the start of each test, not in stop.
        // makeTemplateKeepsTheLoginGateAndTheVideoLimit relies on starting logged out.
        LoginManager.getInstance().clearUserInfo();
        VipManager.getInstance().clearVipInfo();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Lets answers of the stub server (OkHttp threads) reach the main looper. */
    private static void settle() throws InterruptedException {
        // This is the same 30 × 40 ms wait as in the creative tests: about 1.2 s for OkHttp
        // answers to post to the main looper.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /**
     * Stores a user whose two tokens and id all come from the one string, so "tok-m1" gives user
     * id "id-tok-m1".
     */
    private static void logIn(String token) {
        UserInfo user = new UserInfo();
        user.setAs_api_token(token);
        user.setApi_token(token);
        User account = new User();
        account.setUser_id("id-" + token);
        user.setUser(account);
        LoginManager.getInstance().saveUserInfo(user, false);
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create through resume, so the activity's first server requests go out
        // before open returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A template of the content API: a fixed title scene, a dynamic scene of the given image units (six
     * by default, at most ten) and a fixed end scene. Its resolutions are written as the make page reads
     * them (two digits, width then height).
     */
    private static JSONObject template(int id, String title, String type, String... materials) throws Exception {
        // The same text unit is the only unit of both fixed scenes.
        JSONObject text = new JSONObject().put("type", "text").put("value", "Title");
        JSONObject fixed = new JSONObject().put("is_fixed_unit_num", 1).put("min_unit_num", 1).put("max_unit_num", 1)
                .put("units", new JSONArray().put(text));
        // There is one image unit for each material given, so template(11, …, "r1", "r2") has two
        // dynamic units even though min_unit_num is 6.
        JSONArray units = new JSONArray();
        for (String material : materials) {
            units.put(new JSONObject().put("type", "image").put("value", material));
        }
        JSONObject dynamic = new JSONObject().put("is_fixed_unit_num", 0).put("min_unit_num", 6).put("max_unit_num", 10)
                .put("units", units);
        // The end scene is copied through a string round trip so that it is a separate object from
        // the title scene.
        JSONObject end = new JSONObject(fixed.toString());
        JSONObject project = new JSONObject().put("version", "1")
                .put("attrs", new JSONObject().put("type", type).put("opening", new JSONArray()).put("ending", new JSONArray())
                        .put("composition", new JSONObject()).put("default_audio", new JSONObject().put("title", "Song").put("url", "")))
                .put("scenes", new JSONArray().put(fixed).put(dynamic).put(end));
        // The support_resolution order puts "3x4" at index 0 and "4x3" at index 1. theme_type
        // repeats the type argument, which lets a test build "quick" and "dynamic" templates.
        return new JSONObject().put("theme_id", id).put("title", title).put("theme_type", type)
                .put("resolution", "3x4").put("support_resolution", new JSONArray().put("3x4").put("4x3"))
                .put("statistics", new JSONObject().put("image", 2).put("text", 2))
                .put("video_url", "").put("project_file", project);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /**
     * Searches the view tree depth first and returns the first ListView found, or null when there
     * is none. It is used to reach the ratio dialog's list.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private MakeTemplateActivity openMake(JSONObject theme) {
        // The bean is built from the same JSON the server holds and passed under "templateinfo".
        return open(MakeTemplateActivity.class, new Intent().putExtra("templateinfo", TemplateInfoBean.JsonToModels(theme)));
    }

    @Test
    public void makeTemplateCreatesTheTaskAndOpensThePicker() throws Exception {
        JSONObject theme = template(11, "Birthday", "dynamic", "r1", "r2");
        server.templates.templates.add(theme);
        logIn("tok-m1");
        MakeTemplateActivity make = openMake(theme);
        assertEquals("Birthday", ((TextView) make.findViewById(R.id.tv_title)).getText().toString());

        // the user picks the second ratio, 4:3
        make.findViewById(R.id.tv_choice_show).performClick();
        // The dialog lists one entry for each supported resolution, so two here.
        android.widget.ListView ratios = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, ratios.getAdapter().getCount());
        // Item 1 is "4x3". The page shows it as "4:3" with the horizontal label and sends "4x3"
        // when it creates the task.
        ratios.performItemClick(ratios, 1, 1);
        assertEquals("4:3 " + make.getString(R.string.horizontal_screnn), ((TextView) make.findViewById(R.id.ratio_text)).getText().toString());
        make.findViewById(R.id.tv_make_free).performClick();
        settle();
        // Tapping make once logged in creates exactly one task on the server, tied to the user's
        // token.
        assertEquals(1, server.templates.tasks.size());
        JSONObject task = server.templates.tasks.get(0);
        assertEquals(11, task.getInt("theme_id"));
        assertEquals("4x3", task.getString("resolution"));
        assertEquals("tok-m1", task.getString("token"));

        Intent landing = shadowOf(make).getNextStartedActivity();
        assertEquals(InputResourceActivity.class.getName(), landing.getComponent().getClassName());
        // The input page is opened with the very intent the make page started, so it gets the same
        // extras.
        InputResourceActivity input = open(InputResourceActivity.class, landing);
        // the count that the dynamic scene asks for (this bean version's default count: one)
        assertEquals("Add 1 photos or videos", ((TextView) input.findViewById(R.id.photo_count_text)).getText().toString());
        input.findViewById(R.id.iv_input_files).performClick();
        Intent picker = shadowOf(input).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        // The picker gets the lib_base TaskInfo of the new task, carrying the id the create call
        // came back with, its theme and the three scenes of the template.
        com.tortadex.lib_base.bean.task_bean.TaskInfo handed = picker.getParcelableExtra("taskinfo");
        assertEquals("t1", handed.getTask_id());
        assertEquals(11, handed.getTheme_id());
        assertEquals("dynamic", handed.getTheme().getTheme_type());
        assertEquals(3, handed.getProject_file().getScenes().size());
        // the picker opens on that task
        PhotoActivity photos = open(PhotoActivity.class, picker);
        // The picker stays open, so the task it received is one it can work on.
        assertTrue(!photos.isFinishing());
    }

    /** A task of the content API made from the theme, held by the user of the token. */
    private com.pelnemex.tortadex.viewmodel.livedata.TaskInfo task(String id, JSONObject theme, String token) throws Exception {
        // The task copies the theme's id, title and project file and adds a fixed resolution of
        // 3x4 and status 1.
        JSONObject task = new JSONObject().put("task_id", id).put("theme_id", theme.getInt("theme_id"))
                .put("title", theme.getString("title")).put("resolution", "3x4").put("status", 1)
                .put("project_file", theme.getJSONObject("project_file")).put("theme", theme);
        // The server's copy is a separate object made by a string round trip, with the token added
        // so the task belongs to that user. The bean is read from the copy without the token.
        server.templates.tasks.add(new JSONObject(task.toString()).put("token", token));
        return com.pelnemex.tortadex.viewmodel.livedata.TaskInfo.fromJson(task);
    }

    /** The template cards of the first page of the change-template pager, once loaded. */
    private static androidx.recyclerview.widget.RecyclerView templateList(android.app.Activity activity) throws InterruptedException {
        // Settling first lets the template list load. The layout pass then creates holders for the
        // clicks that follow.
        settle();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertNotNull(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void changeTemplateUpdatesTheTaskAndReturnsIt() throws Exception {
        JSONObject birthday = template(11, "Birthday", "dynamic", "r1", "r2");
        JSONObject wedding = template(12, "Wedding", "dynamic", "w1");
        server.templates.templates.add(birthday);
        server.templates.templates.add(wedding);
        // One tag gives the pager two pages: "all" at 0 and "Party" at 1.
        server.templates.tags.add(new JSONObject().put("tag_id", 3).put("tag_name", "Party"));
        logIn("tok-c1");
        com.pelnemex.tortadex.viewmodel.livedata.TaskInfo task = task("t9", birthday, "tok-c1");

        com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity change =
                open(com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity.class, new Intent().putExtra("taskinfo", task));
        androidx.recyclerview.widget.RecyclerView list = templateList(change);
        // the pager: the "all" page and one page a tag of the content API
        androidx.viewpager.widget.ViewPager pager = change.findViewById(R.id.vpp_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Party", pager.getAdapter().getPageTitle(1).toString());
        // the "all" page lists both templates; the user taps the wedding one
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();

        // Result code 4 carries the changed task back under "taskinfo", and the page finishes.
        assertEquals(4, shadowOf(change).getResultCode());
        com.pelnemex.tortadex.viewmodel.livedata.TaskInfo changed = shadowOf(change).getResultIntent().getParcelableExtra("taskinfo");
        assertEquals(12, changed.getThemeId());
        assertEquals("Wedding", changed.getTitle());
        assertTrue(change.isFinishing());
        // on the server: the new title, the wedding's scenes with the task's materials after its own
        JSONObject stored = server.templates.tasks.get(0);
        assertEquals("Wedding", stored.getString("title"));
        // Scene 1 of the stored project holds Wedding's own unit w1 followed by the task's r1 and
        // r2, which makes three units.
        JSONArray units = stored.getJSONObject("project_file").getJSONArray("scenes").getJSONObject(1).getJSONArray("units");
        assertEquals(3, units.length());
        assertEquals("w1", units.getJSONObject(0).getString("value"));
        assertEquals("r1", units.getJSONObject(1).getString("value"));
    }

    /** The template tabs are closed before their tags arrive: the late answer is dropped. */
    @Test
    public void templateTabsClosedBeforeTheTagsArrive() throws Exception {
        server.templates.tags.add(new JSONObject().put("tag_id", 3).put("tag_name", "Party"));
        androidx.fragment.app.Fragment tabs = (androidx.fragment.app.Fragment) com.alibaba.android.arouter.launcher.ARouter.getInstance()
                .build("/tortadex/templatePage").navigation();
        androidx.fragment.app.FragmentManager fm = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get().getSupportFragmentManager();
        // The fragment is removed in the same pass as it is added, before settle, so the tags
        // answer arrives only after removal. The test passes if that late answer causes no failure
        // and the request went out.
        fm.beginTransaction().add(android.R.id.content, tabs).commitNow();
        fm.beginTransaction().remove(tabs).commitNow();
        settle();
        assertTrue(server.requests.toString(), server.requests.toString().contains("GET /tortadex/tags"));
    }

    @Test
    public void makeTemplateKeepsTheLoginGateAndTheVideoLimit() throws Exception {
        JSONObject theme = template(21, "Travel", "dynamic", "r1");
        server.templates.templates.add(theme);
        MakeTemplateActivity make = openMake(theme);

        // logged out: the login page opens and no task is made
        make.findViewById(R.id.tv_make_free).performClick();
        settle();
        // Logged out, a tap on make opens the login page and creates no task.
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(make).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, server.templates.tasks.size());

        // at the video limit with too few coins: the offer leads to the top-up page, nothing is bought
        logIn("tok-m2");
        // With a limit of 0, an offer of five more videos for 30 coins and a balance of 20, the
        // dialog shows exactly those three numbers.
        server.templates.videoLimit = 0;
        server.templates.servicePrices.put("video_limit_num", new JSONArray().put(new JSONObject().put("type", "5").put("coin_price", 30)));
        server.templates.coins.put("tok-m2", 20);
        make.findViewById(R.id.tv_make_free).performClick();
        settle();
        assertEquals("Your video limit is 0. Spend 30 coins to raise it to 5? You have 20 coins.",
                shadowOf(latestAlert()).getMessage().toString());
        // With too few coins, the positive button leads to the top-up page. No purchase is
        // recorded and no task is made.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The top-up page is started with the application context, so its intent is read from the
        // application's queue.
        Intent topup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.tortadex.module_topup.page.topup.TopupActivity.class.getName(), topup.getComponent().getClassName());
        assertTrue(server.templates.purchases.isEmpty());
        assertEquals(0, server.templates.tasks.size());

        // with enough coins the user buys five more videos, and then the task is made
        server.templates.coins.put("tok-m2", 50);
        make.findViewById(R.id.tv_make_free).performClick();
        settle();
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(List.of("tok-m2 video_limit_num 5"), server.templates.purchases);
        assertEquals(20, (int) server.templates.coins.get("tok-m2"));
        // Only this third tap, with the raised limit, creates the task and opens the input page.
        make.findViewById(R.id.tv_make_free).performClick();
        settle();
        assertEquals(1, server.templates.tasks.size());
        assertEquals(InputResourceActivity.class.getName(), shadowOf(make).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changeTemplateKeepsTheTaskWhenTheTemplateIsGoneAndWarnsBeforeAQuickOne() throws Exception {
        JSONObject birthday = template(11, "Birthday", "dynamic", "r1", "r2");
        JSONObject gone = template(14, "Gone", "dynamic", "g1");
        JSONObject quick = template(13, "Quick", "quick", "q1");
        server.templates.templates.add(birthday);
        server.templates.templates.add(gone);
        server.templates.templates.add(quick);
        logIn("tok-c2");
        // taskTheme is a copy of "Birthday" with an extra video unit v1. The server's "Birthday"
        // template stays without it.
        JSONObject taskTheme = new JSONObject(birthday.toString());
        taskTheme.getJSONObject("project_file").getJSONArray("scenes").getJSONObject(1).getJSONArray("units")
                .put(new JSONObject().put("type", "video").put("value", "v1"));
        com.pelnemex.tortadex.viewmodel.livedata.TaskInfo task = task("t7", taskTheme, "tok-c2");

        com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity change =
                open(com.pelnemex.tortadex.ui.activity.ChangeTemplateActivity.class, new Intent().putExtra("taskinfo", task));
        androidx.recyclerview.widget.RecyclerView list = templateList(change);

        // the template was withdrawn meanwhile: the task stays as it was and the page stays open
        server.templates.templates.remove(gone);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        assertTrue(!change.isFinishing());
        // The task on the server keeps its old title, and the page stays open.
        assertEquals("Birthday", server.templates.tasks.get(0).getString("title"));

        // dynamic to quick: a warning first; once confirmed the video material is dropped
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(shadowOf(latestAlert()).getMessage().toString().contains(change.getString(R.string.template_change_alter)));
        assertEquals("Birthday", server.templates.tasks.get(0).getString("title"));
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(4, shadowOf(change).getResultCode());
        JSONArray units = server.templates.tasks.get(0).getJSONObject("project_file").getJSONArray("scenes").getJSONObject(1).getJSONArray("units");
        // After the change, scene 1 holds q1 followed by r1 and r2; the video v1 is gone and every
        // unit left is an image.
        assertEquals(3, units.length());
        assertEquals("q1", units.getJSONObject(0).getString("value"));
        for (int i = 0; i < units.length(); i++) {
            assertEquals("image", units.getJSONObject(i).getString("type"));
        }
    }

    /** Logs in a VIP-info user (the upload manager keeps its local task copy under its id) and opens the editor on task tp1, kept by the stub server. */
    private com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity openTask(JSONArray ownMaterials) throws Exception {
        // The default theme has type "1" and six materials, res-a to res-f, in its dynamic scene.
        return openTask(ownMaterials, template(21, "Birthday", "1", "res-a", "res-b", "res-c", "res-d", "res-e", "res-f"));
    }

    private com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity openTask(JSONArray ownMaterials, JSONObject theme) throws Exception {
        logIn("tok-tp1");
        com.tortadex.lib_base.account.UserVipManager.getInstance().saveUserVipInfo(new com.google.gson.Gson().fromJson(
                new JSONObject().put("user", new JSONObject().put("uid", 7).put("nickname", "user7").put("api_token", "tok-tp1")).put("vip", new JSONObject().put("is_vip", false).put("task_limit_num", 2).put("material_limit_num", 20)).toString(), com.tortadex.lib_base.account.bean.UserVipInfo.class), false);
        // The task JSON carries the user's own materials under resources.userself.task, with empty
        // global and official lists.
        JSONObject json = new JSONObject().put("task_id", "tp1").put("theme_id", 21)
                .put("title", "Birthday").put("resolution", "3x4").put("status", 1)
                .put("project_file", theme.getJSONObject("project_file")).put("theme", theme)
                .put("resources", new JSONObject().put("userself", new JSONObject().put("task", ownMaterials).put("global", new JSONArray()))
                        .put("official", new JSONArray()));
        // The task is stored twice, as separate copies. server.tasks is keyed by "tp1", and the
        // saved project and resources are read from it. server.templates.tasks carries the token,
        // and the project saved by a delete is read from it.
        server.tasks.tasks.put("tp1", new JSONObject(json.toString()));
        server.templates.tasks.add(new JSONObject(json.toString()).put("token", "tok-tp1"));
        com.pelnemex.tortadex.viewmodel.livedata.TaskInfo task = com.pelnemex.tortadex.viewmodel.livedata.TaskInfo.fromJson(json);
        // taskStatusInfo 1 is passed along with the task bean. The page then loads the task from
        // the server during settle.
        com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity page = open(com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity.class,
                new Intent().putExtra("taskinfo", task).putExtra("taskStatusInfo", 1));
        settle();
        return page;
    }

    @Test
    public void templatePhotoLoadsTheTaskAndSavesTheProject() throws Exception {
        com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity page = openTask(new JSONArray());
        // the page shows its layout with the task's units in the grid
        androidx.recyclerview.widget.RecyclerView grid = page.findViewById(R.id.recycler_view);
        assertNotNull(grid);
        assertNotNull(grid.getAdapter());
        assertTrue(grid.getAdapter().getItemCount() > 0);
        assertNotNull(page.findViewById(R.id.tvp_input));

        // back with nothing changed: the project is saved to the server (save-json) and the page closes
        page.onBackPressed();
        settle();
        // The saved copy gains a page_version field and keeps all three scenes of the project.
        JSONObject stored = server.tasks.tasks.get("tp1");
        assertTrue(stored.has("page_version"));
        assertEquals(3, stored.getJSONObject("project_file").getJSONArray("scenes").length());
        assertTrue(page.isFinishing());
    }

    /** The task's JSON (what the editor hands on) keeps the user's materials: read back, the lookups find them. */
    @Test
    public void taskJsonKeepsTheMaterials() throws Exception {
        JSONObject theme = template(21, "Birthday", "1", "res-a");
        JSONObject material = new JSONObject().put("resource_id", "res-a").put("image_url", "https://cdn.example/a.jpg")
                .put("video_url", "https://cdn.example/a.mp4").put("duration", 4000);
        JSONObject json = new JSONObject().put("task_id", "tp1").put("theme_id", 21).put("project_file", theme.getJSONObject("project_file"))
                .put("resources", new JSONObject().put("userself", new JSONObject().put("task", new JSONArray().put(material))
                        .put("global", new JSONArray())).put("official", new JSONArray()));
        // The bean goes through fromJson, toJson and fromJson again, so the lookups below read the
        // re-serialised form.
        com.pelnemex.tortadex.viewmodel.livedata.TaskInfo task = com.pelnemex.tortadex.viewmodel.livedata.TaskInfo.fromJson(
                com.pelnemex.tortadex.viewmodel.livedata.TaskInfo.fromJson(json).toJson());
        // Looked up by resource id, the material yields its image URL, its video URL and its
        // duration of 4000.
        assertEquals("https://cdn.example/a.jpg", task.getTaskResource("res-a"));
        assertEquals("https://cdn.example/a.mp4", task.getTaskName("res-a"));
        assertEquals(4000, task.getTaskValue("res-a"));
    }

    /** The template's text units carry a constraint without a text_max_length: adding text still opens the text editor, at the default limit. */
    @Test
    public void templatePhotoAddsTextWhenTheTextConstraintHasNoLimits() throws Exception {
        JSONObject theme = template(21, "Birthday", "1", "res-a", "res-b", "res-c", "res-d", "res-e", "res-f");
        // Scenes 0 and 2 are the fixed title and end scenes, and their first unit is the text
        // unit. Each of these gets a constraint object with no fields.
        for (int i : new int[]{0, 2}) {
            theme.getJSONObject("project_file").getJSONArray("scenes").getJSONObject(i).getJSONArray("units").getJSONObject(0)
                    .put("constraints", new JSONArray().put(new JSONObject()));
        }
        com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity page = openTask(new JSONArray(), theme);
        // The VIP info, with a material limit of 20, is saved only after the page has opened and
        // before the add-text click.
        com.tortadex.lib_base.account.bean.VipInfo vip = new com.tortadex.lib_base.account.bean.VipInfo();
        vip.setMaterial_limit_num(20);
        VipManager.getInstance().saveVipInfo(vip, false);
        page.findViewById(R.id.tvp_addtext).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(com.pelnemex.tortadex.ui.activity.EditTextActivity.class.getName(), started.getComponent().getClassName());
        // The text editor receives the unit under "unit", with a maximum length of 20.
        assertEquals(20, started.<com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit>getParcelableExtra("unit").getMaxLength());
    }

    @Test
    public void deletingServerMaterialSavesTheProjectWithoutItAndDeletesTheResource() throws Exception {
        // res-b is one of the user's own materials on the server, so deleting it must also remove
        // it from the task's resources.
        com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity page = openTask(new JSONArray()
                .put(new JSONObject().put("resource_id", "res-b").put("type", "image")));
        androidx.recyclerview.widget.RecyclerView grid = page.findViewById(R.id.recycler_view);
        int count = grid.getAdapter().getItemCount();
        // The delete button switches the grid into selection mode before any item is tapped.
        page.findViewById(R.id.tvp_delete).performClick();
        // A 4000 px tall layout gives every grid position a holder, so positions 0 and 2 can both
        // be tapped.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // the fixed title unit cannot be selected; the material res-b can
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        page.findViewById(R.id.tvp_delete_all).performClick();
        // Deleting waits for the confirmation dialog, and its positive button runs both the
        // project save and the resource deletion.
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // the project saved on the server is the one without res-b, and the resource is gone from the task
        String saved = server.templates.tasks.get(0).getJSONObject("project_file").toString();
        assertTrue(saved.contains("res-a"));
        assertTrue(!saved.contains("res-b"));
        assertEquals(0, server.tasks.tasks.get("tp1").getJSONObject("resources").getJSONObject("userself").getJSONArray("task").length());
        // The grid ends with one item fewer than it had before the delete.
        assertEquals(count - 1, grid.getAdapter().getItemCount());
    }

    /** The old editor's music button opens module_edit's music album with the task; the task it returns sets the music label. */
    @Test
    public void templatePhotoMusicButtonOpensTheMusicAlbum() throws Exception {
        com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity page = openTask(new JSONArray());
        page.findViewById(R.id.tv_music_change).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(com.tortadex.module_edit.page.music.album.MusicAlbumActivity.class.getName(), started.getComponent().getClassName());
        com.tortadex.module_edit.page.music.album.MusicAlbumActivity album = open(com.tortadex.module_edit.page.music.album.MusicAlbumActivity.class, started);
        assertTrue(!album.isFinishing());
        // The music album gets the lib_base TaskInfo of task tp1 under "music_task_info".
        com.tortadex.lib_base.bean.task_bean.TaskInfo chosen = started.getParcelableExtra("music_task_info");
        assertEquals("tp1", chosen.getTask_id());
        com.tortadex.lib_base.bean.task_bean.CustomAudio audio = new com.tortadex.lib_base.bean.task_bean.CustomAudio();
        audio.setFilename("Sea.mp3");
        chosen.getProject_file().getAttrs().setAudio(audio);
        // The bean comes back with result code 6 under "taskinfo", and the page shows the file
        // name of its audio.
        shadowOf(page).receiveResult(started, 6, new Intent().putExtra("taskinfo", chosen));
        assertEquals("Sea.mp3", ((TextView) page.findViewById(R.id.tv_music_name)).getText().toString());
    }

    /** A material added in module_edit's picker comes back as its task bean: the page takes it and keeps its resource marks. */
    @Test
    public void templatePhotoTakesThePickedMaterialBack() throws Exception {
        // res-b is marked invalid with is_invalid 1. The final check is on that mark, after the
        // picker result comes back.
        com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity page = openTask(new JSONArray()
                .put(new JSONObject().put("resource_id", "res-b").put("type", "image").put("is_invalid", 1)));
        androidx.recyclerview.widget.RecyclerView grid = page.findViewById(R.id.recycler_view);
        int count = grid.getAdapter().getItemCount();
        // The material limit is saved before the input click, when the page decides whether to
        // open the picker.
        com.tortadex.lib_base.account.bean.VipInfo vip = new com.tortadex.lib_base.account.bean.VipInfo();
        vip.setMaterial_limit_num(20);
        VipManager.getInstance().saveVipInfo(vip, false);
        page.findViewById(R.id.tvp_input).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        com.tortadex.lib_base.bean.task_bean.TaskInfo picked = picker.getParcelableExtra("taskinfo");
        com.tortadex.lib_base.bean.unit_bean.ScenesUnit unit = new com.tortadex.lib_base.bean.unit_bean.ScenesUnit();
        unit.setType("image");
        unit.setValue("res-new");
        // One new image unit, res-new, is added to scene 1 of the bean the picker received,
        // standing in for the picker's own edit.
        picked.getProject_file().getScenes().get(1).units.add(unit);
        shadowOf(page).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent().putExtra("taskinfo", picked).putExtra("taskStatus", 1));

        // The grid is looked up again after the result, then the count is checked to be one
        // higher.
        grid = page.findViewById(R.id.recycler_view);
        assertEquals(count + 1, grid.getAdapter().getItemCount());
        // the invalid material res-b is still marked
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // Position 2 is still res-b, as in the delete test, and its unit's isEnabled flag is
        // asserted after the picked task is taken back.
        assertTrue(((com.pelnemex.tortadex.ui.adapter.MaterialAdapter.MaterialHolder) grid.findViewHolderForAdapterPosition(2)).itemBinding.getUnit().isEnabled);
    }
}
