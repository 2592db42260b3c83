// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by the registry: only the members this project calls.
package com.twitter.sdk.android.core;

import android.util.Log;

/** Keeps the configuration; Twitter's service cannot be reached here, so nothing else starts. */
public final class Twitter {
    private static volatile TwitterConfig config;

    private Twitter() {
    }

    public static void initialize(TwitterConfig twitterConfig) {
        config = twitterConfig;
        Log.i("Twitter", "initialize (stand-in): Twitter sign-in is not available in this build");
    }
}
