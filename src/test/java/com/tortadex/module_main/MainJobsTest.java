package com.tortadex.module_main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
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
    }

    @After
    public void stop() {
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
}
