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
        Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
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
     * A template of the content API: a fixed title scene, a dynamic scene of two image units (six by
     * default, at most ten) and a fixed end scene. Its resolutions are written as the make page reads
     * them (two digits, width then height).
     */
    private static JSONObject template(int id, String title, String type) throws Exception {
        JSONObject text = new JSONObject().put("type", "text").put("value", "Title");
        JSONObject fixed = new JSONObject().put("is_fixed_unit_num", 1).put("min_unit_num", 1).put("max_unit_num", 1)
                .put("units", new JSONArray().put(text));
        JSONArray units = new JSONArray();
        units.put(new JSONObject().put("type", "image").put("value", "r1"));
        units.put(new JSONObject().put("type", "image").put("value", "r2"));
        JSONObject dynamic = new JSONObject().put("is_fixed_unit_num", 0).put("min_unit_num", 6).put("max_unit_num", 10)
                .put("units", units);
        JSONObject end = new JSONObject(fixed.toString());
        JSONObject project = new JSONObject().put("version", "1")
                .put("attrs", new JSONObject().put("type", type))
                .put("scenes", new JSONArray().put(fixed).put(dynamic).put(end));
        return new JSONObject().put("theme_id", id).put("title", title).put("theme_type", type)
                .put("resolution", "34").put("support_resolution", new JSONArray().put("34").put("43"))
                .put("statistics", new JSONObject().put("image", 2).put("text", 2))
                .put("video_url", "").put("project_file", project);
    }

    private static AlertDialog latestAlert() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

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
        return open(MakeTemplateActivity.class, new Intent().putExtra("templateinfo", TemplateInfoBean.JsonToModels(theme)));
    }

    @Test
    public void makeTemplateCreatesTheTaskAndOpensThePicker() throws Exception {
        JSONObject theme = template(11, "Birthday", "dynamic");
        server.templates.templates.add(theme);
        logIn("tok-m1");
        MakeTemplateActivity make = openMake(theme);
        assertEquals("Birthday", ((TextView) make.findViewById(R.id.tv_title)).getText().toString());

        // the user picks the second ratio, 4:3
        make.findViewById(R.id.tv_choice_show).performClick();
        android.widget.ListView ratios = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(2, ratios.getAdapter().getCount());
        ratios.performItemClick(ratios, 1, 1);
        make.findViewById(R.id.tv_make_free).performClick();
        settle();
        assertEquals(1, server.templates.tasks.size());
        JSONObject task = server.templates.tasks.get(0);
        assertEquals(11, task.getInt("theme_id"));
        assertEquals("43", task.getString("resolution"));
        assertEquals("tok-m1", task.getString("token"));

        Intent landing = shadowOf(make).getNextStartedActivity();
        assertEquals(InputResourceActivity.class.getName(), landing.getComponent().getClassName());
        InputResourceActivity input = open(InputResourceActivity.class, landing);
        // the count that the dynamic scene asks for (this bean version's default count: one)
        assertEquals("Add 1 photos or videos", ((TextView) input.findViewById(R.id.photo_count_text)).getText().toString());
        input.findViewById(R.id.iv_input_files).performClick();
        Intent picker = shadowOf(input).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        com.tortadex.lib_base.bean.task_bean.TaskInfo handed = picker.getParcelableExtra("taskinfo");
        assertEquals("t1", handed.getTask_id());
        assertEquals(11, handed.getTheme_id());
        assertEquals("dynamic", handed.getTheme().getTheme_type());
        assertEquals(3, handed.getProject_file().getScenes().size());
    }
}
