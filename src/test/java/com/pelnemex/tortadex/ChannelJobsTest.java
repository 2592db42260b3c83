package com.pelnemex.tortadex;

import static com.pelnemex.tortadex.StartTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;

import androidx.startup.InitializationProvider;

import com.pelnemex.account.AccountApplication;
import com.pelnemex.common.DeviceUtil;

import host.ShadowRouteClasses;
import host.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** Jobs of the tortaDex_flutter channel, as Dart calls them on the started app. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class ChannelJobsTest {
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

    /** Lets replies that come back from worker threads and the stub server arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void syncIsDebugSwitchesTheTestEnvironmentAndDeviceIdIsStable() {
        assertEquals(List.of("success:true"), call(dart, "tortaDex_flutter", "syncIsDebug", Map.of("isDebug", true)));
        assertTrue(AccountApplication.getInstance().isbTestEnvironment());
        assertEquals(List.of("success:true"), call(dart, "tortaDex_flutter", "syncIsDebug", Map.of("isDebug", false)));
        assertFalse(AccountApplication.getInstance().isbTestEnvironment());

        String id = DeviceUtil.getNewDeviceId(activity);
        assertEquals(List.of("success:" + id), call(dart, "tortaDex_flutter", "deviceUUID", null));
        assertEquals(List.of("success:" + id), call(dart, "tortaDex_flutter", "deviceUUID", null));
    }

    @Test
    public void vibrateAndFullScreenMode() {
        call(dart, "tortaDex_flutter", "vibrate", Map.of("duration", 200));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        call(dart, "tortaDex_flutter", "fullScreenMode", Map.of("isFullScreen", true));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        call(dart, "tortaDex_flutter", "fullScreenMode", Map.of("isFullScreen", false));
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void sendFeedbackPostsToTheSupportServer() throws Exception {
        List<String> reply = call(dart, "tortaDex_flutter", "sendFeedback",
                Map.of("email", "user@mail.example", "description", "It works", "logDirectory", ""));
        settle();
        assertEquals(List.of("success:200"), reply);
        assertEquals(1, server.support.feedback.size());
        assertTrue(server.support.feedback.get(0).toString().contains("It works"));
    }
}
