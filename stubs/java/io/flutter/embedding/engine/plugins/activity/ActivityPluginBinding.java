// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding_release), not served by the registry: only the members this project calls.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import io.flutter.plugin.common.PluginRegistry;

/** The host activity as handed to an ActivityAware plugin. */
public interface ActivityPluginBinding {
    Activity getActivity();

    /** The listener gets the host activity's onActivityResult calls until it detaches. */
    void addActivityResultListener(PluginRegistry.ActivityResultListener listener);
}
