// Stand-in for Firebase (com.google.firebase:firebase-common), kept with the Crashlytics stand-in (firebase-crashlytics is not served by the registry): only the members this project calls.
package com.google.firebase;

import android.content.Context;

/** The default app; this stand-in only records the application context. */
public class FirebaseApp {
    private static volatile FirebaseApp defaultApp;
    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /** Creates the default app once and returns it; later calls return the same app. */
    public static FirebaseApp initializeApp(Context context) {
        synchronized (FirebaseApp.class) {
            if (defaultApp == null) {
                Context app = context.getApplicationContext();
                defaultApp = new FirebaseApp(app != null ? app : context);
            }
            return defaultApp;
        }
    }
}
