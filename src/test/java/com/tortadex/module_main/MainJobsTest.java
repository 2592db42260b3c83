/*
 * Drives the started app end to end under Robolectric. Each test starts the stub server and the
 * main activity, then triggers a job in one of three ways: a Dart method call through the Flutter
 * engine, a router path, or a direct call on a page. It then checks what the stub server recorded,
 * the dialogs, toasts, started intents and saved files. Started activities are not launched by
 * Robolectric, so launchStarted takes the latest started intent and builds that activity by hand.
 * Most asynchronous steps are followed by settle before any assertion. The signed-in user is
 * cleared after each test because LoginManager is a singleton.
 */
package com.tortadex.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.os.Environment;
import com.pelnemex.tortadex.viewmodel.livedata.ProductInfo;
import com.tortadex.module_main.page.download.DownloadVideoActivity;
import com.tortadex.module_main.page.download.DownloadVideoViewModel;
import android.view.ViewGroup;
import com.huawei.hms.hmsscankit.RemoteView;
import com.pelnemex.tortadex.ui.activity.TemplatePreviewActivity;
import com.pelnemex.tortadex.ui.model.TemplateCache;
import com.pelnemex.tortadex.viewmodel.livedata.FirstTemplateTag;
import com.pelnemex.tortadex.viewmodel.livedata.TopicInfo;
import com.tortadex.module_main.page.qrcode.QRCodeActivity;
import com.tortadex.module_main.page.selected_theme.SelectedThemeActivity;
import com.tortadex.module_main.page.subject_detail.SubjectDetailActivity;
import org.json.JSONArray;
import androidx.recyclerview.widget.RecyclerView;
import com.tortadex.module_main.page.userperference.UserPerferenceActivity;
import me.goldze.mvvmhabit.utils.SPUtils;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.module_main.page.cooperate.CooperateActivity;
import com.tortadex.module_main.page.customerservice.CustomerServiceActivity;
import com.tortadex.module_main.page.jsweb.JsWebActivity;
import com.tortadex.module_main.page.web.WebViewActivity;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.melvovan.ServerFacadeApplication;
import com.melvovan.module_main.R;
import com.pelnemex.common.business.api.AppConfig;
import com.pelnemex.tortadex.MainActivity;

import host.ShadowRouteClasses;
import host.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Jobs of module_main, module_product and the melvovan client, run from the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class MainJobsTest {
    /**
     * Started fresh for each test; its support, topics and templates parts hold canned answers and
     * record what the app sent, and requests lists every request line as "METHOD path".
     */
    private StubServer server;
    private MainActivity activity;
    /**
     * Taken from the started activity's Flutter engine; call delivers Dart method calls through it
     * as if they came from Dart.
     */
    private DartExecutor dart;

    @Before
    public void start() throws Exception {
        // The server must be up before the activity starts, so that requests made during startup
        // already reach it.
        server = StubServer.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the androidx startup initializers that a real install would run from the manifest
        // provider.
        Robolectric.setupContentProvider(InitializationProvider.class);
        dart = activity.getFlutterEngine().getDartExecutor();
        // ARouter keeps the application of its first init (static); routes start from this test's
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        // The field is static, so the target object is null.
        context.set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // LoginManager outlives the test, so without this a user signed in here would still be
        // signed in for the next test.
        LoginManager.getInstance().clearUserInfo();
        server.stop();
    }

    /** Delivers a Dart call; replies as "success:value", "error:code" or "notImplemented". */
    private List<String> call(String channel, String method, Object args) {
        // Filled only when the callback runs, so an answer given later is missing right after
        // return; callers settle before they assert on it.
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
        // The live list is returned, so replies that arrive during a later settle still show up in
        // it.
        return replies;
    }

    /** Lets answers that come back from worker threads and the stub server arrive. */
    private static void settle() throws InterruptedException {
        // Forty rounds give 4 s of main-looper time (40 × 100 ms) and about 2 s of real time (40 ×
        // 50 ms), so worker threads and the stub server can answer and their posts to the main
        // thread get run.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Dart's call after the user agrees to the privacy terms: the deferred init (ServerFacade, storage). */
    private void agreePrivacy() throws InterruptedException {
        // Sent with no arguments; the deferred init has to run first for the jobs that need the
        // server facade or storage.
        call("tortaDex_flutter", "initAfterPermission", null);
        settle();
    }

    // checkUpdate → UpdateManager → UpdateHelper → support server → dialog → APK download
    @Test
    public void checkUpdateFindsANewVersionShowsTheDialogAndDownloadsTheApk() throws Exception {
        // Newer than the installed version, which the check below sees as "1.0.0", so an update is
        // offered.
        server.support.latestVersion = "2.1.0";
        agreePrivacy();
        // "success:1" means an update was found; the next test gets "success:0" when the versions
        // match.
        List<String> reply = call("tortaDex_flutter", "checkUpdate", Map.of("autoCheck", false));
        settle();
        assertEquals(List.of("success:1"), reply);
        assertEquals("1.0.0", server.support.updateChecks.get(0).get("pro_version"));
        // The request list is the failure message, so a wrong path shows what was asked instead.
        assertTrue(server.requests.toString(), server.requests.contains("GET /base/support/client/updates/311"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("v2.1.0", ((TextView) dialog.findViewById(R.id.tv_version_content)).getText().toString());
        // This button starts the APK download here; in the forced-update test below it opens the
        // store instead.
        dialog.findViewById(R.id.tv_experience).performClick();
        settle();
        File apk = new File(ServerFacadeApplication.getInstance().getCacheDir(), "upgrade.apk");
        // The file holds the body the stub server sends for the APK, which proves the download
        // wrote the server's answer.
        assertEquals("APK app-2.1.0.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // The install intent is recognised by the Android package-archive MIME type.
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the notification's install tap installs again; the notification receiver is then released
        assertEquals(1, updateReceivers());
        // setPackage limits the broadcast to this app, so only its registered receiver gets the
        // tap.
        activity.sendBroadcast(new Intent("com.pelnemex.notifications.update.intent.action")
                .setPackage(activity.getPackageName()).putExtra("intent_id_tag", 3));
        settle();
        assertEquals("application/vnd.android.package-archive", shadowOf(activity.getApplication()).getNextStartedActivity().getType());
        // After the second install the receiver is unregistered, so the count goes from 1 to 0.
        assertEquals(0, updateReceivers());
    }

    /** Receivers of the update notification's taps. */
    private static long updateReceivers() {
        // Counts the registered receivers whose filter has the update action.
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("com.pelnemex.notifications.update.intent.action")).count();
    }

    @Test
    public void checkUpdateWithoutANewerVersionAnswersZeroAndAnUnreachableServerAnError() throws Exception {
        // Same version as the installed one, so the check answers 0 and shows neither a dialog nor
        // a receiver.
        server.support.latestVersion = "1.0.0";
        agreePrivacy();
        List<String> reply = call("tortaDex_flutter", "checkUpdate", Map.of("autoCheck", true));
        settle();
        assertEquals(List.of("success:0"), reply);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, updateReceivers());

        // the support server cannot be reached: Dart gets an error
        System.setProperty("pelnemex.support.url", "http://127.0.0.1:1/base/support");
        try {
            reply = call("tortaDex_flutter", "checkUpdate", Map.of("autoCheck", true));
            settle();
            // A failed check reaches Dart as error code "-1", not as a success value.
            assertEquals(List.of("error:-1"), reply);
        } finally {
            System.clearProperty("pelnemex.support.url");
        }
    }

    @Test
    public void forcedUpdateCannotBeClosedAndTheGoogleChannelGoesToTheStore() throws Exception {
        server.support.latestVersion = "3.0";
        // A forced update: the dialog comes without a close icon.
        server.support.installType = "enforcement";
        agreePrivacy();
        // The app type is shared app-wide state, so it is saved here and put back in finally.
        String appType = AppConfig.meta().getAppType();
        AppConfig.meta().updateAppType("chn-googleplay");
        try {
            List<String> reply = call("tortaDex_flutter", "checkUpdate", Map.of("autoCheck", true));
            settle();
            assertEquals(List.of("success:1"), reply);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
            dialog.findViewById(R.id.tv_experience).performClick();
            settle();
            Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            // The store link ends with this app's package id.
            assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
            // No download request was made for the store channel.
            assertFalse(server.requests.toString().contains("/download/"));
        } finally {
            AppConfig.meta().updateAppType(appType);
        }
    }

    /** A signed-in user, as the login job leaves it. */
    private static void signIn(String userId) {
        // The token is "tok-" plus the user id; the stub server looks users up by this token (for
        // example "tok-u9" for coins).
        UserInfo info = UserInfo.parse2Bean("{\"as_api_token\":\"tok-" + userId + "\",\"user\":{\"user_id\":\"" + userId + "\"}}");
        LoginManager.getInstance().saveUserInfo(info, false);
    }

    /** The activity that the app last started, launched with its intent. */
    private <T extends Activity> T launchStarted(Class<T> type) {
        // getNextStartedActivity takes the intent off the queue, so each started intent can be
        // launched only once.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The page gets the exact intent the app sent, with all its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // routeWebPage → /main/webPage_js → JsWebActivity, the signed-in user's token in its link; the JS bridge copies links and opens login
    @Test
    public void routeWebPageOpensTheBridgePageThatCopiesLinksAndOpensLogin() throws Exception {
        agreePrivacy();
        // The id holds a '>' and ends up in the token "tok-u>1" that the check below decodes.
        signIn("u>1");
        List<String> reply = call("tortaDex_flutter", "routeWebPage",
                Map.of("url", "https://h5.example/help", "title", "Help", "showTitle", false));
        assertEquals(List.of("success:0"), reply);
        JsWebActivity page = launchStarted(JsWebActivity.class);
        WebView web = page.findViewById(R.id.bridge_web_view);
        // The bridge page adds the OS and language query parameters before the caller's own ones.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5.example/help?cli-os=android&language="));
        String token = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("api_token");
        // api_token carries the signed-in user's token Base64-encoded; decoding it gives "tok-u>1"
        // back.
        assertEquals("tok-u>1", new String(java.util.Base64.getDecoder().decode(token)));

        // The page gets the same JSON text that the web page's JavaScript would pass; shareType
        // picks the action.
        page.jsCallAndroidArgs("{\"shareType\":\"copyLink\",\"data\":{\"url\":\"https://h5.example/t/1\"}}");
        settle();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.example/t/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.jsCallAndroidArgs("{\"shareType\":\"gotoLogin\"}");
        settle();
        // gotoLogin starts the account login page from the bridge page itself.
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // the customer-service chat gets a token for the signed-in user and loads the chat with it; the plain web page
    @Test
    public void customerServiceChatGetsTheUsersTokenAndThePlainWebPageItsLink() throws Exception {
        signIn("u42");
        Bundle extras = new Bundle();
        extras.putString("EXTRA_LINK_URL", "https://chat.example/im");
        extras.putString("EXTRA_TOP_NAME", "Service");
        RouterInstance.go("/main/customer_service", extras);
        CustomerServiceActivity page = launchStarted(CustomerServiceActivity.class);
        settle();
        // The stub records the token it gave out for each user id, so the loaded link can be
        // checked against it.
        String token = server.topics.customerTokens.get("u42");
        assertNotNull(token);
        WebView web = page.findViewById(R.id.web_view);
        // The token is added to the link as a "token" query parameter.
        assertEquals("https://chat.example/im?token=" + token, shadowOf(web).getLastLoadedUrl());
        // a second visit within the token's life reuses the cached token in the same link
        RouterInstance.go("/main/customer_service", extras);
        WebView again = launchStarted(CustomerServiceActivity.class).findViewById(R.id.web_view);
        assertEquals("https://chat.example/im?token=" + token, shadowOf(again).getLastLoadedUrl());

        // the plain web page: its link and title; without a link it closes
        extras.putString("EXTRA_LINK_URL", "https://h5.example/terms");
        extras.putString("EXTRA_TOP_NAME", "Terms");
        RouterInstance.go("/main/webPage", extras);
        WebViewActivity plain = launchStarted(WebViewActivity.class);
        assertEquals("https://h5.example/terms", shadowOf((WebView) plain.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("Terms", ((TextView) plain.findViewById(R.id.title_text)).getText().toString());
        // Without EXTRA_LINK_URL the page finishes as soon as it starts.
        extras.remove("EXTRA_LINK_URL");
        RouterInstance.go("/main/webPage", extras);
        assertTrue(launchStarted(WebViewActivity.class).isFinishing());
    }

    // the business-cooperation form checks its fields and posts to the support server's feedback
    @Test
    public void cooperationFormChecksTheContactAndPostsTheForm() throws Exception {
        RouterInstance.go("/main/cooperate");
        CooperateActivity page = launchStarted(CooperateActivity.class);
        EditText contact = page.findViewById(R.id.contact_edit);
        EditText content = page.findViewById(R.id.content_edit);
        content.setText("Let us make videos together");
        // The content is filled, so the toast below can only come from the contact check.
        contact.setText("not a contact");
        page.findViewById(R.id.submit_button).performClick();
        settle();
        assertEquals(page.getString(R.string.key_business_cooperate_contact_error), ShadowToast.getTextOfLatestToast());
        // The form posted nothing while the contact was refused.
        assertTrue(server.support.feedback.isEmpty());

        contact.setText("partner@mail.example");
        Thread.sleep(1000); // past the fast-click window
        page.findViewById(R.id.submit_button).performClick();
        settle();
        assertEquals(1, server.support.feedback.size());
        JSONObject sent = server.support.feedback.get(0);
        assertEquals("partner@mail.example", sent.getString("contact"));
        // The description sent is the page's title string followed by the user's text.
        assertEquals(page.getString(R.string.key_business_cooperate_title) + "Let us make videos together", sent.getString("description"));
        // A sent form closes the page.
        assertTrue(page.isFinishing());
    }

    /** Clicks the row at position of a laid-out list. */
    private static void clickRow(RecyclerView list, int position) {
        // A RecyclerView creates no view holders until it is measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The colour behind the row at position of a list. */
    private static int rowColour(RecyclerView list, int position) {
        // getCurrent picks the drawable for the row's present state, so a selected row and an
        // unselected one give different colours.
        return ((GradientDrawable) list.findViewHolderForAdapterPosition(position).itemView.getBackground().getCurrent())
                .getColor().getDefaultColor();
    }

    // the user-preference wizard goes through its three steps and saves the picked labels
    @Test
    public void preferenceWizardSavesTheLabelsPickedInItsThreeSteps() throws Exception {
        signIn("u7");
        // The labels are grouped by fid: 10 has Travel (1) and Food (2), 20 has Shop (3), 30 has
        // Family (4). The wizard shows one group per step, in the order of the category ids.
        SPUtils.getInstance().put("user_preference_labels", "[{\"tag_id\":1,\"tag_name\":\"Travel\",\"fid\":10},"
                + "{\"tag_id\":2,\"tag_name\":\"Food\",\"fid\":10},{\"tag_id\":3,\"tag_name\":\"Shop\",\"fid\":20},"
                + "{\"tag_id\":4,\"tag_name\":\"Family\",\"fid\":30}]");
        SPUtils.getInstance().put("user_preference_category_ids", "[10,20,30]");
        SPUtils.getInstance().put("user_preference_tags", "[\"Pick what you like\"]");
        RouterInstance.go("/main/pager_user_perference");
        UserPerferenceActivity page = launchStarted(UserPerferenceActivity.class);
        RecyclerView list = page.findViewById(R.id.recycler_view);
        View next = page.findViewById(R.id.next_button);
        // Step one shows the two labels of fid 10.
        assertEquals(2, list.getAdapter().getItemCount());
        clickRow(list, 0);
        settle();
        // The picked row is drawn in a different colour from the unpicked one.
        assertNotEquals(rowColour(list, 1), rowColour(list, 0));
        next.performClick();
        settle();
        // Step two shows only Shop (fid 20); it is passed with nothing picked.
        assertEquals(1, list.getAdapter().getItemCount());
        next.performClick();
        settle();
        // Step three shows Family alone; picking it adds id 4.
        clickRow(list, 0);
        next.performClick();
        settle();
        // The key is per user ("_u7"); the saved ids are Travel (1) from step one and Family (4)
        // from step three.
        assertEquals("1:[1,4]", SPUtils.getInstance().getString("user_preference_u7", ""));
        assertTrue(page.isFinishing());
    }

    /** A template of the content API, under a first and a second tag. */
    private static JSONObject template(int id, String title, int firstTag, int secondTag) throws Exception {
        // The JSON shape of one template as the stub content server sends it; the tag pair decides
        // where it is filed.
        return new JSONObject().put("theme_id", id).put("title", title).put("theme_type", "normal")
                .put("resolution", "16:9").put("support_resolution", new JSONArray().put("16:9")).put("is_free", 1)
                .put("statistics", new JSONObject().put("image", 1))
                .put("best_resolution", new JSONObject().put("android", "16:9")).put("video_url", "")
                .put("tag_name", new JSONArray().put(new JSONObject().put("first_tag_id", firstTag).put("secend_tag_id", secondTag)));
    }

    private QRCodeActivity openScanner() throws Exception {
        // First tag 3 with child 30, the same pair used by the scanner tests' templates.
        FirstTemplateTag tag = new FirstTemplateTag();
        tag.parseFromJson(new JSONObject().put("tag_id", 3).put("tag_name", "Love")
                .put("children_tag", new JSONArray().put(new JSONObject().put("tag_id", 30).put("tag_name", "Wedding"))));
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("template_tag_info", new ArrayList<>(List.of(tag)));
        RouterInstance.go("/main/qr_code", extras);
        return launchStarted(QRCodeActivity.class);
    }

    // a scanned QR code of a whitelisted host opens its template's preview; other texts are refused
    @Test
    public void qrCodeInsideTheWhitelistOpensItsTemplateAndOthersAreRefused() throws Exception {
        JSONObject theme = template(31, "Wedding day", 3, 30);
        server.templates.templates.add(theme);
        server.templates.templates.add(template(32, "Wedding night", 3, 30));
        // Maps code "W31" to its theme and a gift (exchange_info); the scan below opens the
        // preview of that theme.
        server.topics.qrCodes.put("W31", new JSONObject().put("theme_info", theme)
                .put("exchange_info", new JSONObject().put("status", 1).put("exchange_type", "1").put("exchange_content", "7 days VIP")));

        QRCodeActivity page = openScanner();
        // The camera view is the first child of the scan container; its decode callback is called
        // directly, with no camera.
        RemoteView camera = (RemoteView) ((ViewGroup) page.findViewById(R.id.scan_container)).getChildAt(0);
        assertTrue(camera.onCodeDecoded("https://api.videomaker.example/qrcode/W31"));
        settle();
        Intent preview = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(TemplatePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("source_page_qr_code", preview.getStringExtra("sourcePage"));
        // The preview opens under the second tag (30) of the scanned template.
        assertEquals(30, preview.getIntExtra("list_second_tag_key", 0));
        assertEquals(31, TemplateCache.getInstance().getTemplates().get(0).getTheme_id());
        // The cache holds both templates of tag 30, with the scanned one (31) first.
        assertEquals(2, TemplateCache.getInstance().getTemplates().size());
        assertTrue(page.isFinishing());

        QRCodeActivity other = openScanner();
        camera = (RemoteView) ((ViewGroup) other.findViewById(R.id.scan_container)).getChildAt(0);
        // Taken before the refused scan, so the check below shows that a host outside the list
        // makes no request.
        int requests = server.requests.size();
        camera.onCodeDecoded("https://phishing.example/qrcode/W31");
        settle();
        assertEquals(other.getString(R.string.key_qr_code_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, server.requests.size());
        assertTrue(other.isFinishing());

        QRCodeActivity unknown = openScanner();
        camera = (RemoteView) ((ViewGroup) unknown.findViewById(R.id.scan_container)).getChildAt(0);
        // The host is allowed, but the stub has no code "XXX", so the lookup fails.
        camera.onCodeDecoded("https://api.videomaker.example/qrcode/XXX");
        settle();
        assertEquals(unknown.getString(R.string.key_qr_code_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
    }

    // a code whose host only begins with an allowed host name is refused
    @Test
    public void qrCodeOfAHostThatOnlyBeginsWithAnAllowedNameIsRefused() throws Exception {
        QRCodeActivity page = openScanner();
        RemoteView camera = (RemoteView) ((ViewGroup) page.findViewById(R.id.scan_container)).getChildAt(0);
        // The host starts with an allowed name but ends in ".org", and it is refused like any
        // other host outside the list.
        camera.onCodeDecoded("https://videomaker.example.org/qrcode/W31");
        settle();
        assertEquals(page.getString(R.string.key_qr_code_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    // an answer without the code's gift ends the scan with the failure toast instead of loading on
    @Test
    public void qrCodeAnswerWithoutItsGiftClosesTheScannerWithTheFailureToast() throws Exception {
        // The answer has theme_info but no exchange_info.
        server.topics.qrCodes.put("W33", new JSONObject().put("theme_info", template(33, "Party", 3, 30)));
        QRCodeActivity page = openScanner();
        RemoteView camera = (RemoteView) ((ViewGroup) page.findViewById(R.id.scan_container)).getChildAt(0);
        camera.onCodeDecoded("https://api.videomaker.example/qrcode/W33");
        settle();
        assertEquals(page.getString(R.string.key_qr_code_failure), ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    // the scanner's back button shows over the camera and a tap on it closes the page
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrCodeScannerShowsItsBackButtonOverTheCamera() throws Exception {
        QRCodeActivity page = openScanner();
        View screen = page.findViewById(android.R.id.content);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // 22 dp converted to pixels for this screen's density, a point inside the back button near
        // the top-left corner.
        int back = (int) (22 * page.getResources().getDisplayMetrics().density);
        // Needs NATIVE graphics mode to draw real pixels; anything but black there means the
        // button is drawn over the camera area.
        assertNotEquals(Color.BLACK, shot.getPixel(back, back));
        // A down and an up at the same point make a tap on whatever view is drawn there.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, back, back, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, back, back, 0));
        settle();
        assertTrue(page.isFinishing());
    }

    // a topic of the collection list opens its detail page, whose templates open the preview
    @Test
    public void topicCollectionOpensItsTemplatesAndThePreview() throws Exception {
        TopicInfo topic = new TopicInfo();
        topic.id = 5;
        topic.topic_name = "Summer";
        server.topics.topicThemes.put(5, List.of(template(51, "Beach", 1, 10), template(52, "Sun", 1, 10)));
        Bundle extras = new Bundle();
        // The list page reads its topics from this extra; row 0 is topic 5.
        extras.putSerializable("template_selected_info", new ArrayList<>(List.of(topic)));
        RouterInstance.go("/main/selected_theme", extras);
        SelectedThemeActivity list = launchStarted(SelectedThemeActivity.class);
        clickRow(list.findViewById(R.id.recycler_view), 0);

        SubjectDetailActivity detail = launchStarted(SubjectDetailActivity.class);
        settle();
        // The detail page loads its templates from the topic's themes path.
        assertTrue(server.requests.contains("GET /tortadex/topics/5/themes"));
        RecyclerView templates = detail.findViewById(R.id.recycler_view);
        // Position 1 is the second template, 52.
        clickRow(templates, 1);
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(TemplatePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(5, preview.getIntExtra("query_topic_id", 0));
        // The preview gets the tapped position and the topic, and the cache holds the topic's list
        // in order, so index 1 is 52.
        assertEquals(1, preview.getIntExtra("listPosition", -1));
        assertEquals(52, TemplateCache.getInstance().getTemplates().get(1).getTheme_id());
    }

    // a load-more asked again while its page is pending (scroll and pull-up) appends that page once
    @Test
    public void topicLoadMoreAskedAgainWhilePendingAppendsTheNextPageOnce() throws Exception {
        TopicInfo topic = new TopicInfo();
        topic.id = 6;
        topic.topic_name = "Winter";
        List<JSONObject> themes = new ArrayList<>();
        // Twenty-five templates (ids 600 to 624) give the topic more than the first answer's list.
        for (int i = 0; i < 25; i++) {
            themes.add(template(600 + i, "Snow " + i, 1, 10));
        }
        server.topics.topicThemes.put(6, themes);
        Bundle extras = new Bundle();
        extras.putSerializable("topic_key", topic);
        RouterInstance.go("/main/pager_subject_detail", extras);
        SubjectDetailActivity detail = launchStarted(SubjectDetailActivity.class);
        settle();
        // Two load-more requests in a row: the second comes while the first is still pending.
        detail.requestTemplates(false, false);
        detail.requestTemplates(false, false);
        settle();
        // The row tap fills TemplateCache with the list as shown, which is then checked for
        // repeats.
        clickRow(detail.findViewById(R.id.recycler_view), 0);
        List<com.pelnemex.tortadex.bean.TemplateInfoBean> shown = TemplateCache.getInstance().getTemplates();
        // Equal counts mean no theme id shows up twice, so the pending page was added once.
        assertEquals(shown.size(), shown.stream().mapToInt(t -> t.getTheme_id()).distinct().count());
    }

    /** The page's view model (BaseActivity keeps it in a protected field). */
    @SuppressWarnings("unchecked")
    private static <T> T viewModelOf(Activity page) throws Exception {
        // The field is protected in BaseActivity, so it is read by reflection.
        Field field = me.goldze.mvvmhabit.base.BaseActivity.class.getDeclaredField("viewModel");
        field.setAccessible(true);
        return (T) field.get(page);
    }

    /** Confirms the latest confirmation dialog. */
    private static void confirmDialog() throws Exception {
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Lets the confirmation's work and any next dialog come in.
        settle();
    }

    // a finished video is bought with coins (not enough coins → top-up) and downloaded; the page tells the 30-day expiry
    @Test
    public void downloadPaysWithCoinsSendsShortUsersToTopUpAndSavesTheVideo() throws Exception {
        signIn("u9");
        // Created ten days ago, in seconds as the product JSON uses.
        long tenDaysAgo = System.currentTimeMillis() / 1000 - 10 * 24 * 3600;
        ProductInfo product = ProductInfo.fromJson(new JSONObject().put("task_id", "t9").put("created_at", tenDaysAgo)
                .put("title", "Trip").put("cover_url", "").put("process", 100).put("resolution", "16x9")
                .put("video_list", new JSONArray().put("720").put("1080")));
        // Two options: 1080 for 20 coins and 720 for 10.
        server.topics.downloadInfos.put("t9", List.of(
                new JSONObject().put("output_type", "1080").put("is_paid", 0).put("mv_coin_price", 20).put("original_mv_coin_price", 20),
                new JSONObject().put("output_type", "720").put("is_paid", 0).put("mv_coin_price", 10).put("original_mv_coin_price", 10)));
        Bundle extras = new Bundle();
        extras.putParcelable("product_info", product);
        RouterInstance.go("/main/download", extras);
        DownloadVideoActivity page = launchStarted(DownloadVideoActivity.class);
        settle();
        // 30 days of keeping minus the 10 already gone gives "20 more days".
        assertTrue(((TextView) page.findViewById(R.id.expire_tip_text)).getText().toString().contains("20 more days"));
        DownloadVideoViewModel model = viewModelOf(page);
        // 1080 is picked by default.
        assertEquals("1080", model.selectedDownloadInfo.get().getDefinition());

        model.clickCommand.execute();
        settle();
        // The stub gives this user no coins, so paying 20 is refused and a top-up prompt follows.
        confirmDialog();   // pay 20 coins
        confirmDialog();   // not enough coins: top up
        Intent topUp = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The top-up page is told the purchase comes from the download page.
        assertEquals("downloadVideo", topUp.getStringExtra("BuySourcePage"));

        // Coins are kept per token: 25 covers the 20-coin price.
        server.templates.coins.put("tok-u9", 25);
        Thread.sleep(1000); // past the fast-click window
        model.clickCommand.execute();
        settle();
        confirmDialog();
        settle();
        // 25 coins minus the 20-coin price leaves 5.
        assertEquals(5, (int) server.templates.coins.get("tok-u9"));
        assertEquals(2, model.downloadStatus.get());
        // The video is saved to the public Movies folder under a name ending in task id and
        // definition.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).listFiles((dir, name) -> name.endsWith("_t9-1080.mp4"));
        assertEquals("VIDEO t9-1080.mp4", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    }

    // a video without download options yet shows the failure; the page does not crash
    @Test
    public void downloadPageWithoutOptionsShowsTheFailure() throws Exception {
        signIn("u8");
        ProductInfo product = ProductInfo.fromJson(new JSONObject().put("task_id", "t8").put("created_at", System.currentTimeMillis() / 1000)
                .put("title", "Trip").put("cover_url", "").put("process", 100).put("resolution", "16x9").put("video_list", new JSONArray()));
        // No download options at all for this task.
        server.topics.downloadInfos.put("t8", List.of());
        Bundle extras = new Bundle();
        extras.putParcelable("product_info", product);
        RouterInstance.go("/main/download", extras);
        DownloadVideoActivity page = launchStarted(DownloadVideoActivity.class);
        settle();
        // With no options the load state is 2 and the page stays open without a crash.
        assertEquals(2, ((DownloadVideoViewModel) viewModelOf(page)).loadState.get());
    }

    // the previous session's run time is reported at the next start, only by a build signed with the dev key
    @Test
    public void runTimeStatisticsReportThePreviousSessionOnlyForTheDevKeySignature() throws Exception {
        Context app = activity.getApplication();
        // One hour ago; only the stored run time of 90 000 ms is expected in the report.
        long start = System.currentTimeMillis() - 3_600_000L;
        app.getSharedPreferences("ActionStatisticsLogic", Context.MODE_PRIVATE).edit()
                .putLong("StartTimeTempCache", start).putLong("RunTimeTempCache", 90_000L).commit();
        // a build without the dev key's signature reports nothing (and starts a new session)
        agreePrivacy();
        // No statistics sent without the dev-key signature.
        assertTrue(server.support.statistics.isEmpty());
        // The first init started a new session, so the previous session's values are written
        // again.
        app.getSharedPreferences("ActionStatisticsLogic", Context.MODE_PRIVATE).edit()
                .putLong("StartTimeTempCache", start).putLong("RunTimeTempCache", 90_000L).commit();

        // Any bytes will do; the app compares the SHA-1 of its signature with the meta-data value.
        Signature signature = new Signature(new byte[]{1, 2, 3, 4});
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.signatures = new Signature[]{signature};
        // Lower-case hex of the SHA-1 digest, two characters per byte.
        StringBuilder sha1 = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(signature.toByteArray())) {
            sha1.append(String.format("%02x", b & 0xff));
        }
        info.applicationInfo.metaData.putString("dev_key_signature", sha1.toString());
        agreePrivacy();
        // 90 000 ms of run time is reported as 90 elapsed seconds.
        assertEquals(1, server.support.statistics.size());
        assertEquals(90, server.support.statistics.get(0).getInt("elapse_seconds"));
    }

    // feedback with the app's logs: the zipped logs go to OSS (upload authentication) and the feedback names them
    @Test
    public void feedbackWithLogsUploadsTheZipAndSendsItsAddress() throws Exception {
        agreePrivacy();
        // A log folder with one file; the feedback job zips this folder.
        File logs = new File(activity.getCacheDir(), "flutter-logs");
        logs.mkdirs();
        Files.write(new File(logs, "app.log").toPath(), "started".getBytes(StandardCharsets.UTF_8));
        List<String> reply = call("tortaDex_flutter", "sendFeedback",
                Map.of("email", "user@mail.example", "description", "Crash on save", "logDirectory", logs.getPath()));
        settle();
        // The reply carries 200 once the upload and the feedback post are done.
        assertEquals(List.of("success:200"), reply);
        // The app asks for upload authentication before it sends the zip.
        assertTrue(server.requests.contains("GET /base/oss/upload/authentications"));
        JSONObject sent = server.support.feedback.get(0);
        assertEquals("user@mail.example", sent.getString("contact"));
        assertEquals(0, sent.getInt("type"));
        // The feedback names the uploaded zip's address; type 0 marks this kind of feedback.
        assertTrue(sent.getString("log_file_url").endsWith(".zip"));
    }
}
