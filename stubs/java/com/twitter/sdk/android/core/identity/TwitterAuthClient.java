// Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core), not served by the registry: only the members this project calls.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

/**
 * Twitter's sign-in service is not here: authorize signs in the Twitter account of this device
 * (signedInUserId / signedInUserName; none: the callback's failure) and hands the session to the
 * callback on the main thread, as the kit does after its sign-in screen. The session's token is
 * "twitter:<user id>", which the passport stand-in accepts.
 */
public class TwitterAuthClient {
    /** The Twitter account signed in on this device; 0 means none. */
    public static long signedInUserId = 7001L;
    public static String signedInUserName = "tw_user";

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signedInUserId == 0) {
                callback.failure(new TwitterException("Authorize failed: no Twitter account"));
                return;
            }
            TwitterAuthToken token = new TwitterAuthToken("twitter:" + signedInUserId, "secret-" + signedInUserId);
            callback.success(new Result<>(new TwitterSession(token, signedInUserId, signedInUserName)));
        });
    }

    /** The session went to the callback directly; no activity result to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
