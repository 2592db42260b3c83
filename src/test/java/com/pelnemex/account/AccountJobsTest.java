package com.pelnemex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import com.pelnemex.account.utils.TestConfig;
import com.pelnemex.tortadex.MainActivity;

import host.PassportApi;
import host.ShadowRouteClasses;
import host.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Jobs of the account part (A1-A11) and wx_login's login (W1), run from the started app against the passport stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class AccountJobsTest {
    private StubServer server;
    private PassportApi passport;
    private MainActivity main;
    private DartExecutor dart;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        passport = server.passport;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
        dart = main.getFlutterEngine().getDartExecutor();
        TestConfig.INSTANCE.setDebugModel(false);
    }

    @After
    public void stop() {
        server.stop();
    }

    // ---- helpers

    /** Replies as "success:value", "error:code" or "notImplemented"; they may come later (settle). */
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

    /** Lets answers from the stub server and worker threads arrive on the main thread. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    /** The next activity that the app started, launched as the device would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T launchNext(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !intent.getComponent().getClassName().equals(cls.getName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("not started: " + cls.getSimpleName(), intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull(v);
        v.performClick();
    }

    // ---- jobs

    /** W1: Dart's login opens the login screen (not CN), the user signs in, Dart gets the account JSON; logout answers "". */
    @Test
    public void w1_wxLoginReturnsTheAccountJsonToDart() throws Exception {
        PassportApi.User user = passport.addUser("ann@mail.example", "", "", "secret1");
        List<String> replies = call("wx_login", "login", null);
        settle();
        com.pelnemex.account.ui.activity.AccountLoginActivity login =
                launchNext(com.pelnemex.account.ui.activity.AccountLoginActivity.class);
        settle();
        type(login, R.id.et_account, "ann@mail.example");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.iv_check_box);
        click(login, R.id.tv_login);
        settle();
        assertEquals(1, replies.size());
        JSONObject json = new JSONObject(replies.get(0).substring("success:".length()));
        assertEquals(Long.parseLong(user.id), json.getLong("uid"));
        assertEquals("ann@mail.example", json.getString("email"));
        assertEquals(user.id, passport.tokens.get(json.getString("apiToken")));
        assertTrue(login.isFinishing());
        assertEquals(List.of("success:"), call("wx_login", "logout", null));
    }
}
