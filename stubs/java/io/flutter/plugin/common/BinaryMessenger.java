// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding_release), not served by the registry: only the members this project calls.
package io.flutter.plugin.common;

/**
 * Carries channel traffic between this side and the Dart side. Values stay plain Java objects (no
 * byte codec). The implementation is io.flutter.embedding.engine.dart.DartExecutor, which also has
 * the Dart-side entry points.
 */
public interface BinaryMessenger {
    /** Registers the handler for method calls from Dart on the channel; null removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Registers the stream handler for the event channel; null removes it. */
    void setStreamHandler(String channel, EventChannel.StreamHandler handler);

    /** Sends a method call to the Dart side of the channel; callback may be null. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback);
}
