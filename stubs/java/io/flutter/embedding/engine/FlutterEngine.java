// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding_release), not served by the registry: only the members this project calls.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One engine: its messenger (getDartExecutor()) and its plugins (getPlugins()). The host activity
 * attaches itself with attachToActivity, forwards its results with onActivityResult and lets go with
 * detachFromActivity; destroy detaches every plugin.
 */
public class FlutterEngine {
    private static final String TAG = "FlutterEngine";

    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final Plugins registry = new Plugins();
    private HostBinding activityBinding;

    public FlutterEngine(Context context) {
        Context app = context.getApplicationContext();
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(app != null ? app : context, dartExecutor);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return registry;
    }

    /** Attaches the host activity; ActivityAware plugins, present and later added, get it. */
    public void attachToActivity(Activity activity) {
        if (activityBinding != null) {
            detachFromActivity();
        }
        activityBinding = new HostBinding(activity);
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    /** Tells the ActivityAware plugins that the host activity is gone. */
    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding.resultListeners.clear();
        activityBinding = null;
    }

    /** Hands the host activity's result to every registered listener; true if one handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityBinding == null) {
            return false;
        }
        boolean handled = false;
        for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener
                : new ArrayList<>(activityBinding.resultListeners)) {
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    /** Detaches from the activity, then detaches and drops every plugin. */
    public void destroy() {
        detachFromActivity();
        for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }

    private final class Plugins implements PluginRegistry {
        @Override
        public void add(FlutterPlugin plugin) {
            if (plugins.containsKey(plugin.getClass())) {
                Log.w(TAG, "Plugin already added: " + plugin.getClass().getName());
                return;
            }
            plugins.put(plugin.getClass(), plugin);
            plugin.onAttachedToEngine(pluginBinding);
            if (plugin instanceof ActivityAware && activityBinding != null) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    private static final class HostBinding implements ActivityPluginBinding {
        private final Activity activity;
        final List<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();

        HostBinding(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void addActivityResultListener(io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
            resultListeners.add(listener);
        }
    }
}
