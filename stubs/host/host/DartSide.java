// Stand-in for the Dart side of the app and for the Android host around it (not part of the app): starts
// the stub server, starts the app under Robolectric (manifest -> Application -> launcher MainActivity),
// then delivers the channel calls of a script file through the Flutter stand-in, printing each reply,
// each event and each native -> Dart call, following the activities that the app starts and saving a
// PNG of each screen that opens.
//
//   mvn -B test -Dtest=DartSide -Dsurefire.failIfNoSpecifiedTests=false -Ddart.script=calls.txt
//
// A script line is "channel method {json args}" (args optional); "listen channel" listens on an event
// channel; lines starting with # are skipped.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
@Config(instrumentedPackages = "com.alibaba.android.arouter.utils", shadows = ShadowRouteClasses.class)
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

    @Test
    public void run() throws Exception {
        String script = System.getProperty("dart.script");
        List<String> lines = script == null ? new ArrayList<>()
                : Files.readAllLines(new File(script).toPath(), StandardCharsets.UTF_8);
        {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the device starts the manifest's providers (androidx.startup runs the app's initializers)
            Robolectric.setupContentProvider(InitializationProvider.class);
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
                settle();
                followStartedActivities();
            }
            System.out.println("[host] requests to the stub server: " + server.requests);
        }
    }

    /** Lets the main looper and the app's background work run for a while; the looper's clock moves as the time passes. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void followStartedActivities() throws Exception {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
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
                Activity opened = Robolectric.buildActivity((Class<? extends Activity>) cls, intent).setup().get();
                settle();
                screenshot(opened);
            } catch (RuntimeException e) {
                System.out.println("[host] " + cls.getSimpleName() + " did not open: " + e);
            }
        }
    }

    private void screenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        screens.mkdirs();
        File out = new File(screens, String.format("%02d-%s.png", ++screenCount, activity.getClass().getSimpleName()));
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
