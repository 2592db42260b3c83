// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding_release), not served by the registry: only the members this project calls.
package io.flutter.plugin.common;

import java.util.Map;

import org.json.JSONObject;

/** A method call: its name and its arguments object, kept as a plain Java value. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        if (method == null) {
            throw new IllegalArgumentException("method must not be null");
        }
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }

    /**
     * The value under key when the arguments are a Map or a JSONObject; null when there are no
     * arguments or no such key. Other argument types throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        } else if (arguments instanceof Map) {
            return (T) ((Map<?, ?>) arguments).get(key);
        } else if (arguments instanceof JSONObject) {
            return (T) ((JSONObject) arguments).opt(key);
        }
        throw new ClassCastException("arguments are not a Map or JSONObject: " + arguments.getClass());
    }

    public boolean hasArgument(String key) {
        if (arguments == null) {
            return false;
        } else if (arguments instanceof Map) {
            return ((Map<?, ?>) arguments).containsKey(key);
        } else if (arguments instanceof JSONObject) {
            return ((JSONObject) arguments).has(key);
        }
        throw new ClassCastException("arguments are not a Map or JSONObject: " + arguments.getClass());
    }
}
