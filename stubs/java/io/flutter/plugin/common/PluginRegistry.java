// Stand-in for the Flutter Android embedding (io.flutter:flutter_embedding_release), not served by the registry: only the members this project calls.
package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface PluginRegistry {
    /** The older way of handing a plugin its messenger, context and activity. */
    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();
    }

    /** Gets the host activity's results; returns true when it handled the result. */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
