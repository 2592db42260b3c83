/*
 * Robolectric tests drive the app's native activities against a local stub server and check the
 * screens, the intents they start and the requests the server records. Each test seeds the
 * server's templates, prices, coins or limits, opens an activity through open, then calls settle
 * so answers from background threads reach the main looper before it asserts. Login and VIP state
 * live in process-wide singletons, so start clears them before every test, and logIn or
 * saveVipInfo set them inside a test. Small helpers find a dialog's list, press a dialog's
 * positive button and read a TextView's text.
 */
package com.pelnemex.tortadex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.pelnemex.tortadex.MainActivity;
import com.pelnemex.tortadex.R;
import com.pelnemex.tortadex.bean.TemplateInfoBean;
import com.pelnemex.tortadex.manager.SearchHistoryManager;
import com.pelnemex.tortadex.ui.activity.EditTextActivity;
import com.pelnemex.tortadex.ui.activity.FeedbackActivity;
import com.pelnemex.tortadex.ui.activity.MyPrivilegeActivity;
import com.pelnemex.tortadex.ui.activity.PriorityTimesActivity;
import com.pelnemex.tortadex.viewmodel.livedata.ScenesUnit;
import com.tortadex.lib_base.widgt.LimitScrollEditText;
import com.pelnemex.tortadex.ui.activity.SettingActivity;
import com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity;
import com.pelnemex.tortadex.ui.activity.TopupResultActivity;
import com.pelnemex.tortadex.viewmodel.livedata.CoinProductInfo;
import com.tortadex.lib_base.account.bean.User;
import com.tortadex.module_main.page.web.WebViewActivity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import org.robolectric.shadows.ShadowAlertDialog;
import com.pelnemex.tortadex.ui.activity.TemplateSearchActivity;
import com.pelnemex.tortadex.ui.activity.TemplateSearchResultActivity;
import com.pelnemex.tortadex.ui.model.TemplateCache;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.VipManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.lib_base.account.bean.VipInfo;
import com.tortadex.lib_base.bean.task_bean.TaskInfo;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs of the native screens of com.pelnemex.tortadex (the older native UI), against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class NativeUiJobsTest {
    /**
     * A new server is started for every test, so the requests, tasks, purchases and feedback it
     * records belong to that test alone.
     */
    private StubServer server;
    /**
     * Built for every test, but only the feedback test uses it directly, to reach its Flutter
     * engine.
     */
    private MainActivity main;

    @Before
    public void start() throws Exception {
        // Started before MainActivity is set up, so the server is already running when the
        // activity starts.
        server = StubServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Creates the androidx.startup provider, which runs the initializers registered for the
        // app.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Cleared after MainActivity is set up, so each test begins logged out and without VIP
        // info whatever the activity or an earlier test stored in these singletons.
        LoginManager.getInstance().clearUserInfo();
        VipManager.getInstance().clearVipInfo();
    }

    @After
    public void stop() {
        // Stopped after every test so the next start gets its own server.
        server.stop();
    }

    /** Lets answers of the stub server (OkHttp threads) reach the main looper. */
    private static void settle() throws InterruptedException {
        // Thirty rounds of idling the main looper, each followed by a 40 ms sleep, give background
        // answers about 1.2 s to arrive; a later reply is missed, which is why the feedback test
        // calls settle again in a loop.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** A template of the content API with one image scene. */
    private static JSONObject template(int id, String title) throws Exception {
        // The template's only scene holds this single image unit, and is_fixed_unit_num is 0.
        JSONObject unit = new JSONObject().put("type", "image").put("id", "u1");
        JSONObject scene = new JSONObject().put("units", new JSONArray().put(unit)).put("is_fixed_unit_num", 0);
        // The template takes its id and title from the arguments, is free (is_free 1), defaults to
        // 16:9, supports 16:9 and 9:16, has previews keyed 16x9 and 9x16, and its statistics count
        // one image.
        return new JSONObject().put("theme_id", id).put("title", title).put("theme_type", "normal")
                .put("resolution", "16:9").put("support_resolution", new JSONArray().put("16:9").put("9:16")).put("is_free", 1)
                .put("preview_resolution", new JSONObject().put("16x9", new JSONObject().put("video_url", "")).put("9x16", new JSONObject().put("video_url", "")))
                .put("statistics", new JSONObject().put("image", 1)).put("best_resolution", new JSONObject().put("android", "16:9")).put("video_url", "")
                .put("project_file", new JSONObject().put("scenes", new JSONArray().put(scene)));
    }

    private static void logIn(String token) {
        // Both token fields get the same value, and the user id is "id-" plus the token, so tests
        // can find "id-tok-3" on a page or "id-tok-6" in a feedback description.
        UserInfo user = new UserInfo();
        user.setAs_api_token(token);
        user.setApi_token(token);
        User account = new User();
        account.setUser_id("id-" + token);
        user.setUser(account);
        // Stored in the LoginManager singleton; start clears it again before the next test.
        LoginManager.getInstance().saveUserInfo(user, false);
    }

    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned, so its views exist when the test reads them.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    @Test
    public void searchTemplatesShowsHotWordsKeepsHistoryAndListsResults() throws Exception {
        // Two templates and two hot words; the search page must list both words in rv_hot.
        server.templates.templates.add(template(1, "Birthday party"));
        server.templates.templates.add(template(2, "Wedding day"));
        server.templates.searchWords.add("birthday");
        server.templates.searchWords.add("travel");

        TemplateSearchActivity search = open(TemplateSearchActivity.class, new Intent());
        settle();
        RecyclerView hot = search.findViewById(R.id.rv_hot);
        assertEquals(2, hot.getAdapter().getItemCount());

        SearchView searchView = search.findViewById(R.id.search_view);
        // Passing true submits the query as pressing search would, so the page should start the
        // result page and add the keyword to its history.
        searchView.setQuery("birthday", true);
        // Pops the intent the search page recorded when the query was submitted.
        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(TemplateSearchResultActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("birthday", started.getStringExtra("search_key"));
        assertTrue(SearchHistoryManager.getInstance(search).getHistories().contains("birthday"));

        // The recorded intent is reused to open the result page, so it carries the same search_key
        // extra.
        TemplateSearchResultActivity result = open(TemplateSearchResultActivity.class, started);
        settle();
        RecyclerView list = result.findViewById(R.id.recycler_view);
        // the one matching template and the "no more" footer of a short page
        assertEquals(2, list.getAdapter().getItemCount());
        // Shows the result page fetched its list from the themes endpoint of the stub server.
        assertTrue(server.requests.contains("GET /tortadex/themes"));
    }

    /** A keyword that matches no template shows the no-data text. */
    @Test
    public void anUnmatchedSearchShowsTheNoDataText() throws Exception {
        server.templates.templates.add(template(1, "Birthday party"));
        // "zebra" matches the title of no seeded template, so the page should show its no-data
        // state.
        TemplateSearchResultActivity result = open(TemplateSearchResultActivity.class, new Intent().putExtra("search_key", "zebra"));
        settle();
        // The no-data text lives inside the page_load_layout view.
        TextView noData = result.findViewById(R.id.page_load_layout).findViewById(R.id.tv_nodata);
        assertEquals(result.getString(R.string.template_no_data_info), noData.getText().toString());
    }

    /** A template without support_resolution or statistics is still listed. */
    @Test
    public void aTemplateWithoutResolutionsOrStatisticsIsListed() throws Exception {
        // Starts from the usual template and then removes two keys; parsing must still yield a
        // listed template.
        JSONObject bare = template(3, "Picnic");
        bare.remove("support_resolution");
        bare.remove("statistics");
        server.templates.templates.add(bare);
        TemplateSearchResultActivity result = open(TemplateSearchResultActivity.class, new Intent().putExtra("search_key", "picnic"));
        settle();
        // Two items, as in the search test: the matching template and the footer.
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /**
     * The parsed template is stored in the TemplateCache singleton as its only entry, and the
     * intent points the preview at position 0.
     */
    private TemplatePreviewActivity openPreview(JSONObject theme) {
        List<TemplateInfoBean> list = new ArrayList<>();
        list.add(TemplateInfoBean.JsonToModels(theme));
        TemplateCache.getInstance().setTemplates(list);
        Intent intent = new Intent().putExtra("listPosition", 0).putExtra("sourcePage", "searchResult");
        return open(TemplatePreviewActivity.class, intent);
    }

    @Test
    public void anEditorsCloseRequestClosesTheSearchResultAndThePreviewOnce() throws Exception {
        JSONObject theme = template(1, "Birthday party");
        server.templates.templates.add(theme);
        // The result page and the preview are open at once, as when the preview is reached from
        // the search results.
        TemplateSearchResultActivity result = open(TemplateSearchResultActivity.class, new Intent().putExtra("search_key", "birthday"));
        TemplatePreviewActivity preview = openPreview(theme);
        settle();
        // the result page passes CloseEvent on as PreCloseEvent, and the preview passes that back as CloseEvent
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.tortadex.library_base.event.CloseEvent(true, 1, "1"));
        // Both pages must be finishing after the single post above.
        assertTrue(result.isFinishing());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void previewMakesAVideoTaskAfterTheLoginGate() throws Exception {
        JSONObject theme = template(7, "Holiday");
        server.templates.templates.add(theme);
        TemplatePreviewActivity preview = openPreview(theme);
        settle();
        RecyclerView pages = preview.findViewById(R.id.recycler_view);
        // Returns null unless the page is laid out; setup and settle above give the RecyclerView
        // its layout.
        View page = pages.getLayoutManager().findViewByPosition(0);
        assertNotNull(page);

        // logged out: the login page opens and nothing is created
        page.findViewById(R.id.iv_add_material).performClick();
        settle();
        // The next started activity is the login page, not the photo picker.
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
        // No task reached the server while logged out.
        assertEquals(0, server.templates.tasks.size());

        // Logging in only now lets the same page pass the login gate on the next click.
        logIn("tok-1");
        // the user picks the vertical ratio in the resolution dialog
        page.findViewById(R.id.rl_select_ratio).performClick();
        // The dialog opened by the ratio click is the most recently shown one.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's list is found by walking its decor view.
        android.widget.ListView ratios = findList(dialog.getWindow().getDecorView());
        // One entry for each of the two ratios in support_resolution.
        assertEquals(2, ratios.getAdapter().getCount());
        // The menu order is not assumed: if the first item is "9:16" its index is 0, else 1; for
        // items ["16:9", "9:16"] vertical is 1.
        int vertical = "9:16".equals(((com.flyco.dialog.entity.DialogMenuItem) ratios.getAdapter().getItem(0)).mOperName) ? 0 : 1;
        // Position and id are both the chosen index.
        ratios.performItemClick(ratios, vertical, vertical);
        settle();
        page.findViewById(R.id.iv_add_material).performClick();
        settle();
        // Exactly one task is made, for theme 7 with the user's token.
        assertEquals(1, server.templates.tasks.size());
        assertEquals(7, server.templates.tasks.get(0).getInt("theme_id"));
        assertEquals("tok-1", server.templates.tasks.get(0).getString("token"));
        // The chosen ratio is sent with an x, as in the preview_resolution keys.
        assertEquals("9x16", server.templates.tasks.get(0).getString("resolution"));
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        // The picker receives the task the stub server answered with, marked as a new task.
        TaskInfo task = picker.getParcelableExtra("taskinfo");
        assertEquals("t1", task.getTask_id());
        assertTrue(picker.getBooleanExtra("newTask", false));
    }

    @Test
    public void previewRefusesPastTheVideoLimit() throws Exception {
        JSONObject theme = template(8, "Travel");
        server.templates.templates.add(theme);
        // A limit of 0 means any new video is past the limit.
        server.templates.videoLimit = 0;
        // Logged in, so the login gate is passed and the limit check is what stops the click.
        logIn("tok-2");
        TemplatePreviewActivity preview = openPreview(theme);
        settle();
        View page = ((RecyclerView) preview.findViewById(R.id.recycler_view)).getLayoutManager().findViewByPosition(0);

        // a free user is offered VIP through the privilege dialog
        page.findViewById(R.id.iv_add_material).performClick();
        settle();
        // The privilege dialog is shown as a fragment under this tag.
        assertNotNull(preview.getSupportFragmentManager().findFragmentByTag("PrivilegeDialog"));

        // a VIP gets the video-limit dialog; no task is made either way
        VipInfo vip = new VipInfo();
        vip.setIs_vip(true);
        VipManager.getInstance().saveVipInfo(vip, false);
        page.findViewById(R.id.iv_add_material).performClick();
        settle();
        // The latest dialog, shown by the second click, is the video-limit dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.templates.tasks.size());
        // Null: neither click started the photo picker or any other page.
        assertNull(shadowOf(preview).getNextStartedActivity());
    }

    private static void confirmLatestDialog() throws InterruptedException {
        // The latest dialog must be an AlertDialog, or the cast throws; settle then lets any
        // request started by the button finish.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Depth-first search returning the first ListView found, checking a view before its children
     * and children in order; null when the tree holds none.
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

    private static String text(android.app.Activity activity, int id) {
        // The view under id must be a TextView, or the cast throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsLogOutClearsTheAccount() throws Exception {
        logIn("tok-3");
        SettingActivity settings = open(SettingActivity.class, new Intent());
        // The page shows the user id that logIn built from the token.
        assertTrue(text(settings, R.id.uid_text).contains("id-tok-3"));

        settings.findViewById(R.id.tv_log_out).performClick();
        // Log-out asks first; this presses the dialog's confirm button.
        confirmLatestDialog();
        // The account is gone from LoginManager after confirming.
        assertTrue(!LoginManager.getInstance().isLogon());
        // The page switches to offering a log-in.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_log_in).getVisibility());
        // the page never removes its observer from the (static) LoginManager: keep it out of later tests
        LoginManager.getInstance().deleteObservers();
    }

    @Test
    public void priorityTimesBuysATierWithCoinsAndRefusesWithoutEnough() throws Exception {
        // Three tiers: 2 for 20 coins, 5 for 45 and 10 for 80; the user holds 50 coins.
        JSONArray tiers = new JSONArray();
        tiers.put(new JSONObject().put("type", "2").put("coin_price", 20));
        tiers.put(new JSONObject().put("type", "5").put("coin_price", 45));
        tiers.put(new JSONObject().put("type", "10").put("coin_price", 80));
        server.templates.servicePrices.put("priority_make_num", tiers);
        server.templates.coins.put("tok-4", 50);
        logIn("tok-4");
        // the prices are held from an earlier visit; the page shows those it holds
        com.pelnemex.tortadex.ui.util.ServicePriceManager.getInstance().getServicePrice();
        settle();

        // The type extra selects which service's tiers the page shows.
        PriorityTimesActivity page = open(PriorityTimesActivity.class, new Intent().putExtra("type", "priority_make_num"));
        settle();
        // The second slot shows the 5-times tier with its price of 45.
        assertEquals("+5", text(page, R.id.type_text_2));
        assertEquals("45", text(page, R.id.price_text_2));

        page.findViewById(R.id.btn_buy_2).performClick();
        // Buying is confirmed in a dialog before the purchase request is sent.
        confirmLatestDialog();
        // The server records one purchase as token, service and count.
        assertEquals(List.of("tok-4 priority_make_num 5"), server.templates.purchases);
        // 50 coins less 45 for the tier leave 5.
        assertEquals(5, (int) server.templates.coins.get("tok-4"));

        // 80 coins for the third tier: refused, and the dialog offers the top-up
        page.findViewById(R.id.btn_buy_3).performClick();
        confirmLatestDialog();
        // Still one purchase: 80 exceeds the 5 coins left, so none was recorded.
        assertEquals(1, server.templates.purchases.size());
        assertEquals(page.getString(R.string.priority_times_buy_failed),
                shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void topupResultOpensTheCheckoutAndTurnsPaidWhenTheBalanceRises() throws Exception {
        logIn("tok-5");
        // The identity token is set after login; the checkout URL must contain it.
        LoginManager.getInstance().getUserInfo().setIdentity_token("id-5");
        CoinProductInfo product = new CoinProductInfo();
        product.setBuyUrl("https://pay.example/buy?product=coins100");
        // The product's buy URL already has a query string.
        TopupResultActivity page = open(TopupResultActivity.class, new Intent().putExtra("CoinProductInfo", product));
        Intent checkout = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), checkout.getComponent().getClassName());
        String url = checkout.getStringExtra("EXTRA_LINK_URL");
        // The page appends its own parameters with "&" because the URL already holds "?".
        assertTrue(url, url.startsWith("https://pay.example/buy?product=coins100&app-version="));
        assertTrue(url, url.contains("id-5"));
        // Before the balance changes the page shows the failure text.
        assertEquals(page.getString(R.string.purchase_failed), text(page, R.id.result_text));

        VipInfo vip = new VipInfo();
        vip.setMv_coin(100);
        // Raising the coin balance, and settle afterwards, must be enough for the page to turn to
        // the success text.
        VipManager.getInstance().saveVipInfo(vip, true);
        settle();
        assertEquals(page.getString(R.string.purchase_success), text(page, R.id.result_text));
    }

    @Test
    public void editTextReturnsTheEditedTextUnit() throws Exception {
        ScenesUnit unit = new ScenesUnit();
        unit.setType("text");
        unit.setValue("Hello");
        // A 20-character limit; the new text below has 14, so it fits.
        EditTextActivity page = open(EditTextActivity.class, new Intent().putExtra("unit", unit).putExtra("textMaxLength", 20));
        LimitScrollEditText input = page.findViewById(R.id.text_input);
        input.getContent().setText("Happy birthday");
        // The confirm button returns the edited unit and closes the page.
        page.findViewById(R.id.ibt_editT_sure).performClick();

        // The page sets result code 1 with the unit as its result.
        assertEquals(1, shadowOf(page).getResultCode());
        ScenesUnit edited = shadowOf(page).getResultIntent().getParcelableExtra("unit");
        assertEquals("Happy birthday", edited.value);
        // A non-empty text leaves the unit's empty flag false.
        assertTrue(!edited.empty);
        assertTrue(page.isFinishing());
    }

    @Test
    public void editTextWithoutALimitShowsTheHintAndTakesText() throws Exception {
        ScenesUnit unit = new ScenesUnit();
        unit.setType("text");
        // No textMaxLength extra is given, so the page runs without a limit.
        EditTextActivity page = open(EditTextActivity.class, new Intent().putExtra("unit", unit));
        LimitScrollEditText input = page.findViewById(R.id.text_input);
        // The hint asks for text.
        assertEquals(page.getString(R.string.please_input_text), String.valueOf(input.getContent().getHint()));
        input.getContent().setText("Happy birthday");
        assertEquals("Happy birthday", input.getContent().getText().toString());
    }

    @Test
    public void feedbackSendsTheUsersMessageAndRefusesABadEmail() throws Exception {
        // the user agreed to the privacy terms: the deferred init sets up storage (the log folder)
        main.getFlutterEngine().getDartExecutor().dartInvokeMethod("tortaDex_flutter", "initAfterPermission", null, null);
        settle();
        // the app's log folder holds a log file, which goes with the message
        java.io.File logs = new java.io.File(com.tortadex.lib_base.util.StorageUtil.LOG_DIR);
        // The folder may not exist yet, so it is made before the log file is written.
        logs.mkdirs();
        java.nio.file.Files.write(new java.io.File(logs, "app.log").toPath(), "started".getBytes());
        logIn("tok-6");
        FeedbackActivity page = open(FeedbackActivity.class, new Intent());
        ((TextView) page.findViewById(R.id.content_input)).setText("Export is slow");
        ((TextView) page.findViewById(R.id.email_input)).setText("no-at-sign");
        page.findViewById(R.id.right_button).performClick();
        settle();
        // Nothing reached the server for the bad address.
        assertEquals(0, server.support.feedback.size());

        ((TextView) page.findViewById(R.id.email_input)).setText("user@mail.example");
        page.findViewById(R.id.right_button).performClick();
        // Polls: the loop stops as soon as the server holds a feedback, or after 50 more rounds,
        // so the assertion below fails instead of hanging.
        for (int i = 0; i < 50 && server.support.feedback.isEmpty(); i++) {
            settle();
        }
        assertEquals(1, server.support.feedback.size());
        org.json.JSONObject sent = server.support.feedback.get(0);
        assertEquals("user@mail.example", sent.getString("contact"));
        // The description holds the user id directly followed by the message, here "id-tok-6" then
        // "Export is slow".
        assertTrue(sent.toString(), sent.getString("description").contains("id-tok-6Export is slow"));
        // the zip uploaded with it holds the log file
        List<String> zipped = new ArrayList<>();
        // Every object stored by the stub's OSS is opened as a zip and its entry names collected.
        for (host.OssApi.StoredObject object : server.oss.objects.values()) {
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(object.data));
            for (java.util.zip.ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                zipped.add(entry.getName());
            }
        }
        // The entry is named after the log folder, then a slash, then the file name.
        assertTrue(zipped.toString(), zipped.contains(logs.getName() + "/app.log"));
    }

    @Test
    public void myPrivilegesShowTheUsersLimits() {
        logIn("tok-7");
        VipInfo vip = new VipInfo();
        vip.setMaterial_limit_num(300);
        vip.setVideo_limit_num(20);
        vip.setTask_limit_num(5);
        // Only the three limits are set on this VIP info.
        VipManager.getInstance().saveVipInfo(vip, false);
        MyPrivilegeActivity page = open(MyPrivilegeActivity.class, new Intent());
        // Each limit is shown as a plain number.
        assertEquals("300", text(page, R.id.material_limit_text));
        assertEquals("20", text(page, R.id.video_limit_text));
        assertEquals("5", text(page, R.id.task_limit_text));
    }
}
