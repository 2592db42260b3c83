/*
 * Drives the template preview sheet inside a running MainActivity under Robolectric, with the stub
 * server answering its network calls. start() starts the server, builds the activity, logs out and
 * hooks media player creation and EventBus. Each test puts one template from template() into the
 * server, opens it with showSheet(), clicks views, then checks what the server recorded, which
 * activity was started, what the sheet shows and what state the player is in. Answers come back on
 * other threads, so settle() must run after any action that reaches the server and before the
 * assertions that depend on it.
 */
package com.pelnemex.tortadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.MainActivity;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.event.InterfaceRefreshEvent;
import com.pelnemex.tortadex.ui.activity.FullscreenActivity;
import com.pelnemex.tortadex.ui.fragment.TemplatePreviewDialogFragment;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.User;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
import com.tortadex.lib_base.bean.theme_bean.TemplateInfoBean;
import com.tortadex.module_edit.page.album.PhotoActivity;

import host.ShadowRouteClasses;
import host.StubServer;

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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The template preview sheet and the full-screen player it opens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class PreviewSheetJobsTest {
    /**
     * Preview URL put in every template; tests compare the player's data source against
     * DataSource.toDataSource of this string.
     */
    private static final String VIDEO = "https://cdn.example/themes/7/preview.mp4";

    private StubServer server;
    /**
     * shadowOf(main) records the activities the sheet starts, and its fragment manager hosts the
     * sheet.
     */
    private MainActivity main;
    /**
     * Set by showSheet(); stop() reads it to close the sheet left open by a test.
     */
    private TemplatePreviewDialogFragment sheet;
    /** The media players the app created, newest last. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Refresh status of each InterfaceRefreshEvent posted while this instance is registered, in
     * arrival order.
     */
    private final List<Integer> refreshEvents = new ArrayList<>();

    /**
     * The create listener and media info provider are installed before any test opens the sheet,
     * so the sheet's player is captured in players and prepares with a 10 s duration.
     */
    @Before
    public void start() throws Exception {
        server = StubServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Each test begins logged out; makingNeedsLoginAndAWorkingServer depends on this for its
        // first click.
        LoginManager.getInstance().clearUserInfo();
        // every source plays 10 s, prepared at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // EventBus.register requires at least one @Subscribe method on this class, which onRefresh
        // provides.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // The default EventBus is process-wide, so an instance left registered would keep
        // receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
        // the sheet is one shared instance: leave it closed for the next test
        if (sheet != null && sheet.isAdded()) {
            sheet.dismissAllowingStateLoss();
            // Runs the dismiss transaction now, before the server goes away.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // makingNeedsLoginAndAWorkingServer stops its server mid-test and starts a new one, so a
        // running server is stopped here.
        server.stop();
    }

    @Subscribe
    public void onRefresh(InterfaceRefreshEvent event) {
        refreshEvents.add(event.getRefreshStatus());
    }

    /** Lets answers of the stub server (OkHttp threads) reach the main looper. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** A template of the content API with one image scene, made in landscape or portrait. */
    private static JSONObject template(int id, String title, String type) throws Exception {
        JSONObject unit = new JSONObject().put("type", "image").put("id", "u1");
        JSONObject scene = new JSONObject().put("units", new JSONArray().put(unit)).put("is_fixed_unit_num", 0);
        return new JSONObject().put("theme_id", id).put("title", title).put("theme_type", type)
                .put("resolution", "16x9").put("support_resolution", new JSONArray().put("16x9").put("9x16")).put("is_free", 1)
                .put("preview_resolution", new JSONObject()).put("statistics", new JSONObject().put("image", 1))
                .put("best_resolution", new JSONObject().put("android", "16x9"))
                .put("video_url", VIDEO).put("cover_url", "https://cdn.example/themes/7/cover.jpg")
                .put("project_file", new JSONObject().put("scenes", new JSONArray().put(scene)));
    }

    /**
     * The same token serves as both API tokens; the server records it with the task, so "tok-1"
     * shows up in the task the first test reads.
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

    /** Opens the sheet over the running app as its newInstance says. */
    private View showSheet(JSONObject theme, int makeLocation) throws Exception {
        sheet = TemplatePreviewDialogFragment.newInstance(com.pelnemex.tortadex.bean.TemplateInfoBean.JsonToModels(theme), makeLocation);
        sheet.show(main.getSupportFragmentManager(), "template_preview");
        settle();
        return sheet.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child order; returns the first ListView found, or null when the tree
     * contains none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sheetShowsTheTemplateAndMakesTheTaskThenOpensThePicker() throws Exception {
        server.templates.templates.add(template(7, "Holiday", "quick")
                .put("scene_detail", new JSONArray().put(new JSONObject().put("scene", "birthday"))));
        logIn("tok-1");
        View root = showSheet(server.templates.templates.get(0), 3);
        assertEquals("Holiday", text(root, R.id.tv_template_name));
        assertEquals(main.getString(R.string.template_quick_types), text(root, R.id.tv_sp_type));
        assertEquals("16:9 " + main.getString(R.string.horizontal_screnn), text(root, R.id.tv_choice_show));
        // the preview plays in the sheet
        assertEquals(DataSource.toDataSource(VIDEO), players.get(players.size() - 1).getDataSource());

        // the user picks the portrait ratio, then makes the video
        root.findViewById(R.id.tv_choice_show).performClick();
        // The ratio chooser is the newest dialog; its list is found inside the dialog's window.
        ListView ratios = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 1 and id 1: with the template's order this is 9x16.
        ratios.performItemClick(ratios, 1, 1);
        assertEquals("9:16 " + main.getString(R.string.vertical_screen), text(root, R.id.tv_choice_show));
        root.findViewById(R.id.tv_make_free).performClick();
        settle();

        // Exactly one task is recorded for one click, and it carries the chosen 9x16 rather than
        // the template's default 16x9.
        assertEquals(1, server.templates.tasks.size());
        JSONObject task = server.templates.tasks.get(0);
        assertEquals(7, task.getInt("theme_id"));
        assertEquals("tok-1", task.getString("token"));
        assertEquals("9x16", task.getString("resolution"));
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker must be started for a result with exactly this request code.
        assertEquals(0x65, picker.requestCode);
        assertEquals("t1", ((TaskInfo) picker.intent.getParcelableExtra("taskinfo")).getTask_id());
        assertEquals(7, ((TemplateInfoBean) picker.intent.getParcelableExtra("templateinfo")).getTheme_id());
        // the template as the picker gets it across processes keeps its scene details
        android.os.Parcel parcel = android.os.Parcel.obtain();
        ((TemplateInfoBean) picker.intent.getParcelableExtra("templateinfo")).writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what was just written.
        parcel.setDataPosition(0);
        assertEquals("birthday", TemplateInfoBean.CREATOR.createFromParcel(parcel).getScene_detail().get(0).getScene());
        assertEquals(3, picker.intent.getIntExtra("makeLocation", 0));
        assertTrue(picker.intent.getBooleanExtra("newTask", false));
        // The sheet closes once the picker is started.
        assertFalse(sheet.isAdded());
    }

    @Test
    public void fullScreenPlayerGoesOnWithTheTemplateVideo() throws Exception {
        server.templates.templates.add(template(7, "Holiday", "normal"));
        View root = showSheet(server.templates.templates.get(0), 1);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // buffering comes and goes: the spinner hides again and stops turning
        player.invokeInfoListener(android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        player.invokeInfoListener(android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        View spinner = root.findViewById(R.id.cover_player_loading_view_two_ball);
        assertEquals(View.GONE, spinner.getVisibility());
        // Clears the flag so that only invalidations during the next 200 ms are counted; a spinner
        // still animating would invalidate itself in that window.
        shadowOf(spinner).clearWasInvalidated();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertFalse(shadowOf(spinner).wasInvalidated());

        // the cover's full-screen button
        root.findViewById(R.id.iv_full_screen).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullscreenActivity.class.getName(), intent.getComponent().getClassName());
        // Building the activity from the recorded intent stands for the system launching it.
        FullscreenActivity full = Robolectric.buildActivity(FullscreenActivity.class, intent).setup().get();
        settle();

        // the same player, moved out of the sheet into the full-screen page, still plays the template
        ViewGroup container = full.findViewById(R.id.video_container);
        // The player view leaves the sheet's container and lands in the full-screen one, and no
        // new player is created: the newest in players is still the same one.
        assertEquals(1, container.getChildCount());
        assertEquals(0, ((ViewGroup) root.findViewById(R.id.video_container)).getChildCount());
        assertSame(player, players.get(players.size() - 1));
        assertEquals(DataSource.toDataSource(VIDEO), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void fullScreenPlayerComesBackAsTheUserLeftIt() throws Exception {
        server.templates.templates.add(template(7, "Holiday", "normal"));
        View root = showSheet(server.templates.templates.get(0), 1);
        root.findViewById(R.id.iv_full_screen).performClick();
        org.robolectric.android.controller.ActivityController<FullscreenActivity> full =
                Robolectric.buildActivity(FullscreenActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        com.pelnemex.tortadex.ui.widget.player.VideoPlayer video = com.pelnemex.tortadex.ui.widget.player.VideoPlayer.getPlayer(main);

        // the page goes to the background while the video plays and comes back: it plays on
        full.pause().resume();
        settle();
        assertTrue(video.isPlaying());
        // the user pauses the video, the page goes to the background and comes back: it stays paused
        video.pause();
        full.pause().resume();
        settle();
        assertFalse(video.isPlaying());
    }

    @Test
    public void makingNeedsLoginAndAWorkingServer() throws Exception {
        server.templates.templates.add(template(7, "Holiday", "normal"));
        View root = showSheet(server.templates.templates.get(0), 1);

        // logged out: the login page opens and nothing is made
        root.findViewById(R.id.tv_make_free).performClick();
        settle();
        // The login page must open and the unlogged toast must show, while the server records no
        // task.
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(main.getString(R.string.make_template_unlogin), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.templates.tasks.size());

        // logged in but the server is gone: an error toast, no picker
        logIn("tok-2");
        // Stopping the server while logged in makes the make request fail.
        server.stop();
        root.findViewById(R.id.tv_make_free).performClick();
        settle();
        assertEquals(main.getString(R.string.current_no_exception), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // On failure the sheet stays open and no picker is started.
        assertTrue(sheet.isAdded());
        // Replaces the stopped server so stop() in the teardown has a running one to shut down.
        server = StubServer.start();
    }

    @Test
    public void pastTheVideoLimitTheSheetOffersTheWorksInstead() throws Exception {
        server.templates.templates.add(template(7, "Holiday", "normal"));
        // With a limit of 2 and two tasks already held under "tok-3", the user is at the limit
        // before clicking.
        server.templates.videoLimit = 2;
        server.templates.tasks.add(new JSONObject().put("task_id", "old1").put("token", "tok-3"));
        server.templates.tasks.add(new JSONObject().put("task_id", "old2").put("token", "tok-3"));
        logIn("tok-3");
        View root = showSheet(server.templates.templates.get(0), 1);

        root.findViewById(R.id.tv_make_free).performClick();
        settle();
        // The count stays 2, so the click made no task.
        assertEquals(2, server.templates.tasks.size());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The limit value fills the format placeholder of the dialog message as the string "2".
        assertEquals(String.format(main.getString(R.string.template_preview_video_limit), "2"),
                shadowOf(dialog).getMessage().toString());

        // "delete a video" closes the sheet and goes home to the works
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(sheet.isAdded());
        // Exactly one refresh event, with status 13.
        assertEquals(List.of(13), refreshEvents);
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(com.tortadex.module_main.page.main.MainActivity.class.getName(), home.getComponent().getClassName());
        // The main page is opened with state 2.
        assertEquals(2, home.getIntExtra("state", 0));
    }

    @Test
    public void aResolutionThatIsNoSizeIsNotOfferedAndThePickedRatioIsMade() throws Exception {
        // "hd" is put first and is not a width x height value.
        JSONObject theme = template(7, "Holiday", "quick").put("support_resolution", new JSONArray().put("hd").put("16x9").put("9x16"));
        server.templates.templates.add(theme);
        logIn("tok-1");
        View root = showSheet(theme, 3);
        root.findViewById(R.id.tv_choice_show).performClick();
        ListView ratios = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Index 1 still yields 9x16 because the entry without a size is left out of the list, as
        // the asserted resolution shows.
        ratios.performItemClick(ratios, 1, 1);
        root.findViewById(R.id.tv_make_free).performClick();
        settle();
        assertEquals("9x16", server.templates.tasks.get(0).getString("resolution"));
    }
}
