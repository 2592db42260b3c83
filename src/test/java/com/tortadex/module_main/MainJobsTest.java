package com.tortadex.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.EditText;
import com.pelnemex.account.ui.activity.AccountLoginActivity;
import com.tortadex.lib_base.account.LoginManager;
import com.tortadex.lib_base.account.bean.UserInfo;
import com.tortadex.library_base.arouter.RouterInstance;
import com.tortadex.module_main.page.cooperate.CooperateActivity;
import com.tortadex.module_main.page.customerservice.CustomerServiceActivity;
import com.tortadex.module_main.page.jsweb.JsWebActivity;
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
    private StubServer server;
    private MainActivity activity;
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
        LoginManager.getInstance().clearUserInfo();
        server.stop();
    }

    /** Delivers a Dart call; replies as "success:value", "error:code" or "notImplemented". */
    private List<String> call(String channel, String method, Object args) {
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

    /** Lets answers that come back from worker threads and the stub server arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Dart's call after the user agrees to the privacy terms: the deferred init (ServerFacade, storage). */
    private void agreePrivacy() throws InterruptedException {
        call("tortaDex_flutter", "initAfterPermission", null);
        settle();
    }

    // F7 / M10: checkUpdate → UpdateManager → UpdateHelper → support server → dialog → APK download
    @Test
    public void checkUpdateFindsANewVersionShowsTheDialogAndDownloadsTheApk() throws Exception {
        server.support.latestVersion = "2.1.0";
        agreePrivacy();
        List<String> reply = call("tortaDex_flutter", "checkUpdate", Map.of("autoCheck", false));
        settle();
        assertEquals(List.of("success:1"), reply);
        assertEquals("1.0.0", server.support.updateChecks.get(0).get("pro_version"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("v2.1.0", ((TextView) dialog.findViewById(R.id.tv_version_content)).getText().toString());
        dialog.findViewById(R.id.tv_experience).performClick();
        settle();
        File apk = new File(ServerFacadeApplication.getInstance().getCacheDir(), "upgrade.apk");
        assertEquals("APK app-2.1.0.apk", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void checkUpdateWithoutANewerVersionAnswersZero() throws Exception {
        server.support.latestVersion = "1.0.0";
        agreePrivacy();
        List<String> reply = call("tortaDex_flutter", "checkUpdate", Map.of("autoCheck", true));
        settle();
        assertEquals(List.of("success:0"), reply);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void forcedUpdateCannotBeClosedAndTheGoogleChannelGoesToTheStore() throws Exception {
        server.support.latestVersion = "3.0";
        server.support.installType = "enforcement";
        agreePrivacy();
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
            assertTrue(store.getDataString().endsWith("id=" + activity.getPackageName()));
            assertFalse(server.requests.toString().contains("/download/"));
        } finally {
            AppConfig.meta().updateAppType(appType);
        }
    }

    /** A signed-in user, as the login job leaves it. */
    private static void signIn(String userId) {
        UserInfo info = UserInfo.parse2Bean("{\"as_api_token\":\"tok-" + userId + "\",\"user\":{\"user_id\":\"" + userId + "\"}}");
        LoginManager.getInstance().saveUserInfo(info, false);
    }

    /** The activity that the app last started, launched with its intent. */
    private <T extends Activity> T launchStarted(Class<T> type) {
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // M1 (+F12): routeWebPage → /main/webPage_js → JsWebActivity; the page's JS bridge copies links and opens login
    @Test
    public void routeWebPageOpensTheBridgePageThatCopiesLinksAndOpensLogin() throws Exception {
        agreePrivacy();
        List<String> reply = call("tortaDex_flutter", "routeWebPage",
                Map.of("url", "https://h5.example/help", "title", "Help", "showTitle", false));
        assertEquals(List.of("success:0"), reply);
        JsWebActivity page = launchStarted(JsWebActivity.class);
        WebView web = page.findViewById(R.id.bridge_web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://h5.example/help?cli-os=android&language="));

        page.jsCallAndroidArgs("{\"shareType\":\"copyLink\",\"data\":{\"url\":\"https://h5.example/t/1\"}}");
        settle();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.example/t/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        page.jsCallAndroidArgs("{\"shareType\":\"gotoLogin\"}");
        settle();
        assertEquals(AccountLoginActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    // M1: the customer-service chat gets a token for the signed-in user and loads the chat with it
    @Test
    public void customerServiceLoadsTheChatWithTheUsersToken() throws Exception {
        signIn("u42");
        Bundle extras = new Bundle();
        extras.putString("EXTRA_LINK_URL", "https://chat.example/im");
        extras.putString("EXTRA_TOP_NAME", "Service");
        RouterInstance.go("/main/customer_service", extras);
        CustomerServiceActivity page = launchStarted(CustomerServiceActivity.class);
        settle();
        String token = server.topics.customerTokens.get("u42");
        assertNotNull(token);
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://chat.example/im?token=" + token, shadowOf(web).getLastLoadedUrl());
    }

    // M2: the business-cooperation form checks its fields and posts to the support server's feedback
    @Test
    public void cooperationFormChecksTheContactAndPostsTheForm() throws Exception {
        RouterInstance.go("/main/cooperate");
        CooperateActivity page = launchStarted(CooperateActivity.class);
        EditText contact = page.findViewById(R.id.contact_edit);
        EditText content = page.findViewById(R.id.content_edit);
        content.setText("Let us make videos together");
        contact.setText("not a contact");
        page.findViewById(R.id.submit_button).performClick();
        settle();
        assertEquals(page.getString(R.string.key_business_cooperate_contact_error), ShadowToast.getTextOfLatestToast());
        assertTrue(server.support.feedback.isEmpty());

        contact.setText("partner@mail.example");
        Thread.sleep(1000); // past the fast-click window
        page.findViewById(R.id.submit_button).performClick();
        settle();
        assertEquals(1, server.support.feedback.size());
        JSONObject sent = server.support.feedback.get(0);
        assertEquals("partner@mail.example", sent.getString("contact"));
        assertEquals(page.getString(R.string.key_business_cooperate_title) + "Let us make videos together", sent.getString("description"));
        assertTrue(page.isFinishing());
    }
}
