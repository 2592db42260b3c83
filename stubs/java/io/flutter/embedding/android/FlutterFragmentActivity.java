// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding_release), not served by the registry: only the members this project calls.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * An activity that owns a FlutterEngine. onCreate creates the engine, calls
 * configureFlutterEngine(engine) and attaches itself to the engine's plugins; onActivityResult is
 * forwarded to the plugins' result listeners; onDestroy detaches and destroys the engine. No Dart UI
 * is drawn: the content is an empty frame.
 */
public class FlutterFragmentActivity extends FragmentActivity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
        flutterEngine.attachToActivity(this);
    }

    /**
     * Hook for subclasses. The base adds the app's plugins through
     * io.flutter.plugins.GeneratedPluginRegistrant.registerWith(FlutterEngine) when the app has that
     * class; without it nothing is added.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        Method registerWith;
        try {
            registerWith = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return;
        }
        try {
            registerWith.invoke(null, flutterEngine);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (flutterEngine != null) {
            flutterEngine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.detachFromActivity();
            flutterEngine.destroy();
        }
        super.onDestroy();
    }
}
