// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding_release), not served by the registry: only the members this project calls.
package io.flutter.plugin.common;

/** The project only keeps a reference of this type and calls none of its members. */
public final class BasicMessageChannel {
}
