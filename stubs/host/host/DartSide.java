// Stand-in for the Dart side of the app and for the Android host around it (not part of the app): starts
// the stub server, starts the app under Robolectric (manifest -> Application -> launcher MainActivity),
// then delivers the channel calls of a script file through the Flutter stand-in, printing each reply,
// each event and each native -> Dart call, following the activities that the app starts and saving a
// PNG of each screen that opens.
//
//   mvn -B test -Dtest=DartSide -Dsurefire.failIfNoSpecifiedTests=false -Ddart.script=calls.txt
//
// A script line is "channel method {json args}" (args optional); "listen channel" listens on an event
// channel; "tap id [position]" taps the view of that id (an AdapterView's or RecyclerView's item at the
// position) on the front screen or its dialog, as a user does (a disabled view refuses the tap);
// "open ActivityClass {json extras}" starts an activity of the app from the front screen; lines starting
// with # are skipped. The host answers the app's permission requests as a user tapping Allow does, returns
// the result of an activity started for a result to its starter, destroys a screen that finishes (pause,
// stop, destroy), and its gallery holds one photo (DeviceGallery).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.pelnemex.tortadex.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DartSide {
    private final File screens = new File("target/screens");
    private int screenCount;
    private static StubServer server;

    /** The server runs before Robolectric creates the Application, so the start's first requests reach it. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The app's screens that are open, the front one last, and how each was started and by whom. */
    private final List<Activity> opened = new ArrayList<>();
    private final Map<Activity, ShadowActivity.IntentForResult> startedBy = new HashMap<>();
    private final Map<Activity, Activity> starter = new HashMap<>();
    private final Map<Activity, Object> answered = new HashMap<>();
    private final Map<Activity, ActivityController<?>> controllers = new HashMap<>();
    private Dialog shotDialog;

    @Test
    public void run() throws Exception {
        String script = System.getProperty("dart.script");
        List<String> lines = script == null ? new ArrayList<>()
                : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
        // the device grants the manifest's normal permissions when the app is installed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.VIBRATE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the device starts the manifest's providers (androidx.startup runs the app's initializers)
        Robolectric.setupContentProvider(InitializationProvider.class);
        Robolectric.buildContentProvider(DeviceGallery.class).create(MediaStore.AUTHORITY);
        opened.add(activity);
        System.out.println("[host] started " + activity.getClass().getName() + ", server " + server.url());
        screenshot(activity);
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        for (String channel : new String[]{"tortaDex_flutter", "tortaDex_flutter_upload"}) {
            dart.setDartMethodCallHandler(channel, (call, result) -> {
                System.out.println("[native->dart] " + channel + " " + call.method + " " + call.arguments);
                result.success(null);
            });
        }
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 3);
            if (parts[0].equals("listen")) {
                dart.dartListen(parts[1], null, event -> System.out.println("[event] " + parts[1] + " " + event));
            } else if (parts[0].equals("tap")) {
                tap(parts[1], parts.length > 2 ? Integer.parseInt(parts[2]) : -1);
            } else if (parts[0].equals("install")) { // another app on the device (WeChat, QQ, DingTalk...)
                PackageInfo info = new PackageInfo();
                info.packageName = parts[1];
                shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            } else if (parts[0].equals("open")) {
                Activity front = front();
                Intent intent = new Intent(front, Class.forName(parts[1]));
                Map<?, ?> extras = parts.length > 2 ? (Map<?, ?>) fromJson(parts[2]) : Map.of();
                extras.forEach((key, value) -> {
                    if (value instanceof Boolean) {
                        intent.putExtra((String) key, (Boolean) value);
                    } else if (value instanceof Integer) {
                        intent.putExtra((String) key, (Integer) value);
                    } else {
                        intent.putExtra((String) key, String.valueOf(value));
                    }
                });
                front.startActivity(intent);
            } else {
                Object args = parts.length > 2 ? fromJson(parts[2]) : null;
                System.out.println("[dart->native] " + parts[0] + " " + parts[1] + " " + args);
                dart.dartInvokeMethod(parts[0], parts[1], args, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println("[reply] " + parts[1] + " success " + result);
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        System.out.println("[reply] " + parts[1] + " error " + code + " " + message + (details == null ? "" : " " + details));
                    }

                    @Override
                    public void notImplemented() {
                        System.out.println("[reply] " + parts[1] + " notImplemented");
                    }
                });
            }
            do {
                settle();
            } while (grantPermissions() | followStartedActivities() | returnResults());
            shootDialog();
            if (parts[0].equals("tap")) {
                screenshot(front());
            }
        }
        System.out.println("[host] requests to the stub server: " + server.requests);
    }

    /** Lets the main looper and the app's background work run for a while; the looper's clock moves as the time passes. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers each new permission request of an open screen as a user tapping Allow does. */
    private boolean grantPermissions() {
        boolean granted = false;
        for (Activity activity : new ArrayList<>(opened)) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null || answered.get(activity) == request) {
                continue;
            }
            answered.put(activity, request);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
            System.out.println("[host] allowed " + String.join(", ", request.requestedPermissions));
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            granted = true;
        }
        return granted;
    }

    /**
     * Hands the result of each finished screen that was started for a result to the screen that started it,
     * and destroys the finished screen as Android does (pause, stop, destroy).
     */
    private boolean returnResults() {
        boolean returned = false;
        for (Activity activity : new ArrayList<>(opened)) {
            if (!activity.isFinishing() || !starter.containsKey(activity)) {
                continue;
            }
            opened.remove(activity);
            controllers.get(activity).pause();
            ShadowActivity.IntentForResult start = startedBy.get(activity);
            if (start.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(activity);
                System.out.println("[host] " + activity.getClass().getSimpleName() + " returns " + shadow.getResultCode()
                        + " " + shadow.getResultIntent() + " to " + starter.get(activity).getClass().getSimpleName());
                shadowOf(starter.get(activity)).receiveResult(start.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
            controllers.remove(activity).stop().destroy();
            System.out.println("[host] " + activity.getClass().getSimpleName() + " destroyed");
            returned = true;
        }
        return returned;
    }

    /** The open screen that has started an activity for a result (Activity marks itself so), else the front one. */
    private Activity startedFrom() {
        Activity from = null;
        for (Activity activity : opened) {
            if (ReflectionHelpers.<Boolean>getField(activity, "mStartedActivity")) {
                from = activity;
                ReflectionHelpers.setField(activity, "mStartedActivity", false);
            }
        }
        return from != null ? from : front();
    }

    /** The front screen: the last opened one that is still open. */
    private Activity front() {
        for (int i = opened.size() - 1; i > 0; i--) {
            if (!opened.get(i).isFinishing()) {
                return opened.get(i);
            }
        }
        return opened.get(0);
    }

    /** Taps the shown view of that id (or an item of it) in the front dialog, else on the front screen. */
    private void tap(String idName, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the user looks before tapping
        Activity front = front();
        int id = front.getResources().getIdentifier(idName, "id", front.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? shown(dialog.getWindow().getDecorView(), id) : null;
        view = view != null ? view : shown(front.getWindow().getDecorView(), id);
        System.out.println("[host] tap " + idName + (position >= 0 ? " " + position : "")
                + (view == null ? ": not on the screen" : !view.isEnabled() ? ": refused, the view is not enabled" : ""));
        if (view != null && !view.isEnabled()) {
            return; // a user can't tap a disabled view
        }
        if (view instanceof AdapterView && position >= 0) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
        } else if (view instanceof RecyclerView && position >= 0) {
            touch(((RecyclerView) view).findViewHolderForAdapterPosition(position).itemView);
        } else if (view != null) {
            view.performClick();
        }
    }

    /** A finger pressed and lifted on the middle of the view: it reaches what is shown there, as a user's tap does. */
    public static void touch(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Saves a PNG of a dialog that has opened since the last one saved. */
    private void shootDialog() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog != shotDialog && dialog.isShowing()) {
            shotDialog = dialog;
            save(dialog.getWindow().getDecorView(), front().getClass().getSimpleName() + "-dialog");
        }
    }

    private boolean followStartedActivities() throws Exception {
        boolean followed = false;
        ShadowActivity.IntentForResult start;
        while ((start = shadowOf(opened.get(0)).getNextStartedActivityForResult()) != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start
            Intent intent = start.intent;
            Activity from = startedFrom();
            ComponentName component = intent.getComponent();
            System.out.println("[host] startActivity " + intent);
            if (component == null
                    || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                continue; // an intent to another app (WeChat, QQ...) is only reported
            }
            Class<?> cls = Class.forName(component.getClassName());
            if (cls == MainActivity.class || !Activity.class.isAssignableFrom(cls)) {
                continue;
            }
            try {
                @SuppressWarnings("unchecked")
                ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup();
                Activity opened = controller.get();
                controllers.put(opened, controller);
                this.opened.add(opened);
                startedBy.put(opened, start);
                starter.put(opened, from);
                followed = true;
                settle();
                screenshot(opened);
            } catch (RuntimeException e) {
                System.out.println("[host] " + cls.getSimpleName() + " did not open: " + e);
            }
        }
        return followed;
    }

    private void screenshot(Activity activity) throws Exception {
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
    }

    private void save(View root, String name) throws Exception {
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        File out = new File(screens, String.format("%02d-%s.png", ++screenCount, name));
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("[host] screen " + out);
    }

    static Object fromJson(String text) throws Exception {
        Object value = text.startsWith("[") ? new JSONArray(text) : text.startsWith("{") ? new JSONObject(text) : text;
        return plain(value);
    }

    /** JSON as the Flutter codec hands it to Java: maps, lists, strings, numbers, booleans. */
    private static Object plain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(json.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
