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

/** Job of the old task editor (TemplatePhotoActivity) of com.pelnemex.tortadex, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class TemplatePhotoJobsTest {
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
        // ARouter keeps the first test's application between tests of one JVM: give it this one
        for (String cls : new String[]{"com.alibaba.android.arouter.launcher._ARouter",
                "com.alibaba.android.arouter.core.LogisticsCenter"}) {
            java.lang.reflect.Field context = Class.forName(cls).getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, main.getApplication());
        }
        LoginManager.getInstance().clearUserInfo();
        VipManager.getInstance().clearVipInfo();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Lets answers of the stub server (OkHttp threads) reach the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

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
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A template of the content API: a fixed title scene, a dynamic scene of the given image units (six
     * by default, at most ten) and a fixed end scene. Its resolutions are written as the make page reads
     * them (two digits, width then height).
     */
    private static JSONObject template(int id, String title, String type, String... materials) throws Exception {
        JSONObject text = new JSONObject().put("type", "text").put("value", "Title");
        JSONObject fixed = new JSONObject().put("is_fixed_unit_num", 1).put("min_unit_num", 1).put("max_unit_num", 1)
                .put("units", new JSONArray().put(text));
        JSONArray units = new JSONArray();
        for (String material : materials) {
            units.put(new JSONObject().put("type", "image").put("value", material));
        }
        JSONObject dynamic = new JSONObject().put("is_fixed_unit_num", 0).put("min_unit_num", 6).put("max_unit_num", 10)
                .put("units", units);
        JSONObject end = new JSONObject(fixed.toString());
        JSONObject project = new JSONObject().put("version", "1")
                .put("attrs", new JSONObject().put("type", type).put("opening", new JSONArray()).put("ending", new JSONArray())
                        .put("composition", new JSONObject()).put("default_audio", new JSONObject().put("title", "Song").put("url", "")))
                .put("scenes", new JSONArray().put(fixed).put(dynamic).put(end));
        return new JSONObject().put("theme_id", id).put("title", title).put("theme_type", type)
                .put("resolution", "34").put("support_resolution", new JSONArray().put("34").put("43"))
                .put("statistics", new JSONObject().put("image", 2).put("text", 2))
                .put("video_url", "").put("project_file", project);
    }

    /** Logs in a VIP-info user (the upload manager keeps its local task copy under its id) and opens the editor on task tp1, kept by the stub server. */
    private com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity openTask(JSONArray ownMaterials) throws Exception {
        logIn("tok-tp1");
        com.tortadex.lib_base.account.UserVipManager.getInstance().saveUserVipInfo(new com.google.gson.Gson().fromJson(
                new JSONObject().put("user", new JSONObject().put("uid", 7).put("nickname", "user7").put("api_token", "tok-tp1")).put("vip", new JSONObject().put("is_vip", false).put("task_limit_num", 2).put("material_limit_num", 20)).toString(), com.tortadex.lib_base.account.bean.UserVipInfo.class), false);
        JSONObject theme = template(21, "Birthday", "1", "res-a", "res-b", "res-c", "res-d", "res-e", "res-f");
        JSONObject json = new JSONObject().put("task_id", "tp1").put("theme_id", 21)
                .put("title", "Birthday").put("resolution", "34").put("status", 1)
                .put("project_file", theme.getJSONObject("project_file")).put("theme", theme)
                .put("resources", new JSONObject().put("userself", new JSONObject().put("task", ownMaterials).put("global", new JSONArray()))
                        .put("official", new JSONArray()));
        server.tasks.tasks.put("tp1", new JSONObject(json.toString()));
        server.templates.tasks.add(new JSONObject(json.toString()).put("token", "tok-tp1"));
        com.pelnemex.tortadex.viewmodel.livedata.TaskInfo task = com.pelnemex.tortadex.viewmodel.livedata.TaskInfo.fromJson(json);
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
        JSONObject stored = server.tasks.tasks.get("tp1");
        assertTrue(stored.has("page_version"));
        assertEquals(3, stored.getJSONObject("project_file").getJSONArray("scenes").length());
        assertTrue(page.isFinishing());
    }

    @Test
    public void deletingServerMaterialSavesTheProjectWithoutItAndDeletesTheResource() throws Exception {
        com.pelnemex.tortadex.ui.activity.TemplatePhotoActivity page = openTask(new JSONArray()
                .put(new JSONObject().put("resource_id", "res-b").put("type", "image")));
        androidx.recyclerview.widget.RecyclerView grid = page.findViewById(R.id.recycler_view);
        int count = grid.getAdapter().getItemCount();
        page.findViewById(R.id.tvp_delete).performClick();
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        // the fixed title unit cannot be selected; the material res-b can
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        page.findViewById(R.id.tvp_delete_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // the project saved on the server is the one without res-b, and the resource is gone from the task
        String saved = server.templates.tasks.get(0).getJSONObject("project_file").toString();
        assertTrue(saved.contains("res-a"));
        assertTrue(!saved.contains("res-b"));
        assertEquals(0, server.tasks.tasks.get("tp1").getJSONObject("resources").getJSONObject("userself").getJSONArray("task").length());
        assertEquals(count - 1, grid.getAdapter().getItemCount());
    }
}
