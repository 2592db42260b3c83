/*
 * Boots MainActivity with its Flutter engine under Robolectric and calls the engine's method
 * channels from the Java side, as Dart would, then checks each reply. A single StubServer serves
 * the whole class: it starts before the first test and stops after the last, so a test that
 * changes its state has to put it back. The call helper turns every channel reply into a string,
 * so assertions compare plain lists. Tests that need server answers or delayed posts call
 * DartSide.settle. Tests that exercise the deferred initialisation start InitializationProvider by
 * hand first.
 */
package com.pelnemex.tortadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import androidx.startup.InitializationProvider;

import com.melvovan.ServerFacadeApplication;
import com.pelnemex.common.SpUtils;
import com.tortadex.lib_base.GlobalApplication;
import com.tortadex.module_topup.util.CoinProductManager;

import host.DartSide;
import host.ShadowRouteClasses;
import host.StubServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * instrumentedPackages makes Robolectric instrument the ARouter utils package, because Robolectric
 * applies shadows such as ShadowRouteClasses only to instrumented classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
public class StartTest {
    /** Started before the app of each test, as DartSide starts it. */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The server is static and shared by every test. A field a test changes, such as
        // support.latestVersion, must be reset afterwards, as settleRunsTheDelayedUpdateDialog
        // does in its finally block.
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after every test of the class has finished.
        server.stop();
    }

    /** Replies as "success:value", "error:code" or "notImplemented". */
    static List<String> call(DartExecutor dart, String channel, String method, Object args) {
        // The list is returned at once and filled whenever the reply arrives. A handler that
        // answers on the spot fills it before call returns. For any other handler, DartSide.settle
        // must run before the list is read, as in settleRunsTheDelayedUpdateDialog.
        List<String> replies = new ArrayList<>();
        dart.dartInvokeMethod(channel, method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // String concatenation turns a null result into "success:null", which is what
                // initAfterPermission and requestPermission answer.
                replies.add("success:" + result);
            }

            @Override
            public void error(String code, String message, Object details) {
                // Only the code is kept. An error with an empty code reads "error:", as the upload
                // channel answers for an empty argument map.
                replies.add("error:" + code);
            }

            @Override
            public void notImplemented() {
                replies.add("notImplemented");
            }
        });
        return replies;
    }

    @Test
    public void startsTheApplicationAndTheFlutterHostWithItsChannelsAndPlugins() {
        // setup() runs the activity through create, start and resume, so the Flutter engine and
        // its channel handlers exist before any call is made.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.getApplication() instanceof GlobalApplication);
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();

        assertEquals(List.of("success:false"), call(dart, "tortaDex_flutter", "isCn", null));
        // startUploadFileMulti with an empty map answers an error whose code is empty.
        assertEquals(List.of("error:"), call(dart, "tortaDex_flutter_upload", "startUploadFileMulti", new HashMap<>()));
        // the plugins of the registrant answer their own methods (with no handler the reply is notImplemented)
        assertEquals(List.of("success:false"), call(dart, "wx_login", "isWeChatInstalled", null));
        // This checks only that some handler answers; what it answers is not checked.
        assertFalse(call(dart, "wx_native_purchase", "purchaseProduct", new HashMap<>()).contains("notImplemented"));
        assertFalse(call(dart, "wx_ali_cloud_log", "aliCloudLog", new HashMap<>()).contains("notImplemented"));
    }

    @Test
    public void privacyConsentRunsTheDeferredInitAndPermissionCheckAnswersWhatIsMissing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        // the device starts the manifest's providers (androidx.startup runs CommonInitializer)
        Robolectric.setupContentProvider(InitializationProvider.class);
        // The consent key is the package name with the suffix appended directly, with no
        // separator.
        String agreed = activity.getPackageName() + "agree_privacy_key";
        assertFalse(SpUtils.getBoolean(activity, agreed, false));

        // One call both stores consent and brings up ServerFacadeApplication, as the next two
        // asserts show.
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "initAfterPermission", null));
        assertTrue(SpUtils.getBoolean(activity, agreed, false));
        assertNotNull(ServerFacadeApplication.getApplication());

        // "permissons" is the argument key the channel handler reads, spelled as the handler
        // expects it.
        Map<String, Object> camera = Map.of("permissons", Manifest.permission.CAMERA);
        // permissionCheck answers true while the permission is still missing and false once the
        // shadow application grants it.
        assertEquals(List.of("success:true"), call(dart, "tortaDex_flutter", "permissionCheck", camera));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(List.of("success:false"), call(dart, "tortaDex_flutter", "permissionCheck", camera));
    }

    /** requestPermission asks for the permissions of the Dart list (a List, as the codec hands it) under its code. */
    @Test
    public void requestPermissionAsksForTheListedPermissions() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        List<String> permissions = List.of(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // The list goes in as a java.util.List, as the codec delivers a Dart list, and 101 is
        // passed as the request code.
        assertEquals(List.of("success:null"), call(dart, "tortaDex_flutter", "requestPermission", Map.of("permissons", permissions, "requestCode", 101)));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // requestedPermissions is an array. List.of wraps it so the comparison also checks the
        // order.
        assertEquals(permissions, List.of(asked.requestedPermissions));
        assertEquals(101, asked.requestCode);
    }

    /** The start's coin catalogue request reaches the server that runs before the app; the app caches the list. */
    @Test
    public void startUpCatalogueRequestReachesTheServer() throws Exception {
        // Only starting the activity sends the catalogue request; no channel call is involved.
        Robolectric.buildActivity(MainActivity.class).setup();
        DartSide.settle();
        // The assertion message prints every recorded request, so a failure shows what did reach
        // the server.
        assertTrue(server.requests.toString(), server.requests.contains("GET /tortadex/coins/products"));
        // The coin list is cached by CoinProductManager; four is the number of entries the stub's
        // catalogue answer yields.
        assertEquals(4, CoinProductManager.getInstance().getCoinList().size());
    }

    /** DartSide's settle moves the looper's clock: the update dialog that checkUpdate posts 500 ms after finding a newer version shows. */
    @Test
    public void settleRunsTheDelayedUpdateDialog() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.setupContentProvider(InitializationProvider.class);
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        // A latest version of 2.0.0 is what makes checkUpdate find a newer version. The value is
        // cleared in finally because the server is shared with the other tests.
        server.support.latestVersion = "2.0.0";
        try {
            // initAfterPermission runs and settles first, so the deferred initialisation is done
            // before checkUpdate runs.
            call(dart, "tortaDex_flutter", "initAfterPermission", null);
            DartSide.settle();
            List<String> reply = call(dart, "tortaDex_flutter", "checkUpdate", Map.of("autoCheck", false));
            DartSide.settle();
            // The reply is read only after the second settle, because checkUpdate answers after
            // the server's version reply arrives.
            assertEquals(List.of("success:1"), reply);
            assertNotNull(ShadowDialog.getLatestDialog());
        } finally {
            server.support.latestVersion = null;
        }
    }
}
