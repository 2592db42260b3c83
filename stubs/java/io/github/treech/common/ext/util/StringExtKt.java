// Stand-in for a helper of io.github.treech (XUI-style UI/common kit, Maven coordinates unknown), not served by the registry: only the members this project calls.
package io.github.treech.common.ext.util;

import com.google.gson.Gson;

/** JSON helpers (Kotlin file facade StringExt.kt in the original kit). */
public final class StringExtKt {

    private StringExtKt() {
    }

    /** Serializes any object to JSON with Gson. */
    public static String toJson(Object obj) {
        return new Gson().toJson(obj);
    }
}
