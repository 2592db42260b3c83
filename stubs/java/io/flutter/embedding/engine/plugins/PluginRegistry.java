// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding_release), not served by the registry: only the members this project calls.
package io.flutter.embedding.engine.plugins;

/** The plugins of one FlutterEngine. */
public interface PluginRegistry {
    /**
     * Attaches the plugin to the engine (and to the host activity, if there is one and the plugin
     * is ActivityAware). A second plugin of the same class is ignored.
     */
    void add(FlutterPlugin plugin);
}
